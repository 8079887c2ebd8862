/*
 * Runs the first guide screen: its single button saves guide step 1, opens PictorialSlideActivity
 * and closes this screen. While AppFlags.policyAgreed is false, onCreate also asks for policy
 * consent through showPolicyDialog. Agreeing initializes the application and sends a stat event.
 * Disagreeing shows an exit confirmation whose confirm button ends the process.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.AppFlags;
import unnamed.ExitConfirmDialog;
import unnamed.LanguageUtil;
import unnamed.Prefs;
import unnamed.StatEvent;
import unnamed.Tracker;

public class GuideOpen92ActivityV2 extends Base92Activity {

    /**
     * Created on the first disagreement and reused afterwards, so repeated disagreements show the
     * same dialog instead of building new ones.
     */
    public ExitConfirmDialog exitDialog;

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().pageGuideOpen92V2;
    }

    /**
     * Returns true once startActivity returns normally; any exception is printed and reported as
     * false instead of reaching the caller.
     */
    public static boolean start(Context context, boolean fromHandleCold) {
        try {
            Intent intent = new Intent(context, GuideOpen92ActivityV2.class);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 打开幻灯片页
    public final void openSlideActivity() {
        // The step is written before navigating, so it is stored even though this activity
        // finishes two lines later.
        Prefs.setGuideStep(getApplicationContext(), 1);
        startActivity(new Intent(this, PictorialSlideActivity.class));
        finish();
        // Called after finish so that neither the slide page nor this page animates during the
        // switch.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_open_92_v2);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideActivity();
            }
        });

        // 弹出用户协议弹窗
        if (!AppFlags.policyAgreed) {
            showPolicyDialog(new PolicyCallback() {
                @Override
                public void onAgree() {
                    // Initialization and the event run only when the application singleton exists;
                    // when it is null, agreeing changes nothing here.
                    if (PictorialApp.instance != null) {
                        PictorialApp.instance.initApp();
                        new StatEvent().setEventType("94").send();
                    }
                }

                @Override
                public void onDisagree() {
                    if (exitDialog == null) {
                        // The title is empty and the other texts come from LanguageUtil by key and
                        // resource id; cancel is a no-op, so the user stays on the page without
                        // having agreed.
                        exitDialog = new ExitConfirmDialog(GuideOpen92ActivityV2.this, "", LanguageUtil.getString("exitAfterClose", R.string.exitAfterClose), LanguageUtil.getString("cancel", R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true, new ExitConfirmDialog.ExitClickListener() {
                            @Override
                            public void onCancelClick(View v) {
                            }

                            @Override
                            public void onConfirmClick(View v) {
                                // Stops the whole process at once, without finishing activities or
                                // running their lifecycle callbacks.
                                System.exit(0);
                            }
                        });
                    }
                    // The reused dialog may still be open from an earlier disagreement, and
                    // showing it again would be redundant.
                    if (!exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                }
            });
        }
    }
}
