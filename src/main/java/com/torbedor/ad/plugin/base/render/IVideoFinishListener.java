/*
 * Single-method callback a render uses to report that playback has finished.
 */
package com.torbedor.ad.plugin.base.render;

/**
 * 视频广告（或其倒计时）播放结束
 */
public interface IVideoFinishListener {
    void onVideoFinish();
}
