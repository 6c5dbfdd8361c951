package com.daldato.dxservice.device;

import java.lang.reflect.Method;

/**
 * Helpers of the device-information code: log switches, the value check and system properties.
 */
class DxUtils {
    static final boolean LOG_ERROR = true;
    static final boolean LOG_DEBUG = false;
    static final boolean LOG_INFO = false;

    /** A value worth storing: not null and not empty. */
    static boolean isValid(String value) {
        return value != null && value.length() > 0;
    }

    /** A system property (android.os.SystemProperties), or "" when it can't be read. */
    static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
