// Stand-in for the material components shape, tint and theme helpers, used by MaterialButtonHelper; not the
// real library.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

record ShapeAppearance(float cornerSize) {
    ShapeAppearance withCornerSize(int cornerSize) { return new ShapeAppearance(cornerSize); }
}

interface ShapeAppearanceHolder { void setShapeAppearanceModel(ShapeAppearance shape); }

/** A rounded rectangle filled with its tint and outlined with its stroke. */
class ShapeLayerDrawable extends Drawable implements ShapeAppearanceHolder {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    ShapeAppearance shape;
    ColorStateList fillTint, strokeTint;
    int strokeWidth, cornerRadiusOffset;

    ShapeLayerDrawable(ShapeAppearance shape) {
        this.shape = shape;
        stroke.setStyle(Paint.Style.STROKE);
    }

    @Override public void setShapeAppearanceModel(ShapeAppearance shape) { this.shape = shape; invalidateSelf(); }
    void setCornerRadiusOffset(int offset) { cornerRadiusOffset = offset; invalidateSelf(); }
    void setStroke(int width, ColorStateList color) { strokeWidth = width; strokeTint = color; invalidateSelf(); }
    void setSolidStroke(int width, int color) { setStroke(width, ColorStateList.valueOf(color)); }
    /** Elevation overlays are not drawn by this stand-in. */
    void initElevationOverlay(Context context) {}

    @Override public void setTintList(ColorStateList tint) { fillTint = tint; invalidateSelf(); }
    @Override public boolean isStateful() { return true; }
    @Override protected boolean onStateChange(int[] state) { invalidateSelf(); return true; }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        r.inset(strokeWidth / 2f, strokeWidth / 2f);
        float radius = Math.max(0f, shape.cornerSize() - cornerRadiusOffset);
        fill.setColor(colorOf(fillTint));
        canvas.drawRoundRect(r, radius, radius, fill);
        if (strokeWidth > 0) {
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(colorOf(strokeTint));
            canvas.drawRoundRect(r, radius, radius, stroke);
        }
    }

    private int colorOf(ColorStateList list) {
        return list == null ? Color.TRANSPARENT : list.getColorForState(getState(), list.getDefaultColor());
    }

    @Override public void setAlpha(int alpha) { fill.setAlpha(alpha); stroke.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter filter) { fill.setColorFilter(filter); stroke.setColorFilter(filter); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}

/** The pre-Lollipop ripple: the shape filled with the ripple color. */
final class RippleShapeDrawable extends ShapeLayerDrawable {
    RippleShapeDrawable(ShapeAppearance shape) { super(shape); }
}

final class RippleColors {
    static ColorStateList toRippleColor(ColorStateList color) { return color != null ? color : ColorStateList.valueOf(Color.TRANSPARENT); }
}

/** Values of the android:tintMode enum. */
final class TintModes {
    static PorterDuff.Mode parse(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3: return PorterDuff.Mode.SRC_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 14: return PorterDuff.Mode.MULTIPLY;
            case 15: return PorterDuff.Mode.SCREEN;
            case 16: return PorterDuff.Mode.ADD;
            default: return defaultMode;
        }
    }
}

final class ResourceColors {
    /**
     * In this stub the context is not used and the value comes straight from the TypedArray. The
     * material library's version uses the context to load a referenced color resource through
     * AppCompat, so theme attributes inside that resource get resolved.
     */
    static ColorStateList getColorStateList(Context context, TypedArray a, int index) { return a.getColorStateList(index); }
}

final class ThemeColors {
    static int getColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("The theme has no attribute 0x" + Integer.toHexString(attr));
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }
}

final class MaterialAttr {
    static final int checkedStrokeColor = androidx.appcompat.R.attr.colorControlActivated;
}

/** Indices into the TypedArray that the caller of loadFromAttributes obtains, in this order. */
final class ButtonAttrs {
    static final int insetLeft = 0, insetRight = 1, insetTop = 2, insetBottom = 3, cornerRadius = 4, strokeWidth = 5,
            backgroundTintMode = 6, backgroundTint = 7, strokeColor = 8, rippleColor = 9, clickable = 10,
            cornerRadiusOffset = 11, enabledBackground = 12, background = 13;
}
