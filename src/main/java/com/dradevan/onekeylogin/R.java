package com.dradevan.onekeylogin;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int authsdk_anim_loading = 2130772005;

        private anim() {
        }
    }

    public static final class attr {
        public static final int colorPrimary = 2130903129;

        public static final int colorPrimaryDark = 2130903130;

        public static final int srcCompat = 2130903264;

        public static final int windowActionBar = 2130903320;

        public static final int windowNoTitle = 2130903329;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;

        public static final int pns_action_bar_background = 2131034223;

        public static final int dradevan_color_policy = 2131034188;

        public static final int dradevan_color_transparent = 2131034189;

        public static final int dradevan_color_white = 2131034190;

        public static final int dradevan_content_color = 2131034191;

        public static final int dradevan_editext_hint_color = 2131034193;

        public static final int dradevan_theme_color = 2131034197;

        private color() {
        }
    }

    public static final class dimen {
        public static final int pns_action_bar_height = 2131099772;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int authsdk_bg_loading_dialog = 2131165421;

        public static final int authsdk_checkbox_checked_bg = 2131165433;

        public static final int authsdk_checkbox_uncheck_bg = 2131165434;

        public static final int authsdk_dialog_login_btn_bg = 2131165422;

        public static final int authsdk_dialog_shape_corner = 2131165423;

        public static final int authsdk_privacy_btn = 2131165424;

        public static final int authsdk_privacy_btn_normal = 2131165425;

        public static final int authsdk_privacy_btn_press = 2131165426;

        public static final int authsdk_load_dot_white = 2131165435;
        public static final int authsdk_privacyclose_bg = 2131165436;
        public static final int authsdk_return_bg = 2131165437;
        public static final int authsdk_waiting_icon = 2131165438;

        public static final int ps_bg_shape_f2f2f2_r8 = 2131165304;
        public static final int ps_bg_shape_ffffff_r20 = 2131165431;
        public static final int ps_bg_shape_ffffff_r8 = 2131165314;
        public static final int ps_bg_shape_theme_r30 = 2131165319;
        public static final int ps_bg_shape_theme_r5 = 2131165320;
        public static final int ps_bg_shape_theme_r8 = 2131165321;
        public static final int ps_icon_back = 2131165347;
        public static final int ps_icon_check = 2131165348;
        public static final int ps_icon_login_account_vertical = 2131165353;
        public static final int ps_logo_aw = 2131165360;
        public static final int ps_new_login_other = 2131165365;
        public static final int ps_pc_login_tip = 2131165375;
        public static final int ps_uncheck = 2131165405;

        private drawable() {
        }
    }

    public static final class id {
        public static final int authsdk_back_btn = 2131231177;
        public static final int authsdk_checkbox_view = 2131231178;
        public static final int authsdk_iv_loading = 2131231179;
        public static final int authsdk_lly_loading = 2131231180;
        public static final int authsdk_login_view = 2131231181;
        public static final int authsdk_logorl_view = 2131231182;
        public static final int authsdk_nologobg_view = 2131231183;
        public static final int authsdk_number_view = 2131231184;
        public static final int authsdk_privacy_body_view = 2131231185;
        public static final int authsdk_privacy_protocol_view = 2131231186;
        public static final int authsdk_privacy_title_view = 2131231187;
        public static final int authsdk_progressBar = 2131231188;
        public static final int authsdk_protocol_view = 2131231189;
        public static final int authsdk_switch_view = 2131231190;
        public static final int authsdk_title_rl = 2131231191;
        public static final int authsdk_title_tv = 2131231192;
        public static final int authsdk_title_view = 2131231193;
        public static final int authsdk_webview = 2131231194;

        public static final int bt_login_type = 2131230795;
        public static final int iv_back_first = 2131230848;
        public static final int iv_logo = 2131230863;
        public static final int pns_nav_return = 2131231201;
        public static final int pns_nav_title = 2131231202;
        public static final int pns_optional_layer_container = 2131231203;
        public static final int pns_protocol_checkbox = 2131231204;
        public static final int pns_protocol_textview = 2131231205;
        public static final int recyclerView = 2131230947;
        public static final int rl_login_type = 2131230974;
        public static final int tv_cancel_login = 2131231067;
        public static final int tv_login = 2131231099;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_temp = 2131427462;

        public static final int authsdk_dialog_layout = 2131427463;

        public static final int authsdk_loading_dialog_layout = 2131427464;
        public static final int ps_adapter_phone_login_type_item = 2131427371;
        public static final int ps_custom_port_dialog_action_bar = 2131427466;
        public static final int ps_phone_one_key_login_recyclview = 2131427467;

        public static final int ps_scan_success = 2131427437;

        public static final int widget_pns_action_bar = 2131427468;

        public static final int widget_pns_optional_viewgroup = 2131427469;

        public static final int widget_pns_protocol = 2131427470;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558448;
        public static final int authsdk_app_name = 2131558780;
        public static final int dradevan_allow_phone_fast_login = 2131558786;

        public static final int dradevan_cmcc_agreement = 2131558787;

        public static final int dradevan_cmcc_certification = 2131558788;

        public static final int dradevan_ctcc_agreement = 2131558789;
        public static final int dradevan_ctcc_certification = 2131558790;

        public static final int dradevan_cucc_agreement = 2131558791;
        public static final int dradevan_cucc_certification = 2131558792;
        public static final int dradevan_login = 2131558600;
        public static final int dradevan_login_other_phone = 2131558793;
        public static final int dradevan_more_login = 2131558607;

        public static final int dradevan_phone_fast_login = 2131558794;
        public static final int dradevan_scan_error = 2131558713;
        public static final int dradevan_scan_success_cancel_login = 2131558714;

        public static final int dradevan_scan_success_tip = 2131558715;
        public static final int dradevan_scan_success_tip2 = 2131558716;
        public static final int dradevan_scan_success_tip3 = 2131558717;

        public static final int dradevan_switch_mobile = 2131558795;
        private string() {
        }
    }

    public static final class style {

        public static final int Theme_AppCompat = 2131624182;

        public static final int Theme_AppCompat_Light = 2131624196;

        public static final int Theme_AppCompat_Light_NoActionBar = 2131624202;

        public static final int Theme_AppCompat_NoActionBar = 2131624203;

        public static final int authsdk_activity_dialog = 2131624297;

        public static final int authsdk_app_theme_day = 2131624298;

        public static final int authsdk_app_theme_light = 2131624299;

        public static final int authsdk_dialog = 2131624300;

        public static final int authsdk_loading_dialog = 2131624301;

        private style() {
        }
    }
}
