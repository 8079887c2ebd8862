/*
 * Converts loosely typed values to primitives by parsing their trimmed toString() form. It returns
 * the given default when the value is null or does not parse, except toBoolean, which returns
 * false for null.
 */
package com.cyberia.gartelin.foundation.util;

public class ValueOf {
    public static int toInt(Object obj, int defVal) {
        if (null == obj) {
            return defVal;
        }

        try {
            String objStr = obj.toString().trim();
            // Drops everything from the last dot, so decimals truncate toward zero: "12.7" gives
            // 12 and "-3.9" gives -3. "1.2.3" leaves "1.2", which fails to parse and returns
            // defVal.
            if (objStr.contains(".")) {
                int pos = objStr.lastIndexOf(".");
                return Integer.valueOf(objStr.substring(0, pos));
            } else {
                return Integer.valueOf(objStr);
            }
        } catch (Exception e) {
            return defVal;
        }
    }

    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }

    public static boolean toBoolean(Object obj, boolean defVal) {
        if (null == obj) {
            // Null gives false whatever defVal is. Any other value is true unless its trimmed text
            // is exactly "false", so "0" and "FALSE" both give true.
            return false;
        }
        try {
            return !("false".equals(obj.toString().trim().trim()));
        } catch (Exception e) {
            return defVal;
        }
    }

    public static boolean toBoolean(Object obj) {
        return toBoolean(obj, false);
    }

    public static long toLong(Object obj, long defval) {
        if (null == obj) {
            return defval;
        }
        try {
            String objStr = obj.toString().trim();
            if (objStr.contains(".")) {
                int pos = objStr.lastIndexOf(".");
                return Long.valueOf(objStr.substring(0, pos));
            } else {
                return Long.valueOf(objStr);
            }
        } catch (Exception e) {
            return defval;
        }
    }

    public static long toLong(Object obj) {
        return toLong(obj, 0);
    }

    public static <T> T to(Object obj, T tdef) {
        if (null == obj) {
            return tdef;
        }
        // Unchecked cast: a wrong type is not caught here but fails with ClassCastException where
        // the caller uses the result as T.
        return (T) obj;
    }

    public static float toFloat(Object obj, long defVal) {
        if (null == obj) {
            return defVal;
        }
        try {
            float result = Float.valueOf(obj.toString().trim());
            return result;
        } catch (Exception e) {
            return defVal;
        }
    }

    public static float toFloat(Object obj) {
        return toFloat(obj, 0);
    }

    public static double toDouble(Object obj) {
        return toDouble(obj, 0);
    }

    public static double toDouble(Object obj, int defVal) {
        if (null == obj) {
            return defVal;
        }

        try {
            double result = Double.valueOf(obj.toString().trim());
            return result;
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * A null obj throws inside the try, so the result is an empty string.
     */
    public static String toString(Object obj) {
        String result = "";
        try {
            result = obj.toString();
        } catch (Exception e) {
            // default
        }

        return result;
    }

}
