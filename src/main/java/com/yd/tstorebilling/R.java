package com.yd.tstorebilling;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int buy_gas=0x7f020000;
        public static int drive=0x7f020001;
        public static int free=0x7f020002;
        public static int gas0=0x7f020003;
        public static int gas1=0x7f020004;
        public static int gas2=0x7f020005;
        public static int gas3=0x7f020006;
        public static int gas4=0x7f020007;
        public static int gas_inf=0x7f020008;
        public static int ic_action_search=0x7f020009;
        public static int ic_launcher=0x7f02000a;
        public static int infinite_gas=0x7f02000b;
        public static int premium=0x7f02000c;
        public static int title=0x7f02000d;
        public static int upgrade_app=0x7f02000e;
        public static int wait=0x7f02000f;
    }
    public static final class id {
        public static int free_or_premium=0x7f070002;
        public static int gas_gauge=0x7f070003;
        public static int menu_settings=0x7f070004;
        public static int screen_main=0x7f070001;
        public static int screen_wait=0x7f070000;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
    }
    public static final class menu {
        public static int activity_main=0x7f060000;
    }
    public static final class string {
        public static int app_name=0x7f040000;
        public static int hello_world=0x7f040001;
        public static int menu_settings=0x7f040002;
        public static int title_activity_main=0x7f040003;
    }
    public static final class style {
        public static int AppTheme=0x7f050000;
    }
}
