package res;

import com.cytetia.youhuoandroid.R;

/** The app's resources that the auth page uses, by role. */
public final class AppRes {
    private AppRes() {
    }

    public static final class Strings {
        public static final int agreeFirstToast = R.string.agree_first_toast;
    }

    public static final class Drawables {
        public static final int backIcon = R.drawable.back_icon;
        public static final int logoIcon = R.drawable.logo_icon;
        public static final int numberSwitchIcon = R.drawable.number_switch_icon;
        public static final int youhuoIcon = R.drawable.youhuo_icon;
    }
}
