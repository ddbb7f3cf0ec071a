package com.brivofen.redlightgreenlight;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int desert=0x7f020000;
        public static final int desserroad=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
    }
    public static final class id {
        public static final int adView=0x7f0a0000;
        public static final int bGo=0x7f0a0004;
        public static final int bRestart=0x7f0a0002;
        public static final int exit=0x7f0a0007;
        public static final int framelayout=0x7f0a0001;
        public static final int imageView1=0x7f0a0005;
        public static final int instructions=0x7f0a0006;
        public static final int tvDisplay=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int gamescreen=0x7f030001;
        public static final int startgame=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int carcrash=0x7f050000;
        public static final int cheer=0x7f050001;
        public static final int ding=0x7f050002;
        public static final int tada=0x7f050003;
        public static final int wronghit=0x7f050004;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
