/*
 * Creates a Typeface from an asset path through the context's AssetManager, with no caching of its
 * own.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a typeface from the app's assets, e.g. "fonts/Digital.ttf".
 */
public class FontHelper {

    public static Typeface loadTypeface(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
