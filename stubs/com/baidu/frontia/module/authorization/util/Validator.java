package com.baidu.frontia.module.authorization.util;

/**
 * Small working replacement of the SDK's argument check.
 */
public class Validator {

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
