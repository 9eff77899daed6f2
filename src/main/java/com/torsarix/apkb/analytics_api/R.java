package com.torsarix.apkb.analytics_api;

public final class R {
  private R() {}

  public static final class styleable {
    private styleable() {}

    public static final int[] LoadingImageView = { 2130968713, 2130968833, 2130968834 };
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] SignInButton = { 2130968651, 2130968730, 2130969001 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }

  public static final class string {
    private string() {}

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
  }

  public static final class integer {
    private integer() {}

    public static final int google_play_services_version = 2131361799;
  }

  public static final class id {
    private id() {}

    public static final int adjust_height = 2131296348;
    public static final int adjust_width = 2131296349;
    public static final int auto = 2131296359;
    public static final int dark = 2131296438;
    public static final int icon_only = 2131296495;
    public static final int light = 2131296515;
    public static final int none = 2131296555;
    public static final int standard = 2131296679;
    public static final int wide = 2131296738;
  }

  public static final class drawable {
    private drawable() {}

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
  }

  public static final class color {
    private color() {}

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
  }

  public static final class attr {
    private attr() {}

    public static final int buttonSize = 2130968651;
    public static final int circleCrop = 2130968713;
    public static final int colorScheme = 2130968730;
    public static final int imageAspectRatio = 2130968833;
    public static final int imageAspectRatioAdjust = 2130968834;
    public static final int scopeUris = 2130969001;
  }
}
