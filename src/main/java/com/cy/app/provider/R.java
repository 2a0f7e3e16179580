package com.cy.app.provider;

public final class R {
    private R() {}

    public static final class color {

        public static final int white = 1946288148;

        private color() {}
    }

    public static final class drawable {

        public static final int ad_logo_adx = 1946419207;

        public static final int ad_logo_bd = 1946419208;

        public static final int ad_logo_csj = 1946419209;

        public static final int ad_logo_fl = 1946419210;

        public static final int ad_logo_gdt = 1946419211;

        public static final int ad_logo_jd = 1946419212;

        public static final int ad_logo_kuaishou = 1946419213;

        public static final int ad_logo_qm = 1946419214;

        public static final int ad_logo_sigmob = 1946419215;

        public static final int ad_logo_tanx = 1946419216;

        public static final int bg_reward_tips = 1946419220;

        public static final int bg_self_reward_default = 1946419223;

        public static final int bg_splash_button = 1946419225;

        public static final int bg_splash_selfrender_hor = 1946419226;

        public static final int bg_splash_selfrender_ver_shadow_bottom = 1946419227;

        public static final int bg_splash_selfrender_ver_shadow_top = 1946419228;

        public static final int bg_splash_skip = 1946419229;

        public static final int bg_unlock_again = 1946419230;

        public static final int bg_unlock_big = 1946419231;

        public static final int bg_watch_video_again_btn = 1946419235;

        public static final int ic_splash_hor_opt = 1946419249;

        public static final int icon_ad_logo_small = 1946419252;

        public static final int icon_click_finger = 1946419256;

        public static final int icon_close_reward_tips = 1946419257;

        public static final int icon_gold_middle = 1946419260;

        public static final int icon_gold_right = 1946419261;

        public static final int icon_red_package_left = 1946419264;

        public static final int icon_title_bg = 1946419266;

        public static final int splash_bottom_button_bg = 1946419282;

        public static final int zy_union_double_arrow_right = 1946419285;

        public static final int zy_union_ic_light = 1946419286;

        private drawable() {}
    }

    public static final class id {

        public static final int ad_logo = 1946484742;

        public static final int ad_video = 1946484743;

        public static final int bg_unlock_big = 1946484748;

        public static final int bottom = 1946484749;

        public static final int btn_text = 1946484753;

        public static final int click_now = 1946484755;

        public static final int close_tips = 1946484757;

        public static final int des_text = 1946484758;

        public static final int end = 1946484761;

        public static final int exit = 1946484762;

        public static final int id_zy_union_skip_click = 1946484770;

        public static final int iv_ad_logo = 1946484774;

        public static final int iv_app_icon = 1946484777;

        public static final int iv_img = 1946484782;

        public static final int iv_loading = 1946484785;

        public static final int left = 1946484786;

        public static final int light_iv = 1946484805;

        public static final int line = 1946484806;

        public static final int lottie_animation_view = 1946484809;

        public static final int none = 1946484814;

        public static final int rfl_img_container = 1946484818;

        public static final int rfl_video_container = 1946484819;

        public static final int right = 1946484820;

        public static final int round_ad_container = 1946484821;

        public static final int selfrender_real_container = 1946484822;

        public static final int start = 1946484827;

        public static final int title_text = 1946484831;

        public static final int top = 1946484832;

        public static final int tv_app_name = 1946484836;

        public static final int tv_button = 1946484837;

        public static final int tv_click_video_amount = 1946484838;

        public static final int tv_skip = 1946484841;

        public static final int tv_watch_video_reward = 1946484842;

        public static final int v_forbid_click = 1946484844;

        public static final int zy_union_float_tv = 1946484847;

        private id() {}
    }

    public static final class layout {

        public static final int layout_reward_ad_tips = 1946550278;

        public static final int layout_splash_selfrender_hor = 1946550279;

        public static final int layout_splash_selfrender_ver = 1946550280;

        public static final int layout_unlock_dialog = 1946550281;

        private layout() {}
    }

    public static final class string {

        public static final int app_name = 1946681344;

        private string() {}
    }
}
