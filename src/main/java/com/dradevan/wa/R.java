package com.dradevan.wa;

public final class R {
    private R() { }

    public static final class attr {
        public static final int colorPrimary    = 2130903129;
        public static final int colorPrimaryDark = 2130903130;
        public static final int srcCompat       = 2130903264;
        public static final int windowActionBar = 2130903320;
        public static final int windowNoTitle   = 2130903329;

        private attr() { }
    }

    public static final class color {
        public static final int black                   = 2131034145;
        public static final int dradevan_color_policy           = 2131034188;
        public static final int dradevan_color_transparent      = 2131034189;
        public static final int dradevan_color_white            = 2131034190;
        public static final int dradevan_content_color          = 2131034191;
        public static final int dradevan_editext_hint_color     = 2131034193;
        public static final int dradevan_theme_color = 2131034197;

        private color() { }
    }

    public static final class drawable {
        public static final int ps_bg_shape_f2f2f2_r8       = 2131165304;
        public static final int ps_bg_shape_ffffff_r8       = 2131165314;
        public static final int ps_bg_shape_theme_r30       = 2131165319;
        public static final int ps_bg_shape_theme_r5        = 2131165320;
        public static final int ps_bg_shape_theme_r8        = 2131165321;
        public static final int ps_icon_back                = 2131165347;
        public static final int ps_icon_check               = 2131165348;
        public static final int ps_icon_login_account_vertical = 2131165353;
        public static final int ps_logo_aw                  = 2131165360;
        public static final int ps_new_login_other          = 2131165365;
        public static final int ps_pc_login_tip             = 2131165375;
        public static final int ps_uncheck                  = 2131165405;


        private drawable() { }
    }

    public static final class id {
        public static final int bt_login_type   = 2131230795;
        public static final int iv_back_first   = 2131230848;
        public static final int iv_logo         = 2131230863;
        public static final int recyclerView    = 2131230947;
        public static final int rl_login_type   = 2131230974;
        public static final int tv_cancel_login = 2131231067;
        public static final int tv_login        = 2131231099;


        private id() { }
    }

    public static final class layout {
        public static final int ps_adapter_phone_login_type_item = 2131427371;
        public static final int ps_scan_success                  = 2131427437;

        private layout() { }
    }

    public static final class string {
        public static final int dradevan_login                      = 2131558600;
        public static final int dradevan_more_login                 = 2131558607;
        public static final int dradevan_scan_error                 = 2131558713;
        public static final int dradevan_scan_success_cancel_login  = 2131558714;
        public static final int dradevan_scan_success_tip           = 2131558715;
        public static final int dradevan_scan_success_tip2          = 2131558716;
        public static final int dradevan_scan_success_tip3          = 2131558717;

        private string() { }
    }

    public static final class style {
        public static final int Theme_AppCompat                 = 2131624182;
        public static final int Theme_AppCompat_Light           = 2131624196;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131624202;
        public static final int Theme_AppCompat_NoActionBar     = 2131624203;

        private style() { }
    }
}
