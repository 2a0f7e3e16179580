/*
 * Builds a centered, long-duration toast from a custom layout showing a plus-prefixed reward
 * amount and an optional extra-amount line. Each setter returns the toast, so calls can be chained
 * before show().
 */
package com.torbedor.ad.plugin.scene.reward_video.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.scene.impl.reward_video.R
import com.torbedor.incentive.redpackage.goldegg.utils.Util

class RewardToast(context: Context) : Toast(context) {
    val mRoot: View
    val mAmountTv : TextView
    val mMoreAmountTv: TextView

    var mAmount : String = ""
    var mMoreAmount : String = ""
    var colorSpan: ForegroundColorSpan
    var sizeSpan: AbsoluteSizeSpan

    init {
        mRoot = LayoutInflater.from(context).inflate(R.layout.layout_insert_reward_toast, null)

        // Both text views must exist in the inflated layout; a missing id throws here.
        mAmountTv = mRoot.findViewById<TextView>(R.id.amount_tv)!!
        mMoreAmountTv = mRoot.findViewById<TextView>(R.id.more_amount_tv)!!

        setView(mRoot)
        duration = LENGTH_LONG
        setGravity(Gravity.CENTER, 0, 0)
        // This color and the format string in setMoreAmount come from the plugin context, while
        // the layout is inflated with the context passed in.
        val color = AppConfigManager.pluginContext.resources.getColor(R.color.color_toast_reward_amount)
        colorSpan = ForegroundColorSpan(color)
        // AbsoluteSizeSpan takes this converted value as pixels.
        val size = Util.dipToPixel2(16)
        sizeSpan = AbsoluteSizeSpan(size)
    }
    fun setAmount(amount: String): RewardToast {
        mAmount = amount
        mAmountTv.text = "+$amount"
        return this
    }

    fun setMoreAmount(moreAmount: String): RewardToast {
        mMoreAmount = moreAmount
        val moreInfo = AppConfigManager.pluginContext.getString(R.string.insert_reward_more_amount)
        val moreInfoStr = String.format(moreInfo, mMoreAmount)
        val moreInfoSpannableString = SpannableString(moreInfoStr)
        // The highlighted range ends two characters before the end of the formatted text. For
        // example, a 12-character result with moreAmount "100" spans indices 7 to 10, so the
        // format must place the amount exactly there.
        moreInfoSpannableString.setSpan(colorSpan, moreInfoStr.length - 2 - moreAmount.length, moreInfoStr.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        moreInfoSpannableString.setSpan(sizeSpan, moreInfoStr.length - 2 - moreAmount.length, moreInfoStr.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mMoreAmountTv.text = moreInfoSpannableString
        return this
    }

    fun setMoreAmountGone() : RewardToast {
        mMoreAmountTv.visibility = View.GONE
        return this
    }
}
