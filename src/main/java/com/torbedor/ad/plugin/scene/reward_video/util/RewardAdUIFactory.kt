package com.torbedor.ad.plugin.scene.reward_video.util

import android.view.LayoutInflater
import android.widget.FrameLayout

import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.scene.impl.reward_video.R

class RewardAdUIFactory {

    companion object {
        /**
         * A null root does nothing. Inflation uses the plugin context, which the plugin's R.layout
         * ids belong to.
         */
        fun addUpGuideView(rootView: FrameLayout?) {
            if (rootView != null) {
                // With a null parent, the layout's root layout_* attributes are not applied, so the
                // same full width and wrapped height are given when it is added.
                val upGuideView = LayoutInflater.from(AppConfigManager.pluginContext)
                    .inflate(R.layout.up_guide_layout, null) as FrameLayout
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                rootView.addView(upGuideView, params)
            }
        }
    }

}
