package com.quararen.renovace2;

/**
 * A reply whose code is not the success code, carrying the server's code and message.
 */
public class RenovaceException extends RuntimeException {
    private final int errorCode;

    public RenovaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
