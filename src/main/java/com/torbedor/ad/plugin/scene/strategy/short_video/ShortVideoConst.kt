/*
 * Collects the string keys for short-video ad scenes in nested objects for ad positions, command
 * names, parameter keys and action names. Every entry is a stateless compile-time constant. Case,
 * prefix and spelling differ from entry to entry, so code that exchanges these values must copy
 * each string exactly rather than infer it from the constant name.
 */
package com.torbedor.ad.plugin.scene.strategy.short_video

class ShortVideoConst {
    object Pos {
        // 播放器信息流
        const val PLAYER_FEED = "PLAYER_FEED"

        // 视频播放的最后一屏
        const val VIDEO_END_SCREEN = "VIDEO_END_SCREEN"

        const val VIDEO_PLAYER = "VIDEO_PLAYER"
    }

    /**
     * The values mix styles. Most use an upper-case COMMAND_ prefix, while BEGIN_FREED_ON_AD,
     * CLOSE_BANNER_VIEW and IS_SHOW_CTR are lower case, and BEGIN_FREED_ON_AD holds
     * command_free_on_ad, which does not repeat its name.
     */
    object Command {
        // 广告额外数据
        const val AD_EXTRA_DATA = "COMMAND_AD_EXTRA_DATA"

        /**
         * 开始免广告
         */
        const val BEGIN_FREED_ON_AD = "command_free_on_ad"

        /**
         * 仅从缓存加载完成
         */
        const val LOAD_FROM_CACHE_ONLY_COMPLETE = "COMMAND_LOAD_FROM_CACHE_ONLY_COMPLETE"

        /**
         * 是否需要在下一集插入中插广告
         */
        const val NEED_INSERT_MIDDLE_AD_NEXT = "COMMAND_NEED_INSERT_MIDDLE_AD_NEXT"

        /**
         * 接管返回
         */
        const val TAKE_OVER_BACK = "COMMAND_TAKE_OVER_BACK"


        /**
         * 中插广告类型为激励视频
         */
        const val MIDDLE_AD_TYPE_REWARD = "COMMAND_MIDDLE_AD_TYPE_REWARD"

        /**
         * 中插广告的 hashCode
         */
        const val MIDDLE_AD_HASH_CODE = "COMMAND_MIDDLE_AD_HASH_CODE"

        /**
         * 中插广告插入成功
         */
        const val MIDDLE_AD_INSERT_SUCCEED = "COMMAND_MIDDLE_AD_INSERT_SUCCEED"

        // 关闭 banner 视图
        const val CLOSE_BANNER_VIEW = "close_banner_view"

        /**
         * 跳转播放下一个
         */
        const val GOTO_NEXT_PLAY = "COMMAND_GOTO_NEXT_PLAY"

        /**
         * 是否显示 ctr
         */
        const val IS_SHOW_CTR = "is_show_ctr"
    }

    /**
     * The keys follow no single pattern. Some start with param_, some are bare snake_case, and
     * CHAPTER_INDEX and PLAY_ID are camelCase, so each key has to be used exactly as written.
     */
    object Param {
        /**
         * 广告渲染时长
         */
        const val AD_RENDER_SEC = "param_ad_render_sec"

        /**
         * 底部 banner 高度
         */
        const val BOTTOM_BANNER_HEIGHT: String = "param_bottom_banner_height"

        /**
         * 底部 banner 是否显示
         */
        const val BOTTOM_BANNER_SHOW: String = "param_bottom_banner_show"

        /**
         * 是否关闭广告
         */
        const val CLOSE_AD = "param_close_ad"

        // 章节索引
        const val CHAPTER_INDEX = "chapterIndex"

        // 图书 id
        const val BOOK_ID = "book_id"

        // 播放 id
        const val PLAY_ID = "playId"

        // 条目 id
        const val ITEM_ID = "item_id"

        // 条目类型
        const val ITEM_TYPE = "item_type"

        // 条目位置
        const val ITEM_POSITION = "item_position"

        // 条目数量
        const val ITEM_COUNT = "item_count"

        // 容器高度
        const val CONTAINER_HEIGHT = "container_height"

        // 容器宽度
        const val CONTAINER_WIDTH = "container_width"

        const val VIDEO_FREE_TIME = "video_free_time"


        // 免广告参数
        const val PARAM_FREED_ON_AD = "param_free_on_ad"

        /**
         * Unlike the other keys in this object, this value is upper case and equals the constant
         * name.
         */
        const val NOT_NEED_REWARD_DRAW_AD = "NOT_NEED_REWARD_DRAW_AD"

        /**
         * 广告是否从指定位置开始
         */
        const val AD_START_IN_POSITION = "ad_start_in_position"

        const val CAN_PLAY = "param_can_play"
    }

    /**
     * The show and hide actions share the action_middle_episode_ad_ prefix and differ only in
     * their last word.
     */
    object Action {
        const val MIDDLE_EPISODE_AD_SHOW = "action_middle_episode_ad_show"
        const val MIDDLE_EPISODE_AD_HIDE = "action_middle_episode_ad_hide"
    }
}
