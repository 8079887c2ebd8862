/*
 * Adds five no-argument event callbacks to everything inherited from g0_2.a_2.
 */
package app.mediation.adapter;

import com.bytedance.sdk.openadsdk.g0_2;

public interface MediationCallback extends g0_2.a_2 {
	void onShow ();
	void onClick ();
	void onReward ();
	void onSkip ();
	void onDismiss ();
}
