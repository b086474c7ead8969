package com.example.lib_cos;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820606;
        public static final int dialog_title = 2131820736;
        public static final int no = 2131820997;
        public static final int yes = 2131822014;

        private string() {
        }
    }

    public static final class layout {
        public static final int activity_log = 2131492922;
        public static final int dialog_log = 2131493074;
        public static final int item_log = 2131493235;

        private layout() {
        }
    }

    public static final class id {
        public static final int backId = 2131296367;
        public static final int item_list = 2131296925;
        public static final int noId = 2131297473;
        public static final int pathId = 2131297520;
        public static final int titleId = 2131298367;
        public static final int titleLayoutId = 2131298369;
        public static final int yesId = 2131299087;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ic_keyboard_arrow_left_white_36dp = 2131231970;
        public static final int ic_share_black_24dp = 2131232003;

        private drawable() {
        }
    }

    public static final class color {
        public static final int burlywood = 2131099703;
        public static final int translucent_background = 2131100361;

        private color() {
        }
    }
}
