package com.torsarix.sdk;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int buttonSize = 2130968651;
        public static final int circleCrop = 2130968713;
        public static final int colorScheme = 2130968730;
        public static final int font = 2130968808;
        public static final int fontProviderAuthority = 2130968810;
        public static final int fontProviderCerts = 2130968811;
        public static final int fontProviderFetchStrategy = 2130968812;
        public static final int fontProviderFetchTimeout = 2130968813;
        public static final int fontProviderPackage = 2130968814;
        public static final int fontProviderQuery = 2130968815;
        public static final int fontStyle = 2130968816;
        public static final int fontWeight = 2130968817;
        public static final int imageAspectRatio = 2130968833;
        public static final int imageAspectRatioAdjust = 2130968834;
        public static final int scopeUris = 2130969001;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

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
        public static final int notification_action_color_filter = 2131099775;
        public static final int notification_icon_bg_color = 2131099776;
        public static final int ripple_material_light = 2131099789;
        public static final int secondary_text_default_material_light = 2131099791;
        public static final int textView_textcolor = 2131099807;
        public static final int text_active_color = 2131099808;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165261;
        public static final int compat_button_inset_horizontal_material = 2131165289;
        public static final int compat_button_inset_vertical_material = 2131165290;
        public static final int compat_button_padding_horizontal_material = 2131165291;
        public static final int compat_button_padding_vertical_material = 2131165292;
        public static final int compat_control_corner_material = 2131165293;
        public static final int notification_action_icon_size = 2131165365;
        public static final int notification_action_text_size = 2131165366;
        public static final int notification_big_circle_margin = 2131165367;
        public static final int notification_content_margin_start = 2131165368;
        public static final int notification_large_icon_height = 2131165369;
        public static final int notification_large_icon_width = 2131165370;
        public static final int notification_main_column_padding_top = 2131165371;
        public static final int notification_media_narrow_margin = 2131165372;
        public static final int notification_right_icon_size = 2131165373;
        public static final int notification_right_side_padding_top = 2131165374;
        public static final int notification_small_icon_background_padding = 2131165375;
        public static final int notification_small_icon_size_as_large = 2131165376;
        public static final int notification_subtext_size = 2131165377;
        public static final int notification_top_pad = 2131165378;
        public static final int notification_top_pad_large_text = 2131165379;
    }

    public static final class drawable {
        private drawable() {
        }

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
        public static final int notification_action_background = 2131231180;
        public static final int notification_bg = 2131231181;
        public static final int notification_bg_low = 2131231182;
        public static final int notification_bg_low_normal = 2131231183;
        public static final int notification_bg_low_pressed = 2131231184;
        public static final int notification_bg_normal = 2131231185;
        public static final int notification_bg_normal_pressed = 2131231186;
        public static final int notification_icon_background = 2131231187;
        public static final int notification_template_icon_bg = 2131231188;
        public static final int notification_template_icon_low_bg = 2131231189;
        public static final int notification_tile_bg = 2131231190;
        public static final int notify_panel_notification_icon_bg = 2131231191;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296328;
        public static final int action_divider = 2131296330;
        public static final int action_image = 2131296332;
        public static final int action_settings_2 = 2131296339;
        public static final int action_settings_3 = 2131296340;
        public static final int action_settings_4 = 2131296341;
        public static final int action_settings_5 = 2131296342;
        public static final int action_settings_6 = 2131296343;
        public static final int action_text = 2131296344;
        public static final int actions = 2131296345;
        public static final int adjust_height = 2131296348;
        public static final int adjust_width = 2131296349;
        public static final int async = 2131296358;
        public static final int auto = 2131296359;
        public static final int auto_update_status_connection = 2131296360;
        public static final int auto_update_status_report = 2131296361;
        public static final int auto_update_status_time = 2131296362;
        public static final int blocking = 2131296371;
        public static final int cell_scoretable = 2131296406;
        public static final int chronometer = 2131296414;
        public static final int dark = 2131296438;
        public static final int forever = 2131296474;
        public static final int icon = 2131296493;
        public static final int icon_group = 2131296494;
        public static final int icon_only = 2131296495;
        public static final int info = 2131296504;
        public static final int italic = 2131296507;
        public static final int last_geosubmit_time_textview = 2131296511;
        public static final int last_location_update_time_textview = 2131296512;
        public static final int last_wifi_update_time_textview = 2131296513;
        public static final int light = 2131296515;
        public static final int line1 = 2131296516;
        public static final int line3 = 2131296517;
        public static final int log_textView = 2131296522;
        public static final int none = 2131296555;
        public static final int normal = 2131296556;
        public static final int notification_background = 2131296557;
        public static final int notification_main_column = 2131296558;
        public static final int notification_main_column_container = 2131296559;
        public static final int progress_bar = 2131296586;
        public static final int ready_report_number_textview = 2131296590;
        public static final int right_icon = 2131296615;
        public static final int right_side = 2131296616;
        public static final int send_reports_button = 2131296645;
        public static final int sent_report_number_textview = 2131296646;
        public static final int standard = 2131296679;
        public static final int start_stop_scoring = 2131296681;
        public static final int text = 2131296691;
        public static final int text2 = 2131296692;
        public static final int time = 2131296709;
        public static final int title = 2131296710;
        public static final int wide = 2131296738;
        public static final int wifi_scoretable = 2131296739;
    }

    public static final class integer {
        private integer() {
        }

        public static final int google_play_services_version = 2131361799;
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_logger = 2131427361;
        public static final int activity_scoring = 2131427379;
        public static final int notification_action = 2131427443;
        public static final int notification_action_tombstone = 2131427444;
        public static final int notification_template_custom_big = 2131427451;
        public static final int notification_template_icon_group = 2131427452;
        public static final int notification_template_part_chronometer = 2131427456;
        public static final int notification_template_part_time = 2131427457;
    }

    public static final class menu {
        private menu() {
        }

        public static final int menu_logger = 2131492867;
        public static final int menu_scoring = 2131492868;
    }

    public static final class string {
        private string() {
        }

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
        public static final int status_bar_notification_info_overflow = 2131689905;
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
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131755282;
        public static final int TextAppearance_Compat_Notification_Info = 2131755283;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755285;
        public static final int TextAppearance_Compat_Notification_Time = 2131755288;
        public static final int TextAppearance_Compat_Notification_Title = 2131755290;
        public static final int Widget_Compat_NotificationActionContainer = 2131755410;
        public static final int Widget_Compat_NotificationActionText = 2131755411;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968808, 2130968816, 2130968817};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] LoadingImageView = {2130968713, 2130968833, 2130968834};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968651, 2130968730, 2130969001};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
