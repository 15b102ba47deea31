/*
 * isStringNullOrBlank returns true for null, empty or whitespace-only text, so "  " gives true.
 */
package com.jallabex.touchone.utils;

public class UtilMethod {

    public static boolean isStringNullOrBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
