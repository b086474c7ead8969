package com.quararen.renovace2;

/**
 * Reply codes of the backend.
 */
public final class RenovaceCode {
    public static final int SUCCESS = 200;

    private RenovaceCode() {
    }
}
