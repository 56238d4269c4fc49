package com.valvibex.tvcast;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}
        public static int activity_boot = 2131492893;
        public static int activity_bind = 2131492892;
        public static int activity_player = 2131492895;
        public static int activity_settings = 2131492896;
        public static int activity_content_pick = 2131492894;
    }

    public static final class id {
        private id() {}
        public static int webView = 2131296894;
        public static int errorPanel = 2131296483;
        public static int errorText = 2131296484;
        public static int btnRetry = 2131296384;
        public static int btnOpenSettings = 2131296382;
        public static int pickTitle = 2131296737;
        public static int venueName = 2131296884;
        public static int btnBattle = 2131296374;
        public static int btnLadderWeek = 2131296381;
        public static int btnLadderMonth = 2131296379;
        public static int btnLadderTotal = 2131296380;
        public static int btnEvent = 2131296378;
        public static int eventSpinner = 2131296486;
        public static int btnConfirmEvent = 2131296377;
        public static int settingsInfo = 2131296792;
        public static int btnReload = 2131296383;
        public static int btnChange = 2131296376;
        public static int btnUnbind = 2131296385;
        public static int btnBack = 2131296373;
        public static int inputCode = 2131296562;
        public static int inputPin = 2131296563;
        public static int bindError = 2131296359;
        public static int btnBind = 2131296375;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131755036;
        public static int bind_title = 2131755040;
        public static int bind_hint = 2131755039;
        public static int code_hint = 2131755052;
        public static int pin_hint = 2131755207;
        public static int bind_btn = 2131755038;
        public static int reload = 2131755208;
        public static int change_content = 2131755047;
        public static int settings_title = 2131755214;
        public static int pick_title = 2131755206;
        public static int loading = 2131755099;
        public static int retry = 2131755209;
        public static int unbind = 2131755218;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 2132017152;
    }

    public static final class style {
        private style() {}
        public static int Theme_CueTvCast = 2131821118;
        public static int TvButton = 2131821324;
    }

    public static final class drawable {
        private drawable() {}
        public static int btn_focus = 2131165309;
        public static int ic_launcher = 2131165324;
        public static int ic_banner = 2131165320;
    }

    public static final class color {
        private color() {}
        public static int bg = 2131034146;
        public static int panel = 2131034916;
        public static int accent = 2131034137;
        public static int text = 2131034937;
        public static int muted = 2131034912;
        public static int danger = 2131034159;
    }
}
