package com.cy.common.base.creative.reward.render;

import android.app.Activity;

import com.cy.common.base.creative.selfrender.ISelfRenderEntity;

/**
 * Draws a self-render ad as a full-screen reward ad.
 */
public interface IRewardSelfAdRender {

    /**
     * @return whether the ad was added over the activity
     */
    boolean showAd(Activity activity, ISelfRenderEntity ad, ISelfRendRWAdInteractionListener listener);

    interface ISelfRendRWAdInteractionListener {
        /** the ad view went into the activity's content under this tag */
        void addToViewTree(String tag);

        void onAdShow();

        /** hasExposeReward: the reward time had passed before the click */
        void onAdClick(boolean hasExposeReward);

        void onAdClose();

        /** the "click for the reward" tip is shown */
        void rewardFloatTips();

        /** the ad was watched for the reward time */
        void exposeDurationRewardVerify();
    }
}
