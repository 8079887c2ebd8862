// Stand-in for Umeng's common SDK (com.umeng.commonsdk) OAID listener: receives the device's OAID, or null.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
