package com.example.android.scrolltricks;

public final class R {
    public static final class anim {
        public static final int push_left_in = 2130968607;
    }
    public static final class color {
        public static final int bottom_item = 2131361884;
        public static final int bottom_item_alt = 2131361885;
        public static final int sticky_item_text = 2131362043;
        public static final int top_item = 2131362011;
    }
    public static final class dimen {
        public static final int page_margin = 2131099910;
        public static final int sticky_height = 2131100125;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130838158;
        public static final int pao1 = 2130838273;
        public static final int pao2 = 2130838274;
        public static final int sticky_item_background = 2130838389;
    }
    public static final class id {
        public static final int pager = 2131428308;
        public static final int placeholder = 2131427592;
        public static final int scroll_view = 2131428278;
        public static final int sticky = 2131428279;
    }
    public static final class layout {
        public static final int activity_main = 2130903063;
        public static final int fragment_content = 2130903273;
    }
    public static final class string {
        public static final int app_name = 2131231056;
        public static final int quick_return_item = 2131231274;
        public static final int sticky_item = 2131231324;
    }
    public static final class style {
        public static final int Item = 2131165202;
        public static final int Item_Bottom = 2131165203;
        public static final int Item_Bottom_Alt = 2131165204;
        public static final int Item_Sticky = 2131165205;
        public static final int Item_Top = 2131165206;
    }
}
