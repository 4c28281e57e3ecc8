/*
 * Popup window that reads its overlapAnchor flag and popup background from AppCompat styled
 * attributes while it is constructed. The flag is kept in a field only on old platforms, where
 * each showAsDropDown and update override applies it by hand. On newer platforms the overrides
 * pass offsets through unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.widget.PopupWindowCompat;

/**
 * On API below 21, the anchor-offset option is emulated by shifting yoff up by the anchor height.
 * On newer versions it is passed to PopupWindowCompat.
 */
public class OffsetPopupWindow extends PopupWindow {
    /**
     * Evaluated once when the class loads, and every branch below reads this constant.
     */
    public static final boolean LEGACY_PRE_LOLLIPOP = (Build.VERSION.SDK_INT < 21);
    public boolean anchorOffsetEnabled;

    public OffsetPopupWindow(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.PopupWindow,
                defStyleAttr, defStyleRes);
        // Only an explicit overlapAnchor attribute changes the setting; without it the window
        // keeps its default.
        if (attributes.hasValue(R.styleable.PopupWindow_overlapAnchor)) {
            this.setAnchorOffsetEnabled(attributes.getBoolean(R.styleable.PopupWindow_overlapAnchor, false));
        }

        this.setBackgroundDrawable(attributes.getDrawable(R.styleable.PopupWindow_android_popupBackground));
        // Recycle only after the last read, because the array must not be touched once it is
        // recycled.
        attributes.recycle();
    }

    public final void setAnchorOffsetEnabled(boolean anchorOffsetEnabled) {
        if (LEGACY_PRE_LOLLIPOP) {
            this.anchorOffsetEnabled = anchorOffsetEnabled;
        } else {
            PopupWindowCompat.setOverlapAnchor(this, anchorOffsetEnabled);
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (LEGACY_PRE_LOLLIPOP && this.anchorOffsetEnabled) {
            // Example: anchor height 48 and yoff 10 give yoff -38, so the popup's top sits 10
            // pixels below the anchor's top and covers it.
            yoff -= anchor.getHeight();
        }

        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (LEGACY_PRE_LOLLIPOP && this.anchorOffsetEnabled) {
            yoff -= anchor.getHeight();
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        // update moves a popup that is already showing, so it needs the same shift to keep the
        // overlap.
        if (LEGACY_PRE_LOLLIPOP && this.anchorOffsetEnabled) {
            yoff -= anchor.getHeight();
        }

        super.update(anchor, xoff, yoff, width, height);
    }
}
