/*
 * Groups the string keys for rewarded-video ad scenes into nested objects: Pos holds ad position
 * names, Command holds command names and Param holds parameter keys. Every entry is a compile-time
 * String constant, so nothing here holds state or needs calls in any order. Callers pass or
 * compare the values, so the exact text matters, not the constant name.
 */
package com.torbedor.ad.plugin.scene.strategy.reward_video

/**
 * Acts only as a namespace: the nested objects are reached as RewardVideoConst.Pos and so on, and
 * no instance is ever needed.
 */
class RewardVideoConst {
    /**
     * Names and values do not always match; for example, VIDEO_SIGN_WINDOW holds
     * SIGN_WINDOW_VIDEO. Any match must use the value.
     */
    object Pos {
        // 视频插屏
        const val POS_VIDEO_PLAYER_INSERT = "VIDEO_PLAYER_INSERT"

        // 视频解锁视频
        const val VIDEO_PLAYER_UNLOCK = "VIDEO_PLAYER_UNLOCK"

        // 视频再来一章
        const val VIDEO_AGAIN = "VIDEO_AGAIN"

        // 视频缓存
        const val VIDEO_CACHE = "VIDEO_CACHE"

        // 视频领取金币
        const val VIDEO_PLAYER_GOLD = "VIDEO_PLAYER_GOLD"

        /**
         * 签到看广告
         */
        const val VIDEO_SIGN_WINDOW = "SIGN_WINDOW_VIDEO"

        /**
         * 活动页看视频翻倍，获取金币
         */
        const val VIDEO_WELFARE_GOLD = "VIDEO_WELFARE_GOLD"

        /**
         * 活动页视频抽奖
         */
        const val VIDEO_WELFARE_LOTTERY = "VIDEO_WELFARE_LOTTERY"
    }

    object Action

    /**
     * Most values carry an upper-case COMMAND_ prefix, but the two middle-reward commands are
     * lower case, so a case-sensitive comparison needs the exact text.
     */
    object Command {

        /**
         * 预取激励视频
         */
        const val PRE_LOAD_REWARD_VIDEO = "COMMAND_PRE_LOAD_REWARD_VIDEO"

        /**
         * 预取任意广告位的激励视频
         */
        const val PRE_LOAD_REWARD_VIDEO_ANY = "COMMAND_PRE_LOAD_REWARD_VIDEO_ANY"

        /**
         * 预取福利页插屏
         */
        const val PRE_LOAD_WELFARE_INSERT = "COMMAND_PRE_LOAD_WELFARE_INSERT"

        /**
         * 预取福利页开屏
         */
        const val PRE_LOAD_WELFARE_SCREEN = "COMMAND_PRE_LOAD_WELFARE_SCREEN"

        /**
         * 客户端奖励按钮展示
         */
        const val CLIENT_REWARD_BUTTON_SHOW = "COMMAND_CLIENT_REWARD_BUTTON_SHOW"

        /**
         * 福利页奖励按钮展示
         */
        const val WELFARE_REWARD_BUTTON_SHOW = "COMMAND_WELFARE_REWARD_BUTTON_SHOW"

        /**
         * 福利页奖励按钮点击
         */
        const val WELFARE_REWARD_BUTTON_CLICK = "COMMAND_WELFARE_REWARD_BUTTON_CLICK"

        /**
         * Draw 奖励按钮点击
         */
        const val DRAW_REWARD_BUTTON_CLICK = "COMMAND_DRAW_REWARD_BUTTON_CLICK"

        /**
         * 在中插页面展示激励视频
         */
        const val MIDDLE_REWARD_VIDEO = "command_middle_reward_video"

        /**
         * 关闭中插页面的激励视频
         */
        const val MIDDLE_REWARD_VIDEO_CLOSE = "command_middle_reward_video_close"
    }


    object Param {
        // H5 透传的激励视频参数
        const val PARAMS_FROM_H5 = "reward_params_from_h5"

    }
}
