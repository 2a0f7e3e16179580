/*
 * Counts down a set duration on a Handler message loop, measured against a
 * SystemClock.elapsedRealtime deadline. start sets the deadline and posts the first message. Each
 * handled message then calls TimerListener.onTick with the time left, reschedules itself one
 * interval later, and calls onFinish once the deadline passes. pause saves the remaining time and
 * removes the pending message, and resume rebuilds the deadline from it only while the resume
 * listener reports a resumed state. Every state change and the handler body synchronize on the
 * timer instance.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.torbedor.ad.plugin.base.util.IPauseResumeListener;

import java.lang.ref.WeakReference;

/**
 * 计时器
 */
public class LCountDownTimer implements IPauseResumeListener {

    //计时总时长 毫秒
    private long mMillisInFuture;
    //间隔时间
    private long mCountdownInterval;
    //倒计时截至的时间 当前手机开机时间
    private long mStopTimeInFuture;
    //是否已取消
    private boolean mCancelled = false;
    //是否暂停
    private boolean mPause = false;
    //是否已开始
    private boolean isStart;
    //剩余时间
    private long mCurrentMillisLeft;

    //消息
    private static final int MSG = 520;

    /**
     * Held weakly so the timer does not keep the listener alive; if it is collected, resume is no
     * longer blocked by it.
     */
    private final WeakReference<IResumeListener> mWrResumeListener;

    private TimerListener mCountDownListener;


    /**
     * @param millisInFuture    倒计时时间长度
     * @param countDownInterval 毫秒间隔时间 经过countDownInterval时间后调用onTick()
     */
    public LCountDownTimer(long millisInFuture, long countDownInterval, IResumeListener resumeListener) {
        // Pads the duration by 20 ms, for example 5000 becomes 5020.
        millisInFuture += 20; //额外增加20毫秒
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        //恢复前检查是否处于resumed状态
        mWrResumeListener = new WeakReference<>(resumeListener);
    }

    /**
     * Start the countdown.
     */
    public final synchronized void start() {
        // Throws only when both values are non-positive; one positive value is enough to start.
        if (mMillisInFuture <= 0 && mCountdownInterval <= 0) {
            throw new RuntimeException("you must set the millisInFuture > 0 or countdownInterval >0");
        }
        mCancelled = false;

        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mPause = false;
        isStart = true;
        // The first message goes out immediately, so the first onTick reports nearly the full
        // duration.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        if (mHandler != null) {
            // Clearing mPause and setting mCancelled means a later resume returns early, so only
            // start runs the timer again.
            mPause = false;
            mHandler.removeMessages(MSG);
            mCancelled = true;
        }
    }

    /**
     * 销毁
     */
    public final synchronized void stop() {
        cancel();
        isStart = false;
        // With the listener cleared, no onTick or onFinish follows until a new listener is set.
        mCountDownListener = null;
    }

    /**
     * 暂停 倒计时
     */
    @Override
    public final synchronized void pause() {
        if (!isStart) return;
        if (mHandler != null) {
            if (mCancelled) {
                return;
            }
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            //剩余时间已小于间隔时间
            if (millisLeft < mCountdownInterval) {
                return;
            }
            if (!mPause) {
                mHandler.removeMessages(MSG);
                mCurrentMillisLeft = millisLeft;
                mPause = true;
            }
        }
    }

    /**
     * 重置剩余时间并恢复计时
     */
    public final synchronized void reset() {
        mCurrentMillisLeft = mMillisInFuture;
        mHandler.removeMessages(MSG);
        // Setting mPause forces resume to rebuild the deadline from the full length; if the resume
        // listener is not resumed, the timer stays stopped until the next resume.
        mPause = true;
        resume();
    }

    /**
     * 恢复
     */
    @Override
    public final synchronized void resume() {

        // A null or already collected listener does not block resuming.
        if (mWrResumeListener != null && mWrResumeListener.get() != null && !mWrResumeListener.get().isResumed()) {
            return;
        }
        if (!isStart) return;

        if (mMillisInFuture <= 0 && mCountdownInterval <= 0) {
            throw new RuntimeException("you must set the millisInFuture > 0 or countdownInterval >0");
        }
        if (mCancelled) {
            return;
        }
        // mCurrentMillisLeft comes from the last pause or tick, so a timer in its final partial
        // interval or already finished is not restarted.
        if (mCurrentMillisLeft < mCountdownInterval) {
            return;
        }
        if (mPause) {
            // The deadline is rebuilt from the time left at the pause, so time spent paused is not
            // counted.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mCurrentMillisLeft;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            mPause = false;
        }
    }

    /**
     * Only takes effect at the next start or reset, with the same 20 ms padding.
     */
    public void setMillisInFuture(long millisInFuture) {
        //额外增加20毫秒
        millisInFuture += 20;
        mMillisInFuture = millisInFuture;
    }

    /**
     * @return 剩余时间
     */
    public long getCurrentMillisLeft() {
        // Returns the value recorded at the last tick or pause rather than a live reading; it is 0
        // in the final interval and after finishing.
        return mCurrentMillisLeft;
    }

    public void setCountdownInterval(long countdownInterval) {
        mCountdownInterval = countdownInterval;
    }

    /**
     * 设置倒计时回调
     */
    public void setCountDownListener(TimerListener listener) {
        mCountDownListener = listener;
    }


    /**
     * A Handler built with no arguments uses the looper of the thread that creates the timer, so
     * callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (LCountDownTimer.this) {
                // Covers a message that was already being delivered when cancel removed the queued
                // ones.
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                // The finish branch does not reschedule, so the loop ends after onFinish.
                if (millisLeft <= 0) {
                    mCurrentMillisLeft = 0;
                    if (mCountDownListener != null) {
                        mCountDownListener.onFinish();
                    }
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay to fire(调用完毕)

                    mCurrentMillisLeft = 0;
                    // Schedules a single delayed message that lands on the finish branch.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if (mCountDownListener != null) {
                        mCountDownListener.onTick(millisLeft);
                    }

                    mCurrentMillisLeft = millisLeft;
                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0 && mCountdownInterval > 0) delay += mCountdownInterval;
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
