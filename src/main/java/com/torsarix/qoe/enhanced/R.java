package com.torsarix.qoe.enhanced;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = new int[]{attr.circleCrop, attr.imageAspectRatio, attr.imageAspectRatioAdjust};
        public static final int[] SignInButton = new int[]{attr.buttonSize, attr.colorScheme, attr.scopeUris};

        private styleable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689576;
        public static final int common_google_play_services_enable_button = 2131689626;
        public static final int common_google_play_services_enable_text = 2131689627;
        public static final int common_google_play_services_enable_title = 2131689628;
        public static final int common_google_play_services_install_button = 2131689629;
        public static final int common_google_play_services_install_text = 2131689630;
        public static final int common_google_play_services_install_title = 2131689631;
        public static final int common_google_play_services_notification_ticker = 2131689633;
        public static final int common_google_play_services_unknown_issue = 2131689634;
        public static final int common_google_play_services_unsupported_text = 2131689635;
        public static final int common_google_play_services_update_button = 2131689636;
        public static final int common_google_play_services_update_text = 2131689637;
        public static final int common_google_play_services_update_title = 2131689638;
        public static final int common_google_play_services_updating_text = 2131689639;
        public static final int common_google_play_services_wear_update_text = 2131689640;
        public static final int common_open_on_phone = 2131689641;
        public static final int common_signin_button_text = 2131689642;
        public static final int common_signin_button_text_long = 2131689643;
        public static final int connection_type = 2131689644;
        public static final int date_not_available = 2131689657;
        public static final int dialog_permission_denied_message = 2131689659;
        public static final int dialog_permission_denied_title = 2131689660;
        public static final int in_vehicle = 2131689708;
        public static final int location_label = 2131689730;
        public static final int number_not_available = 2131689755;
        public static final int on_bicycle = 2131689756;
        public static final int on_foot = 2131689757;
        public static final int print_last_report = 2131689811;
        public static final int ready = 2131689817;
        public static final int report_number = 2131689837;
        public static final int reports = 2131689838;
        public static final int running = 2131689872;
        public static final int scoring = 2131689873;
        public static final int send_reports = 2131689879;
        public static final int sent = 2131689881;
        public static final int still = 2131689906;
        public static final int test_option_1 = 2131689919;
        public static final int test_option_2 = 2131689920;
        public static final int test_option_3 = 2131689921;
        public static final int test_option_4 = 2131689922;
        public static final int test_option_5 = 2131689923;
        public static final int tilting = 2131689924;
        public static final int time = 2131689925;
        public static final int time_not_available = 2131689928;
        public static final int unidentifiable_activity = 2131689932;
        public static final int unknown = 2131689933;
        public static final int walking = 2131689942;
        public static final int wifi_label = 2131689947;

        private string() {
        }
    }

    public static final class menu {
        public static final int menu_logger = 2131492867;
        public static final int menu_scoring = 2131492868;

        private menu() {
        }
    }

    public static final class layout {
        public static final int activity_logger = 2131427361;
        public static final int activity_scoring = 2131427379;

        private layout() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361799;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_settings_2 = 2131296339;
        public static final int action_settings_3 = 2131296340;
        public static final int action_settings_4 = 2131296341;
        public static final int action_settings_5 = 2131296342;
        public static final int action_settings_6 = 2131296343;
        public static final int adjust_height = 2131296348;
        public static final int adjust_width = 2131296349;
        public static final int auto = 2131296359;
        public static final int auto_update_status_connection = 2131296360;
        public static final int auto_update_status_report = 2131296361;
        public static final int auto_update_status_time = 2131296362;
        public static final int cell_scoretable = 2131296406;
        public static final int dark = 2131296438;
        public static final int icon_only = 2131296495;
        public static final int last_geosubmit_time_textview = 2131296511;
        public static final int last_location_update_time_textview = 2131296512;
        public static final int last_wifi_update_time_textview = 2131296513;
        public static final int light = 2131296515;
        public static final int log_textView = 2131296522;
        public static final int none = 2131296555;
        public static final int progress_bar = 2131296586;
        public static final int ready_report_number_textview = 2131296590;
        public static final int send_reports_button = 2131296645;
        public static final int sent_report_number_textview = 2131296646;
        public static final int standard = 2131296679;
        public static final int start_stop_scoring = 2131296681;
        public static final int wide = 2131296738;
        public static final int wifi_scoretable = 2131296739;

        private id() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230840;
        public static final int common_google_signin_btn_icon_dark = 2131230841;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230842;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230843;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230844;
        public static final int common_google_signin_btn_icon_disabled = 2131230845;
        public static final int common_google_signin_btn_icon_light = 2131230846;
        public static final int common_google_signin_btn_icon_light_focused = 2131230847;
        public static final int common_google_signin_btn_icon_light_normal = 2131230848;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230849;
        public static final int common_google_signin_btn_text_dark = 2131230850;
        public static final int common_google_signin_btn_text_dark_focused = 2131230851;
        public static final int common_google_signin_btn_text_dark_normal = 2131230852;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230853;
        public static final int common_google_signin_btn_text_disabled = 2131230854;
        public static final int common_google_signin_btn_text_light = 2131230855;
        public static final int common_google_signin_btn_text_light_focused = 2131230856;
        public static final int common_google_signin_btn_text_light_normal = 2131230857;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230858;
        public static final int googleg_disabled_color_18 = 2131231119;
        public static final int googleg_standard_color_18 = 2131231120;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165261;

        private dimen() {
        }
    }

    public static final class color {
        public static final int color_primary = 2131099700;
        public static final int color_primary_dark = 2131099701;
        public static final int common_google_signin_btn_text_dark = 2131099719;
        public static final int common_google_signin_btn_text_dark_default = 2131099720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099721;
        public static final int common_google_signin_btn_text_dark_focused = 2131099722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099723;
        public static final int common_google_signin_btn_text_light = 2131099724;
        public static final int common_google_signin_btn_text_light_default = 2131099725;
        public static final int common_google_signin_btn_text_light_disabled = 2131099726;
        public static final int common_google_signin_btn_text_light_focused = 2131099727;
        public static final int common_google_signin_btn_text_light_pressed = 2131099728;
        public static final int common_google_signin_btn_tint = 2131099729;
        public static final int navigation_bar_color = 2131099774;
        public static final int textView_textcolor = 2131099807;
        public static final int text_active_color = 2131099808;

        private color() {
        }
    }

    public static final class attr {
        public static final int buttonSize = 2130968651;
        public static final int circleCrop = 2130968713;
        public static final int colorScheme = 2130968730;
        public static final int imageAspectRatio = 2130968833;
        public static final int imageAspectRatioAdjust = 2130968834;
        public static final int scopeUris = 2130969001;

        private attr() {
        }
    }
}
