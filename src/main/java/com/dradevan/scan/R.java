package com.dradevan.scan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int colorPrimary = 0x7f030059;
        public static final int colorPrimaryDark = 0x7f03005a;
        public static final int srcCompat = 0x7f0300e0;
        public static final int windowActionBar = 0x7f030118;
        public static final int windowNoTitle = 0x7f030121;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7f050021;
        public static final int contents_text = 0x7f05006c;
        public static final int defaultColor = 0x7f05006d;
        public static final int encode_view = 0x7f05006e;
        public static final int possible_result_points = 0x7f050070;
        public static final int dradevan_color_policy = 0x7f05004c;
        public static final int dradevan_color_transparent = 0x7f05004d;
        public static final int dradevan_color_white = 0x7f05004e;
        public static final int dradevan_content_color = 0x7f05004f;
        public static final int dradevan_editext_hint_color = 0x7f050051;
        public static final int dradevan_theme_color = 0x7f050055;
        public static final int react = 0x7f050071;
        public static final int result_minor_text = 0x7f050072;
        public static final int result_points = 0x7f050073;
        public static final int result_text = 0x7f050074;
        public static final int result_view = 0x7f050075;
        public static final int scanLineColor = 0x7f050076;
        public static final int status_text = 0x7f050077;
        public static final int viewfinder_mask = 0x7f050078;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 0x7f06007a;
        public static final int activity_vertical_margin = 0x7f06007b;
        public static final int toolBarHeight = 0x7f06007d;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_back = 0x7f0700f3;
        public static final int ic_close = 0x7f0700f4;
        public static final int ic_open = 0x7f0700f5;
        public static final int ic_photo = 0x7f0700f6;
        public static final int ps_bg_shape_f2f2f2_r8 = 0x7f070078;
        public static final int ps_bg_shape_ffffff_r8 = 0x7f070082;
        public static final int ps_bg_shape_theme_r30 = 0x7f070087;
        public static final int ps_bg_shape_theme_r5 = 0x7f070088;
        public static final int ps_bg_shape_theme_r8 = 0x7f070089;
        public static final int ps_icon_back = 0x7f0700a3;
        public static final int ps_icon_check = 0x7f0700a4;
        public static final int ps_icon_login_account_vertical = 0x7f0700a9;
        public static final int ps_logo_aw = 0x7f0700b0;
        public static final int ps_new_login_other = 0x7f0700b5;
        public static final int ps_pc_login_tip = 0x7f0700bf;
        public static final int ps_uncheck = 0x7f0700dd;
        public static final int scan_light = 0x7f0700f8;
    }

    public static final class id {
        private id() {
        }

        public static final int albumIv = 0x7f0801c7;
        public static final int albumLayout = 0x7f0801c8;
        public static final int backIv = 0x7f0801db;
        public static final int bottomLayout = 0x7f0801dc;
        public static final int bt_login_type = 0x7f08004b;
        public static final int flashLightIv = 0x7f0801dd;
        public static final int flashLightLayout = 0x7f0801de;
        public static final int flashLightTv = 0x7f0801df;
        public static final int headerLayout = 0x7f0801e0;
        public static final int iv_back_first = 0x7f080080;
        public static final int iv_logo = 0x7f08008f;
        public static final int preview_view = 0x7f0801e6;
        public static final int recyclerView = 0x7f0800e3;
        public static final int rl_login_type = 0x7f0800fe;
        public static final int textureView = 0x7f0801e7;
        public static final int tv_cancel_login = 0x7f08015b;
        public static final int tv_login = 0x7f08017b;
        public static final int viewfinder_view = 0x7f0801e8;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_capture = 0x7f0b0085;
        public static final int ps_activity_scan = 0x7f0b0089;
        public static final int ps_adapter_phone_login_type_item = 0x7f0b002b;
        public static final int ps_scan_success = 0x7f0b006d;
    }

    public static final class raw {
        private raw() {
        }

        public static final int beep = 0x7f110000;
    }

    public static final class string {
        private string() {
        }

        public static final int button_ok = 0x7f0d017d;
        public static final int close_flash = 0x7f0d017e;
        public static final int gallery = 0x7f0d017f;
        public static final int msg_camera_framework_bug = 0x7f0d0180;
        public static final int open_flash = 0x7f0d0181;
        public static final int dradevan_login = 0x7f0d00c8;
        public static final int dradevan_more_login = 0x7f0d00cf;
        public static final int dradevan_scan_error = 0x7f0d0139;
        public static final int dradevan_scan_success_cancel_login = 0x7f0d013a;
        public static final int dradevan_scan_success_tip = 0x7f0d013b;
        public static final int dradevan_scan_success_tip2 = 0x7f0d013c;
        public static final int dradevan_scan_success_tip3 = 0x7f0d013d;
        public static final int scan_code = 0x7f0d018c;
        public static final int scan_failed_tip = 0x7f0d018d;
        public static final int zxing_app_name = 0x7f0d018e;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_AppCompat = 0x7f0e00f6;
        public static final int Theme_AppCompat_Light = 0x7f0e0104;
        public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0e010a;
        public static final int Theme_AppCompat_NoActionBar = 0x7f0e010b;
        public static final int ZxingTheme = 0x7f0e0168;
    }
}
