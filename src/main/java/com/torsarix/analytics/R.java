package com.torsarix.analytics;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 0x7f04004b;
        public static final int circleCrop = 0x7f040089;
        public static final int colorScheme = 0x7f04009a;
        public static final int imageAspectRatio = 0x7f040101;
        public static final int imageAspectRatioAdjust = 0x7f040102;
        public static final int scopeUris = 0x7f0401a9;

        private attr() {
        }
    }

    public static final class color {
        public static final int color_primary = 0x7f060034;
        public static final int color_primary_dark = 0x7f060035;
        public static final int common_google_signin_btn_text_dark = 0x7f060047;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060048;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060049;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f06004a;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f06004b;
        public static final int common_google_signin_btn_text_light = 0x7f06004c;
        public static final int common_google_signin_btn_text_light_default = 0x7f06004d;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f06004e;
        public static final int common_google_signin_btn_text_light_focused = 0x7f06004f;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f060050;
        public static final int common_google_signin_btn_tint = 0x7f060051;
        public static final int navigation_bar_color = 0x7f06007e;
        public static final int text_active_color = 0x7f0600a0;
        public static final int textView_textcolor = 0x7f06009f;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004a;
        public static final int activity_vertical_margin = 0x7f07004d;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f080078;
        public static final int common_google_signin_btn_icon_dark = 0x7f080079;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f08007a;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f08007b;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08007c;
        public static final int common_google_signin_btn_icon_disabled = 0x7f08007d;
        public static final int common_google_signin_btn_icon_light = 0x7f08007e;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f08007f;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f080080;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080081;
        public static final int common_google_signin_btn_text_dark = 0x7f080082;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f080083;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f080084;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080085;
        public static final int common_google_signin_btn_text_disabled = 0x7f080086;
        public static final int common_google_signin_btn_text_light = 0x7f080087;
        public static final int common_google_signin_btn_text_light_focused = 0x7f080088;
        public static final int common_google_signin_btn_text_light_normal = 0x7f080089;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f08008a;
        public static final int googleg_disabled_color_18 = 0x7f08018f;
        public static final int googleg_standard_color_18 = 0x7f080190;

        private drawable() {
        }
    }


    public static final class id {
        public static final int adjust_height = 0x7f09005c;
        public static final int adjust_width = 0x7f09005d;
        public static final int auto = 0x7f090067;
        public static final int dark = 0x7f0900b6;
        public static final int icon_only = 0x7f0900ef;
        public static final int light = 0x7f090103;
        public static final int none = 0x7f09012b;
        public static final int standard = 0x7f0901a7;
        public static final int wide = 0x7f0901e2;
        public final static int send_reports_button = 0x7f090185;
        public final static int start_stop_scoring = 0x7f0901a9;
        public final static int log_textView = 0x7f09010a;
        public final static int cell_scoretable = 0x7f090096;
        public final static int ready_report_number_textview = 0x7f09014e;
        public final static int sent_report_number_textview = 0x7f090186;
        public final static int last_wifi_update_time_textview = 0x7f090101;
        public final static int last_location_update_time_textview = 0x7f090100;
        public final static int last_geosubmit_time_textview = 0x7f0900ff;
        public final static int action_settings_2 = 0x7f090053;
        public final static int action_settings_3 = 0x7f090054;
        public final static int action_settings_4 = 0x7f090055;
        public final static int action_settings_5 = 0x7f090056;
        public final static int wifi_scoretable = 0x7f0901e3;
        public static final int action_settings_6 = 0x7f090057;
        public static final int progress_bar = 0x7f09014a;
        public final static int auto_update_status_connection = 0x7f090068;
        public final static int auto_update_status_report = 0x7f090069;
        public final static int auto_update_status_time = 0x7f09006a;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0007;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_logger = 0x7f0b0021;
        public static final int activity_scoring = 0x7f0b0033;


        private layout() {
        }
    }

    public static final class menu {
        public final static int menu_logger = 0x7f0c0003;
        public static final int menu_scoring = 0x7f0c0004;
        private menu() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f0068;
        public static final int common_google_play_services_enable_button = 0x7f0f009a;
        public static final int common_google_play_services_enable_text = 0x7f0f009b;
        public static final int common_google_play_services_enable_title = 0x7f0f009c;
        public static final int common_google_play_services_install_button = 0x7f0f009d;
        public static final int common_google_play_services_install_text = 0x7f0f009e;
        public static final int common_google_play_services_install_title = 0x7f0f009f;
        public static final int common_google_play_services_notification_ticker = 0x7f0f00a1;
        public static final int common_google_play_services_unknown_issue = 0x7f0f00a2;
        public static final int common_google_play_services_unsupported_text = 0x7f0f00a3;
        public static final int common_google_play_services_update_button = 0x7f0f00a4;
        public static final int common_google_play_services_update_text = 0x7f0f00a5;
        public static final int common_google_play_services_update_title = 0x7f0f00a6;
        public static final int common_google_play_services_updating_text = 0x7f0f00a7;
        public static final int common_google_play_services_wear_update_text = 0x7f0f00a8;
        public static final int common_open_on_phone = 0x7f0f00a9;
        public static final int common_signin_button_text = 0x7f0f00aa;
        public static final int common_signin_button_text_long = 0x7f0f00ab;
        public static final int connection_type = 0x7f0f00ac;
        public static final int date_not_available = 0x7f0f00b9;
        public static final int number_not_available = 0x7f0f011b;
        public static final int print_last_report = 0x7f0f0153;
        public static final int report_number = 0x7f0f016d;
        public static final int reports = 0x7f0f016e;
        public static final int scoring = 0x7f0f0191;
        public static final int send_reports = 0x7f0f0197;
        public static final int sent = 0x7f0f0199;
        public static final int time = 0x7f0f01c5;
        public static final int time_not_available = 0x7f0f01c8;
        public static final int wifi_label = 0x7f0f01db;
        public static final int test_option_1 = 0x7f0f01bf;
        public static final int test_option_2 = 0x7f0f01c0;
        public static final int test_option_3 = 0x7f0f01c1;
        public static final int test_option_4 = 0x7f0f01c2;
        public static final int test_option_5 = 0x7f0f01c3;
        public static final int location_label = 0x7f0f0102;
        public final static int still = 0x7f0f01b2;
        public final static int tilting=0x7f0f01c4;
        public final static int unidentifiable_activity=0x7f0f01cc;
        public final static int unknown=0x7f0f01cd;
        public final static int walking=0x7f0f01d6;
        public final static int in_vehicle=0x7f0f00ec;
        public final static int on_bicycle=0x7f0f011c;
        public final static int on_foot=0x7f0f011d;
        public final static int ready=0x7f0f0159;
        public final static int running=0x7f0f0190;
        public final static int dialog_permission_denied_message=0x7f0f00bb;
        public final static int dialog_permission_denied_title=0x7f0f00bc;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {0x7f040089, 0x7f040101, 0x7f040102};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {0x7f04004b, 0x7f04009a, 0x7f0401a9};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
