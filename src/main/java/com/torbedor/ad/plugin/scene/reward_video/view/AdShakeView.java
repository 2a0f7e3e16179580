/*
 * Builds a centered, vertically stacked shake prompt for a reward video entirely in code: a square
 * shake icon above a single bold white caption. initView creates every child once, from the
 * constructor, and keeps the icon and caption in fields.
 */
package com.torbedor.ad.plugin.scene.reward_video.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.ad.plugin.scene.impl.reward_video.R;
import com.torbedor.utils.Util;

public class AdShakeView extends LinearLayout {

    private ImageView ivShake;
    private TextView tvDesc;
    private boolean isVerticalAd;

    public AdShakeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView ivShake = new ImageView(getContext());
        ivShake.setScaleType(ImageView.ScaleType.FIT_XY);
        // 114 dp is converted to pixels, so the icon has the same physical size at every screen
        // density. FIT_XY stretches the drawable to fill that square exactly.
        final int shakeSize = Util.dipToPixel2(114);
        LinearLayout.LayoutParams shakeParams = new LinearLayout.LayoutParams(shakeSize, shakeSize);
        ivShake.setImageResource(R.drawable.icon_ad_shake);
        addView(ivShake, shakeParams);
        this.ivShake = ivShake;

        TextView tvDesc = new TextView(getContext());
        tvDesc.setText("跳转至详情页或第三方应用");
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        // The caption is held to one line. With END ellipsizing, a label wider than the view is
        // cut off with an ellipsis instead of wrapping.
        tvDesc.setSingleLine();
        tvDesc.setMaxLines(1);
        tvDesc.getPaint().setFakeBoldText(true);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tvDesc, descParams);
        this.tvDesc = tvDesc;

    }
}
