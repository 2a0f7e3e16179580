/*
 * Single-method query a timer makes before resuming; Java lambdas can implement it.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.util;

/**
 * 计时器恢复前询问页面是否处于 resumed 状态
 */
public interface IResumeListener {
    boolean isResumed();
}
