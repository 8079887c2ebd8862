// Stand-in for the ByteDance/Pangle ad SDK's TTRewardVideoAd and its RewardAdInteractionListener.
package com.bytedance.sdk.openadsdk;

public interface p0_2 {

    /** Stands in for TTRewardVideoAd.RewardAdInteractionListener. */
    interface a_2 {
        /** onAdShow */
        void a();

        /** onRewardVerify(rewardVerify, rewardAmount, rewardName) */
        void b(int rewardAmount, String rewardName, boolean rewardVerify);

        /** onAdVideoBarClick */
        void c();

        /** onAdClose */
        void d();

        /** onRewardArrived */
        void e(boolean rewardVerify);
    }
}
