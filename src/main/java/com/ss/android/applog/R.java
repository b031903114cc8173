package com.ss.android.applog;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int just_now = 2131820791;
        public static final int minutes_ago = 2131820917;
        public static final int hours_ago = 2131820778;
        public static final int app_name = 2131820584;
    }
}
