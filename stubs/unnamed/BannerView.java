package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the mobile ads SDK's banner view: shows a plain placeholder of the ad size (a solid
 * colour and a short text) and, like a banner, loads again every minute while resumed, counting
 * the loads in its text; no ad service is reached. Not the real SDK.
 */
public class BannerView extends FrameLayout {
    private static final long REFRESH_MILLIS = 60000;
    private final TextView text;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd(request);
        }
    };
    private String adUnitId;
    private BannerSize size;
    private BannerRequest request;
    private int loads;
    private boolean paused;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize size) {
        this.size = size;
        requestLayout();
    }

    public void loadAd(BannerRequest request) {
        if (adUnitId == null || size == null)
            throw new IllegalStateException("The ad size and ad unit id must be set before loadAd");
        if (destroyed)
            return;
        this.request = request;
        loads++;
        text.setText("Ad " + size.getWidth() + "x" + size.getHeight() + " #" + loads);
        removeCallbacks(refresh);
        if (!paused)
            postDelayed(refresh, REFRESH_MILLIS);
    }

    public void pause() {
        paused = true;
        removeCallbacks(refresh);
    }

    public void resume() {
        paused = false;
        removeCallbacks(refresh);
        if (request != null && !destroyed)
            postDelayed(refresh, REFRESH_MILLIS);
    }

    public void destroy() {
        destroyed = true;
        removeCallbacks(refresh);
        removeAllViews();
    }

    /** The view takes the ad size, in pixels. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (size != null) {
            float density = getResources().getDisplayMetrics().density;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(size.getWidth() * density), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(size.getHeight() * density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
