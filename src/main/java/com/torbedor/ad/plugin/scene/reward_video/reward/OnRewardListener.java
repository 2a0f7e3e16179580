/*
 * RewardFetcher answers each request through one of these two methods. callbackData carries the
 * raw response body, or an empty string when the body was null.
 */
package com.torbedor.ad.plugin.scene.reward_video.reward;

import com.torbedor.ad.plugin.scene.reward_video.bean.RewardGiftBean;

import java.util.List;

/**
 * The answer of a reward request, on the main thread: the granted gifts with the server's whole
 * answer (handed on to the host as the reward's callback data), or the failure.
 */
public interface OnRewardListener {
    void onSuccess(List<? extends RewardGiftBean> rewardList, String callbackData);

    void onFail(Throwable throwable);
}
