// Stand-in for Alibaba Agoo (com.taobao.agoo, the push registration under Umeng push) TaobaoRegister:
// setAccsConfigTag names the ACCS configuration the push registration uses.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    private static volatile String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
