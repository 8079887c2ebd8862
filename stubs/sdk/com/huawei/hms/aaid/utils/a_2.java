// Stand-in for the HMS SDK helper (com.huawei.hms.aaid.utils) that the ad bridge uses to fill its requests.
package com.huawei.hms.aaid.utils;

import android.util.SparseArray;

public final class a_2 {
    private a_2() {
    }

    /** Puts an operation code and the expected result class into a bridge request. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void n(int code, SparseArray request, int codeKey, int classKey, Class resultClass) {
        request.put(codeKey, code);
        request.put(classKey, resultClass);
    }

    /** Puts an operation code and one argument into a bridge request. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void o(int code, SparseArray request, int codeKey, int argKey, Object arg) {
        request.put(codeKey, code);
        request.put(argKey, arg);
    }
}
