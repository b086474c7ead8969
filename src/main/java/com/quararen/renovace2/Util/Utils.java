package com.quararen.renovace2.Util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class Utils {
    private Utils() {
    }

    /**
     * The first type argument of the class's generic superclass, e.g. Foo for
     * {@code class X extends Base<Foo>}.
     */
    public static Type getTypeArgument(Class<?> clazz) {
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
