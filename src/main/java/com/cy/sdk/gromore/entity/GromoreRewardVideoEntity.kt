/*
 * Defines two reward entities, a reward video and an interstitial shown as a reward ad. Both wrap
 * an LGAd and share one private showFullScreen extension. That extension shows the ad full screen
 * and maps every SDK callback to a RewardReporter event and to the caller's IRewardVideoListener.
 * Each entity sets its own rewardActType through the onVerified lambda. Destroying either entity
 * destroys its LGAd.
 */
package com.cy.sdk.gromore.entity

import android.app.Activity
import com.cy.common.base.creative.AbsAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.reward.IRewardVideoListener
import com.cy.common.base.creative.reward.render.IRewardSelfAdRender
import com.cy.common.base.creative.reward.video.BaseRewardVideoEntity
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.common.event.reward.RewardReporter
import com.ss.union.game.sdk.ad.LGAd

/**
 * A GroMore reward video.
 */
class GromoreRewardVideoEntity(param: FetcherLoadParam, private val lgAd: LGAd) :
    BaseRewardVideoEntity(param, lgAd.price, lgAd.requestId) {

    override var rewardActType: Int? = null
        private set

    /**
     * Returns the SDK ad's duration as given, with no unit conversion here.
     */
    override fun videoRewardTime(): Int = lgAd.duration

    override fun showAd(activity: Activity, listener: IRewardVideoListener?, render: IRewardSelfAdRender?) {
        // Any verified reward counts as a duration reward, because this path has no click reward.
        showFullScreen(lgAd, activity, listener) { rewardActType = IRewardEntity.REWARD_ACT_DURATION }
    }

    override fun onDestroy() {
        lgAd.destroy()
    }
}

/**
 * A GroMore interstitial shown as a reward ad.
 */
class GromoreRewardInterstitialEntity(param: FetcherLoadParam, private val lgAd: LGAd) :
    AbsAdEntity(param, lgAd.price, lgAd.requestId), IRewardEntity {

    override var rewardActType: Int? = null
        private set

    /**
     * Same rule as the video entity: rewardActType stays null until the SDK verifies a reward.
     */
    override fun showAd(activity: Activity, listener: IRewardVideoListener?, render: IRewardSelfAdRender?) {
        showFullScreen(lgAd, activity, listener) { rewardActType = IRewardEntity.REWARD_ACT_DURATION }
    }

    override fun onDestroy() {
        lgAd.destroy()
    }
}

/**
 * Shows a full-screen GroMore ad; each step goes to listener and to the reward reports.
 * onVerified runs on reward verify, before the reward is reported.
 */
private fun AbsAdEntity.showFullScreen(lgAd: LGAd, activity: Activity, listener: IRewardVideoListener?, onVerified: () -> Unit) {
    // Holds the entity so that the reporter calls get the ad itself, not the anonymous listener.
    val ad = this
    lgAd.showFullScreen(activity, object : LGAd.FullScreenListener {
        override fun onShow() {
            // Exposure is marked before the exposure report and before the listener hears of the
            // show.
            markExposed()
            RewardReporter.reportRewardExpose(ad)
            listener?.onAdShow()
        }

        override fun onClick() {
            RewardReporter.reportRewardClick(ad)
            listener?.onAdClick()
        }

        override fun onRewardVerify(verified: Boolean) {
            // An unverified result is dropped silently. rewardActType stays null, and no reward is
            // reported or forwarded.
            if (verified) {
                onVerified()
                RewardReporter.reportVideoReward(ad)
                // Unlike the self-render reward, this passes the entity's sdkRequestId under
                // requestId rather than rewardActType.
                listener?.onRewardVerify(mapOf("requestId" to sdkRequestId))
            }
        }

        override fun onComplete() {
            // Completion and close are reported independently, with no order enforced between them
            // here.
            RewardReporter.reportVideoEnd(ad)
            listener?.onVideoComplete()
        }

        override fun onClose() {
            RewardReporter.reportVideoClose(ad)
            listener?.onVideoClose()
        }
    })
}
