package com.torsarix.wisprsdk;

/**
 * All usable resources that are needed for running of the wispr SDK
 */
public final class R {

    private R() {
    }

    /**
     * Styleable, Each style can have multiple properties.
     * Here R.styleable.styleable_name[index] means get one property of the style.
     */
    public static final class styleable {

        private styleable() {
        }

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery
        };

        // FontFamilyFont style properties.
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                R.attr.font,
                R.attr.fontStyle,
                R.attr.fontWeight
        };
    }

    /**
     * Style, Styles used to style each element.
     */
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

    /**
     * String, Strings where each one can be set to access a string.
     */
    public static final class string {

        private string() {
        }

        public static final int app_name = 2131689576;
        public static final int status_bar_notification_info_overflow = 2131689905;
    }

    /**
     * Layout, Layout xml files.
     */
    public static final class layout {

        private layout() {
        }

        public static final int notification_action = 2131427443;
        public static final int notification_action_tombstone = 2131427444;
        public static final int notification_template_custom_big = 2131427451;
        public static final int notification_template_icon_group = 2131427452;
        public static final int notification_template_part_chronometer = 2131427456;
        public static final int notification_template_part_time = 2131427457;
    }

    /**
     * Integer, Integers that can be used to access an integer value.
     */
    public static final class integer {

        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    /**
     * Id, IDs that can be used to access an element.
     */
    public static final class id {

        private id() {
        }

        public static final int action_container = 2131296328;
        public static final int action_divider = 2131296330;
        public static final int action_image = 2131296332;
        public static final int action_text = 2131296344;
        public static final int actions = 2131296345;
        public static final int async = 2131296358;
        public static final int blocking = 2131296371;
        public static final int chronometer = 2131296414;
        public static final int forever = 2131296474;
        public static final int icon = 2131296493;
        public static final int icon_group = 2131296494;
        public static final int info = 2131296504;
        public static final int italic = 2131296507;
        public static final int line1 = 2131296516;
        public static final int line3 = 2131296517;
        public static final int normal = 2131296556;
        public static final int notification_background = 2131296557;
        public static final int notification_main_column = 2131296558;
        public static final int notification_main_column_container = 2131296559;
        public static final int right_icon = 2131296615;
        public static final int right_side = 2131296616;
        public static final int text = 2131296691;
        public static final int text2 = 2131296692;
        public static final int time = 2131296709;
        public static final int title = 2131296710;
    }

    /**
     * Drawable, Drawable are images or color that can be used on each xml file.
     */
    public static final class drawable {

        private drawable() {
        }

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

    /**
     * Dimen, Dimension values.
     */
    public static final class dimen {

        private dimen() {
        }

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

    /**
     * Color, Colors can be saved here, to call them by their ids.
     */
    public static final class color {

        private color() {
        }

        public static final int notification_action_color_filter = 2131099775;
        public static final int notification_icon_bg_color = 2131099776;
        public static final int ripple_material_light = 2131099789;
        public static final int secondary_text_default_material_light = 2131099791;
    }

    /**
     * Bool, Bool values that can be used as a flag.
     */
    public static final class bool {

        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    /**
     * Attr, Attributes used by styles.
     */
    public static final class attr {

        private attr() {
        }

        public static final int font = 2130968808;
        public static final int fontProviderAuthority = 2130968810;
        public static final int fontProviderCerts = 2130968811;
        public static final int fontProviderFetchStrategy = 2130968812;
        public static final int fontProviderFetchTimeout = 2130968813;
        public static final int fontProviderPackage = 2130968814;
        public static final int fontProviderQuery = 2130968815;
        public static final int fontStyle = 2130968816;
        public static final int fontWeight = 2130968817;
    }
}
