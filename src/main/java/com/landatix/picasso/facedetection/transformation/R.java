package com.landatix.picasso.facedetection.transformation;

public final class R {

    public static final class attr {
        public static final int circleCrop = 0x7f0100ed;
        public static final int imageAspectRatioAdjust = 0x7f0100eb;
        public static final int imageAspectRatio = 0x7f0100ec;
        public static final int buttonSize = 0x7f010140;
        public static final int colorScheme = 0x7f010141;
        public static final int scopeUris = 0x7f010142;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0d01bd;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d002e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d002f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d0030;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d0031;
        public static final int common_google_signin_btn_text_light = 0x7f0d01be;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d0032;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d0033;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d0034;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d0035;
        public static final int common_plus_signin_btn_text_dark = 0x7f0d01bf;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0d0036;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0d0037;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0d0038;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0d0039;
        public static final int common_plus_signin_btn_text_light = 0x7f0d01c0;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0d003a;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0d003b;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0d003c;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0d003d;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020088;
        public static final int common_google_signin_btn_icon_dark = 0x7f020089;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02008a;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02008b;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02008c;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02008d;
        public static final int common_google_signin_btn_icon_light = 0x7f02008e;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02008f;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020090;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020091;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020092;
        public static final int common_google_signin_btn_text_dark = 0x7f020093;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020094;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020095;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020096;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020097;
        public static final int common_google_signin_btn_text_light = 0x7f020098;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020099;
        public static final int common_google_signin_btn_text_light_focused = 0x7f02009a;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02009b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02009c;
        public static final int common_ic_googleplayservices = 0x7f02009d;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02009e;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02009f;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200a0;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200a1;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200a2;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200a3;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200a4;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200a5;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200a6;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200a7;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200a8;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200a9;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200aa;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200ab;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200ac;
        public static final int common_plus_signin_btn_text_light = 0x7f0200ad;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200ae;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200af;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200b0;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200b1;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0e0035;
        public static final int adjust_width = 0x7f0e0036;
        public static final int auto = 0x7f0e0044;
        public static final int dark = 0x7f0e0045;
        public static final int icon_only = 0x7f0e0041;
        public static final int light = 0x7f0e0046;
        public static final int none = 0x7f0e0010;
        public static final int standard = 0x7f0e0042;
        public static final int wide = 0x7f0e0043;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0007;
    }

    public static final class string {
        public static final int app_name = 0x7f070043;
        public static final int common_google_play_services_enable_button = 0x7f070013;
        public static final int common_google_play_services_enable_text = 0x7f070014;
        public static final int common_google_play_services_enable_title = 0x7f070015;
        public static final int common_google_play_services_install_button = 0x7f070016;
        public static final int common_google_play_services_install_text_phone = 0x7f070017;
        public static final int common_google_play_services_install_text_tablet = 0x7f070018;
        public static final int common_google_play_services_install_title = 0x7f070019;
        public static final int common_google_play_services_notification_ticker = 0x7f07001a;
        public static final int common_google_play_services_unknown_issue = 0x7f07001b;
        public static final int common_google_play_services_unsupported_text = 0x7f07001c;
        public static final int common_google_play_services_unsupported_title = 0x7f07001d;
        public static final int common_google_play_services_update_button = 0x7f07001e;
        public static final int common_google_play_services_update_text = 0x7f07001f;
        public static final int common_google_play_services_update_title = 0x7f070020;
        public static final int common_google_play_services_updating_text = 0x7f070021;
        public static final int common_google_play_services_updating_title = 0x7f070022;
        public static final int common_google_play_services_wear_update_text = 0x7f070023;
        public static final int common_open_on_phone = 0x7f070024;
        public static final int common_signin_button_text = 0x7f070025;
        public static final int common_signin_button_text_long = 0x7f070026;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {
            0x7f0100eb, 0x7f0100ec, 0x7f0100ed
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {
            0x7f010140, 0x7f010141, 0x7f010142
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
