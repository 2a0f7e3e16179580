/*
 * The transparent window background leaves only the spinner visible. It is not cancelable, so
 * neither back nor an outside touch dismisses it.
 */
package com.torbedor.ad.plugin.scene.reward_video.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * The spinner shown over the page while a reward ad loads; only the code dismisses it.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
