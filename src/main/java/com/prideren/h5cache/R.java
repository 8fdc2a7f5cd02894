package com.prideren.h5cache;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755098;

        private string() {
        }
    }
}
