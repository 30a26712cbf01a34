package com.obmeren;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int contents_text=0x7f050000;
        public static final int status_text=0x7f050002;
        public static final int status_view=0x7f050001;
        public static final int transparent=0x7f050003;
        public static final int viewfinder_frame=0x7f050004;
        public static final int viewfinder_mask=0x7f050005;
    }
    public static final class drawable {
        public static final int barcodeimage=0x7f020000;
        public static final int cancelvin=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int auto_focus=0x7f060000;
        public static final int decode=0x7f060001;
        public static final int decode_failed=0x7f060002;
        public static final int decode_succeeded=0x7f060003;
        public static final int quit=0x7f060004;
        public static final int restart_preview=0x7f060005;
        public static final int return_scan_result=0x7f060006;
        public static final int preview_view=0x7f060007;
        public static final int viewfinder_view=0x7f060008;
    }
    public static final class layout {
        public static final int capture=0x7f030000;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int contents_text=0x7f070001;
        public static final int preferences_front_light_title=0x7f070002;
        public static final int preferences_play_beep_title=0x7f070003;
        public static final int preferences_vibrate_title=0x7f070004;
        public static final int msg_default_status=0x7f070005;
        public static final int msg_camera_framework_bug=0x7f070006;
    }
}
