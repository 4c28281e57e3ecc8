package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Stand-in for the mobile ads SDK's adaptive banner size: the height of a 320x50 banner scaled to
 * the width, kept within 50 dp and the smaller of 90 dp and 15% of the screen height in that
 * orientation. Sizes are in dp. Not the real SDK.
 */
public final class BannerSize {
    private final int width;
    private final int height;

    private BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerSize getPortraitAdaptiveSize(Context context, int width) {
        return adaptive(context, width, Configuration.ORIENTATION_PORTRAIT);
    }

    public static BannerSize getLandscapeAdaptiveSize(Context context, int width) {
        return adaptive(context, width, Configuration.ORIENTATION_LANDSCAPE);
    }

    public static BannerSize getCurrentOrientationAdaptiveSize(Context context, int width) {
        return adaptive(context, width, context.getResources().getConfiguration().orientation);
    }

    private static BannerSize adaptive(Context context, int width, int orientation) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float w = metrics.widthPixels / metrics.density;
        float h = metrics.heightPixels / metrics.density;
        float screenHeight = orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(w, h) : Math.max(w, h);
        int height = Math.min(Math.round(width * 50f / 320f), Math.min(90, (int) (screenHeight * 0.15f)));
        return new BannerSize(width, Math.max(50, height));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
