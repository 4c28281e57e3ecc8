/*
 * Declares the contract for an ad object. The host drives it through lifecycle calls, binds it to
 * a view together with maps of asset and clickable views, and forwards touches. It reports
 * impressions and shown events, builds JSON from those views, and saves and restores its state
 * through a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import org.json.JSONObject;

public interface NativeAdBridge {

    boolean isReady();

    boolean isOpen();

    int getType();

    void onCreate(Bundle bundle);

    void setTag(String tag);

    void onTouch(View view, MotionEvent event, View rootView);

    JSONObject createAdJson(View view, Map assetViews, Map clickableViews, ImageView.ScaleType scaleType);

    /**
     * trackImpression takes the same arguments as trackAdShown plus a trailing int.
     */
    void trackImpression(View view, View rootView, Map assetViews, Map clickableViews, boolean flag, ImageView.ScaleType scaleType, int value);

    void prepareAd(View view, Map assetViews, Map clickableViews, ImageView.ScaleType scaleType);

    void onResume();

    void onPause();

    void onDestroy();

    void setListener(AdStateListener listener);

    void registerView(View view, Map views);

    void setCallback(AdCallback callback);

    void setOptions(AdOptions options);

    boolean restoreState(Bundle bundle);

    void release();

    void unregisterView(View view);

    void attachListeners(View view, Map assetViews, Map clickableViews, View.OnTouchListener touchListener, View.OnClickListener clickListener);

    void stop();

    JSONObject createAdJsonCompact(View view, Map assetViews, Map clickableViews, ImageView.ScaleType scaleType);

    void trackAdShown(View view, View rootView, Map assetViews, Map clickableViews, boolean flag, ImageView.ScaleType scaleType);

    void saveState(Bundle bundle);

    void start();
}
