package com.github.pwittchen.reactivewifi;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int do_you_want_to_open_location_settings = 2131689661;
        public static final int requesting_location_access = 2131689841;

        private string() {
        }
    }
}
