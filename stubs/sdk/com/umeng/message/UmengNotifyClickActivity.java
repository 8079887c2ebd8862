// Stand-in for Umeng push (com.umeng.message) UmengNotifyClickActivity: the activity a vendor channel's
// notification opens; the app's subclass reads the message from its intent (with UmengNotifyClick).
package com.umeng.message;

import android.app.Activity;

public class UmengNotifyClickActivity extends Activity {
}
