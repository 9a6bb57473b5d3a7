package com.brinedor.simplead;

public final class R {
    public static final class attr {
        public static final int dividerWidth = 2130772152;
    }

    public static final class drawable {
        public static final int dot = 2130837893;
        public static final int view_roundbackground = 2130838066;
    }

    public static final class id {
        public static final int ad_divider_line = 2131558869;
        public static final int adbody_parent = 2131558863;
        public static final int clickRounder = 2131558866;
        public static final int click_frame = 2131558865;
        public static final int icon_bg = 2131558858;
        public static final int icon_frame = 2131558856;
        public static final int icon_roundbg = 2131558857;
        public static final int imageFrame = 2131558853;
        public static final int nativeAdBody = 2131558864;
        public static final int nativeAdCallToAction = 2131558868;
        public static final int nativeAdContainer = 2131558852;
        public static final int nativeAdIcon = 2131558859;
        public static final int nativeAdImage = 2131558854;
        public static final int nativeAdSocialContext = 2131558855;
        public static final int nativeAdTitle = 2131558862;
        public static final int nativeFrameLayout = 2131558851;
        public static final int roungbg = 2131558867;
        public static final int text_frame = 2131558860;
        public static final int title_parent = 2131558861;
    }

    public static final class layout {
        public static final int native_ad_view = 2130968669;
    }

    public static final class string {
        public static final int app_name = 2131230785;
        public static final int no_network_connection_toast = 2131230992;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361803;
        public static final int AppTheme = 2131361952;
    }

    public static final class styleable {
        public static final int[] HorizontalListView = {16842976, 16843049, 16843685, 2130772152};
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
    }
}
