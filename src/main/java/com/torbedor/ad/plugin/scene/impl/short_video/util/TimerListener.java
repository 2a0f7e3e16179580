/*
 * Countdown callbacks: a tick carrying the milliseconds left, then the end. It has two methods, so
 * it cannot be a lambda.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.util;

/**
 * 倒计时回调
 */
public interface TimerListener {
    /**
     * @param millisUntilFinished 剩余毫秒
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}
