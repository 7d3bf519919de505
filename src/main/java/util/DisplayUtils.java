/*
 * Static helpers for status bar height, screen size and dp/px conversion. Each call reads the
 * Context's resources or the WindowManager's display metrics afresh.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Looks up the platform dimen status_bar_height by name. Returns 0 when it is not found or
     * when any lookup throws.
     */
    public static int getStatusBarHeight(Context context) {
        int autoResult = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                autoResult = context.getResources().getDimensionPixelSize(resourceId);
            }
            return autoResult;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the default display's metrics. Without a WindowManager the new DisplayMetrics stays
     * unfilled, so the result is 0.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Same as getScreenHeight but returns the width, which is also 0 when there is no
     * WindowManager.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }


    /**
     * Divides by density and adds 0.5 before truncating: 301 px at density 2.0 gives 150.5 + 0.5 =
     * 151. If the density lookup throws, the input is returned truncated and unconverted.
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }

        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Multiplies by density and adds 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5
     * = 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpValue;
        }
        return (int) (dpValue * scale + 0.5f);
    }
}
