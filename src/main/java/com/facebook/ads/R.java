package com.facebook.ads;

public final class R {

    public final static class styleable {

        public final static int AdsAttrs_adSize = 0x00000000;
        public final static int AdsAttrs_adSizes = 0x00000001;
        public final static int AdsAttrs_adUnitId = 0x00000002;
        public final static int LoadingImageView_circleCrop = 0x00000000;
        public final static int LoadingImageView_imageAspectRatio = 0x00000001;
        public final static int LoadingImageView_imageAspectRatioAdjust = 0x00000002;
        public final static int RecyclerView_android_descendantFocusability = 0x00000001;
        public final static int RecyclerView_android_orientation = 0x00000000;
        public final static int RecyclerView_fastScrollEnabled = 0x00000002;
        public final static int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
        public final static int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
        public final static int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
        public final static int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
        public final static int RecyclerView_layoutManager = 0x00000007;
        public final static int RecyclerView_reverseLayout = 0x00000008;
        public final static int RecyclerView_spanCount = 0x00000009;
        public final static int RecyclerView_stackFromEnd = 0x0000000a;
        public final static int SignInButton_buttonSize = 0x00000000;
        public final static int SignInButton_colorScheme = 0x00000001;
        public final static int SignInButton_scopeUris = 0x00000002;
        public static final int[] AdsAttrs = {0x7f030022, 0x7f030023, 0x7f030024};
        public static final int[] LoadingImageView = {0x7f030061, 0x7f0300e8, 0x7f0300e9};
        public static final int[] RecyclerView = {0x010100c4, 0x010100f1, 0x7f0300c7, 0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb, 0x7f0300f8, 0x7f03016c, 0x7f030187, 0x7f03018d};
        public static final int[] SignInButton = {0x7f030054, 0x7f030073, 0x7f03016f};
    }

    public final static class style {

        public final static int Theme_AppInvite_Preview = 0x7f0e014b;
        public final static int Theme_AppInvite_Preview_Base = 0x7f0e014c;
        public final static int Theme_IAPTheme = 0x7f0e0153;
    }

    public final static class string {

        public final static int accept = 0x7f0d001d;
        public final static int common_google_play_services_enable_button = 0x7f0d003f;
        public final static int common_google_play_services_enable_text = 0x7f0d0040;
        public final static int common_google_play_services_enable_title = 0x7f0d0041;
        public final static int common_google_play_services_install_button = 0x7f0d0042;
        public final static int common_google_play_services_install_text = 0x7f0d0043;
        public final static int common_google_play_services_install_title = 0x7f0d0044;
        public final static int common_google_play_services_notification_ticker = 0x7f0d0046;
        public final static int common_google_play_services_unknown_issue = 0x7f0d0047;
        public final static int common_google_play_services_unsupported_text = 0x7f0d0048;
        public final static int common_google_play_services_update_button = 0x7f0d0049;
        public final static int common_google_play_services_update_text = 0x7f0d004a;
        public final static int common_google_play_services_update_title = 0x7f0d004b;
        public final static int common_google_play_services_updating_text = 0x7f0d004c;
        public final static int common_google_play_services_wear_update_text = 0x7f0d004d;
        public final static int common_open_on_phone = 0x7f0d004e;
        public final static int common_signin_button_text = 0x7f0d004f;
        public final static int common_signin_button_text_long = 0x7f0d0050;
        public final static int create_calendar_message = 0x7f0d0051;
        public final static int create_calendar_title = 0x7f0d0052;
        public final static int debug_menu_ad_information = 0x7f0d0053;
        public final static int debug_menu_creative_preview = 0x7f0d0054;
        public final static int debug_menu_title = 0x7f0d0055;
        public final static int debug_menu_troubleshooting = 0x7f0d0056;
        public final static int decline = 0x7f0d0057;
        public final static int store_picture_message = 0x7f0d0075;
        public final static int store_picture_title = 0x7f0d0076;
    }

    public final static class integer {

        public final static int google_play_services_version = 0x7f090007;
    }

    public final static class id {

        public final static int adjust_height = 0x7f080025;
        public final static int adjust_width = 0x7f080026;
        public final static int auto = 0x7f08002e;
        public final static int button = 0x7f080036;
        public final static int center = 0x7f08003c;
        public final static int crash_reporting_present = 0x7f080057;
        public final static int dark = 0x7f08005b;
        public final static int icon_only = 0x7f08009d;
        public final static int item_touch_helper_previous_elevation = 0x7f0800a7;
        public final static int light = 0x7f0800ab;
        public final static int none = 0x7f0800d4;
        public final static int normal = 0x7f0800d5;
        public final static int radio = 0x7f0800e4;
        public final static int standard = 0x7f080110;
        public final static int text = 0x7f080118;
        public final static int text2 = 0x7f080119;
        public final static int toolbar = 0x7f080127;
        public final static int wide = 0x7f080139;
        public final static int wrap_content = 0x7f08013b;
    }

    public final static class drawable {

        public final static int common_full_open_on_phone = 0x7f07007c;
        public final static int common_google_signin_btn_icon_dark = 0x7f07007d;
        public final static int common_google_signin_btn_icon_dark_focused = 0x7f07007e;
        public final static int common_google_signin_btn_icon_dark_normal = 0x7f07007f;
        public final static int common_google_signin_btn_icon_light = 0x7f070082;
        public final static int common_google_signin_btn_icon_light_focused = 0x7f070083;
        public final static int common_google_signin_btn_icon_light_normal = 0x7f070084;
        public final static int common_google_signin_btn_text_dark = 0x7f070086;
        public final static int common_google_signin_btn_text_dark_focused = 0x7f070087;
        public final static int common_google_signin_btn_text_dark_normal = 0x7f070088;
        public final static int common_google_signin_btn_text_light = 0x7f07008b;
        public final static int common_google_signin_btn_text_light_focused = 0x7f07008c;
        public final static int common_google_signin_btn_text_light_normal = 0x7f07008d;
    }

    public final static class dimen {

        public final static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0600a3;
        public final static int item_touch_helper_swipe_escape_max_velocity = 0x7f0600a4;
        public final static int item_touch_helper_swipe_escape_velocity = 0x7f0600a5;
    }

    public final static class color {

        public final static int common_google_signin_btn_text_dark = 0x7f050041;
        public final static int common_google_signin_btn_text_dark_default = 0x7f050042;
        public final static int common_google_signin_btn_text_dark_disabled = 0x7f050043;
        public final static int common_google_signin_btn_text_dark_focused = 0x7f050044;
        public final static int common_google_signin_btn_text_dark_pressed = 0x7f050045;
        public final static int common_google_signin_btn_text_light = 0x7f050046;
        public final static int common_google_signin_btn_text_light_default = 0x7f050047;
        public final static int common_google_signin_btn_text_light_disabled = 0x7f050048;
        public final static int common_google_signin_btn_text_light_focused = 0x7f050049;
        public final static int common_google_signin_btn_text_light_pressed = 0x7f05004a;
    }

    public final static class attr {

        public final static int adSize = 0x7f030022;
        public final static int adSizes = 0x7f030023;
        public final static int adUnitId = 0x7f030024;
        public final static int buttonSize = 0x7f030054;
        public final static int circleCrop = 0x7f030061;
        public final static int colorScheme = 0x7f030073;
        public final static int imageAspectRatio = 0x7f0300e8;
        public final static int imageAspectRatioAdjust = 0x7f0300e9;
        public final static int layoutManager = 0x7f0300f8;
        public final static int reverseLayout = 0x7f03016c;
        public final static int scopeUris = 0x7f03016f;
        public final static int spanCount = 0x7f030187;
        public final static int stackFromEnd = 0x7f03018d;
    }
}
