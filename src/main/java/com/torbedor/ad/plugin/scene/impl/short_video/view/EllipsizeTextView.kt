/*
 * Builds a TextView's text from ordered segments; a segment with a listener becomes a clickable
 * span. Whenever the view's width becomes known or changes, every ellipsizable segment is cut to
 * one shared length until the measured text fits the allowed lines.
 */
package com.torbedor.ad.plugin.scene.impl.short_video.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * 分段拼成的文字：普通段原样保留（可带点击），可省略段（如应用名、开发者）在 maxLines - reduceLines
 * 行放不下时一起截短并加 "…"。先 set 各段，再 buildText。
 */
class EllipsizeTextView(context: Context) : TextView(context) {

    private class Segment(val text: String, val canEllipsize: Boolean, val click: View.OnClickListener?)

    private val segments = mutableListOf<Segment>()
    private var reduceLines = 0

    fun setReduceLines(reduceLines: Int) {
        this.reduceLines = reduceLines
    }

    fun clearText() {
        segments.clear()
        text = ""
    }

    fun setCanEllipsizeText(text: String?): EllipsizeTextView {
        segments.add(Segment(text ?: "", true, null))
        return this
    }

    @JvmOverloads
    fun setNormalText(text: String?, click: View.OnClickListener? = null): EllipsizeTextView {
        segments.add(Segment(text ?: "", false, click))
        return this
    }

    fun buildText() {
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it they never
        // fire.
        if (segments.any { it.click != null }) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Int.MAX_VALUE cuts nothing, so the full text shows until fitText, which does nothing
        // while the width is still 0.
        text = compose(Int.MAX_VALUE)
        fitText()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the fit runs after this layout pass, with the new width in place.
        if (w != oldw) post { fitText() }
    }

    /**
     * Shortens the ellipsizable segments, all to the same length, until the text fits the
     * width of the allowed lines. Nothing happens before the view has a width.
     */
    private fun fitText() {
        // The lines count as one strip of pixels. For example, 280 px of content width with
        // maxLines 3 and reduceLines 1 gives 560 px; where a line would wrap is not considered.
        val room = (width - paddingLeft - paddingRight) * maxOf(1, maxLines - reduceLines)
        val longest = segments.filter { it.canEllipsize }.maxOfOrNull { it.text.length } ?: return
        if (room <= 0) return
        var keep = longest
        // Starts at the longest length, where nothing is cut, and steps down one character at a
        // time. It stops at 1 even if the text still overflows. For example, keep 5 turns
        // "ABCDEFGH" into "ABCDE…" and leaves "XYZ" as it is.
        while (keep > 1 && paint.measureText(compose(keep).toString()) > room) keep--
        text = compose(keep)
    }

    private fun compose(keep: Int): CharSequence {
        val builder = SpannableStringBuilder()
        for (segment in segments) {
            val start = builder.length
            builder.append(if (segment.canEllipsize && segment.text.length > keep) segment.text.take(keep) + "…" else segment.text)
            val click = segment.click ?: continue
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = click.onClick(widget)

                // Empty, so the clickable part keeps the text's own color and gets no underline.
                override fun updateDrawState(ds: TextPaint) {}
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
