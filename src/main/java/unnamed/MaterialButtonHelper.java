/*
 * Builds and maintains the layered background of a MaterialButton: a stroke overlay and a filled
 * shape, wrapped with a ripple and inset by the configured margins. loadFromAttributes reads the
 * styled values once. It then either builds this internal background or, when the layout supplies
 * its own background, switches to tinting that one and sets backgroundOverwritten. Later setters
 * store a value and push it into the live layers found through getLayer and getMaskDrawable, which
 * depend on the layer order that createBackground produces. On API 21 to 22, shape changes rebuild
 * the whole background instead of updating the layers.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;

public class MaterialButtonHelper {

  /**
   * True only on API 21 and 22, where updateShape rebuilds the background rather than reshaping
   * the layers.
   */
  public static final boolean IS_LOLLIPOP_ONLY =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
          && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
  /**
   * API 21 and up use a platform RippleDrawable as the outer layer; below that, a
   * RippleShapeDrawable sits as a third layer.
   */
  public static final boolean SUPPORTS_LOLLIPOP =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  public final MaterialButton button;
  public ShapeAppearance shapeAppearance;

  /**
   * Insets in pixels, applied both as InsetDrawable margins around the background and as extra
   * button padding.
   */
  public int insetLeft;

  public int insetTop;

  public int insetBottom;

  public int insetRight;

  public int cornerRadius;

  public PorterDuff.Mode backgroundTintMode;

  public ColorStateList backgroundTint;

  public ColorStateList strokeColor;

  public int strokeWidth;

  public ColorStateList rippleColor;

  public boolean checkable = false;

  /**
   * Set once a background comes from the layout; from then on, updateInsets and the API 21 to 22
   * branch of updateShape no longer rebuild the internal background.
   */
  public boolean backgroundOverwritten = false;

  /**
   * Tells an explicitly set radius apart from the default 0, so setCornerRadius(0) still takes
   * effect on its first call.
   */
  public boolean cornerRadiusSet = false;

  public boolean clickable;

  public boolean enabledBackground = true;

  /**
   * Outer drawable from the last createBackground. On API 21+ it is a RippleDrawable whose layer 0
   * is an InsetDrawable around [stroke, shape] and whose layer 1 is the mask. Below that it is
   * [stroke, shape, mask] without the inset wrapper. Null until a background is built.
   */
  public LayerDrawable layerDrawable;

  public int cornerRadiusOffset;

  public Drawable maskDrawable;

  public MaterialButtonHelper(MaterialButton button, ShapeAppearance shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * Rebuilds the stroke colors so that the theme's checked stroke color appears, or the stroke
   * becomes transparent.
   */
  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
    updateButtonColors();
  }

  public void setStrokeColor(ColorStateList strokeColor) {
    // Reference comparison: an equal but distinct ColorStateList object still triggers an update.
    if (this.strokeColor != strokeColor) {
      this.strokeColor = strokeColor;
      updateButtonColors();
    }
  }

  public void setStrokeWidth(int strokeWidth) {
    if (this.strokeWidth != strokeWidth) {
      this.strokeWidth = strokeWidth;
      updateButtonColors();
    }
  }

  public void setBackgroundTint(ColorStateList backgroundTint) {
    if (this.backgroundTint != backgroundTint) {
      this.backgroundTint = backgroundTint;

      // Only the live shape layer is retinted here; a later createBackground reads the stored
      // field.
      if (getBackgroundLayer() != null) {
        DrawableCompat.setTintList(getBackgroundLayer(), backgroundTint);
      }
    }
  }

  public void setBackgroundTintMode(PorterDuff.Mode backgroundTintMode) {
    if (this.backgroundTintMode != backgroundTintMode) {
      this.backgroundTintMode = backgroundTintMode;

      if (getBackgroundLayer() != null && backgroundTintMode != null) {
        DrawableCompat.setTintMode(getBackgroundLayer(), backgroundTintMode);
      }
    }
  }

  /**
   * Shifts top and bottom padding by exactly the change in inset. Example: padding top 10, old
   * inset 6 and new inset 8 give padding 12. The paddings are read first because replacing the
   * background can change the view's padding.
   */
  public final void updateInsets(int insetTop, int insetBottom) {
    int paddingStart = ViewCompat.getPaddingStart(button);
    int paddingTop = button.getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(button);
    int paddingBottom = button.getPaddingBottom();

    int oldInsetTop = this.insetTop;
    int oldInsetBottom = this.insetBottom;
    this.insetBottom = insetBottom;
    this.insetTop = insetTop;

    if (!backgroundOverwritten) {
      updateInternalBackground();
    }

    ViewCompat.setPaddingRelative(
        button, paddingStart, paddingTop + insetTop - oldInsetTop, paddingEnd, paddingBottom + insetBottom - oldInsetBottom);
  }

  public void loadFromAttributes(TypedArray a) {
    insetLeft = a.getDimensionPixelOffset(ButtonAttrs.insetLeft, 0);
    insetRight = a.getDimensionPixelOffset(ButtonAttrs.insetRight,   0);
    insetTop = a.getDimensionPixelOffset(ButtonAttrs.insetTop, 0);
    insetBottom = a.getDimensionPixelOffset(ButtonAttrs.insetBottom, 0);
    if (a.hasValue(ButtonAttrs.cornerRadius)) {
      cornerRadius = a.getDimensionPixelSize(ButtonAttrs.cornerRadius, -1);
      setShapeAppearance(shapeAppearance.withCornerSize(cornerRadius));

      cornerRadiusSet = true;
    }

    strokeWidth = a.getDimensionPixelSize(ButtonAttrs.strokeWidth, 0);
    // A missing tint-mode attribute is read as -1, with SRC_IN passed as the fallback mode.
    backgroundTintMode = TintModes.parse(a.getInt(ButtonAttrs.backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);
    backgroundTint = ResourceColors.getColorStateList(button.getContext(), a, ButtonAttrs.backgroundTint);
    strokeColor = ResourceColors.getColorStateList(button.getContext(), a, ButtonAttrs.strokeColor);

    rippleColor = ResourceColors.getColorStateList(button.getContext(), a, ButtonAttrs.rippleColor);

    clickable = a.getBoolean(ButtonAttrs.clickable, false);

    cornerRadiusOffset = a.getDimensionPixelSize(ButtonAttrs.cornerRadiusOffset, 0);


    enabledBackground = a.getBoolean(ButtonAttrs.enabledBackground, true);




    int paddingStart = ViewCompat.getPaddingStart(button);
    int paddingTop = button.getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(button);
    int paddingBottom = button.getPaddingBottom();

    // A background from the layout takes precedence: it is tinted through the support tint API
    // instead of being replaced.
    if (a.hasValue(ButtonAttrs.background)) {
      applySupportBackgroundTint();
    } else {
      updateInternalBackground();
    }

    // Insets are added on top of the padding read above, e.g. paddingTop 16 with insetTop 6
    // becomes 22; a second call would add them again.
    ViewCompat.setPaddingRelative(
        button,
        paddingStart + insetLeft,
        paddingTop + insetTop,
        paddingEnd + insetRight,
        paddingBottom + insetBottom);
  }

  /**
   * Installs a freshly built background, then gives its shape layer the corner offset and the
   * button's current drawable state so that state-based tints match right away.
   */
  public final void updateInternalBackground() {
    button.setInternalBackground(createBackground());

    ShapeLayerDrawable materialShapeDrawable = getBackgroundLayer();
    if (materialShapeDrawable != null) {

      materialShapeDrawable.setCornerRadiusOffset(cornerRadiusOffset);
      materialShapeDrawable.setState(button.getDrawableState());
    }
  }

  public void applySupportBackgroundTint() {

    // Marks the background as external so that later inset and shape updates leave it alone.
    backgroundOverwritten = true;

    button.setSupportBackgroundTintList(backgroundTint);
    button.setSupportBackgroundTintMode(backgroundTintMode);
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(int radius) {
    // Skips only when the same radius was already set explicitly; otherwise a new shape appearance
    // with that corner size is pushed to the layers.
    if (cornerRadiusSet && cornerRadius == radius) {
      return;
    }

    cornerRadius = radius;
    cornerRadiusSet = true;
    setShapeAppearance(shapeAppearance.withCornerSize(radius));
  }

  public void setRippleColor(ColorStateList rippleColor) {
    if (this.rippleColor != rippleColor) {
      this.rippleColor = rippleColor;
      // Updates the live ripple only when the current background is the expected ripple type;
      // otherwise only the field changes, and createBackground uses it the next time it runs.
      if (SUPPORTS_LOLLIPOP && button.getBackground() instanceof RippleDrawable) {
        ((RippleDrawable) button.getBackground()).setColor(RippleColors.toRippleColor(rippleColor));
      } else if (!SUPPORTS_LOLLIPOP && button.getBackground() instanceof RippleShapeDrawable) {
        ((RippleShapeDrawable) button.getBackground()).setTintList(RippleColors.toRippleColor(rippleColor));
      }
    }
  }

  public void setShapeAppearance(ShapeAppearance shapeAppearance) {
    this.shapeAppearance = shapeAppearance;
    updateShape(shapeAppearance);
  }

  public boolean isEnabledBackground() {
    return enabledBackground;
  }

  public final void updateShape(ShapeAppearance shapeAppearance) {
    // On API 21 to 22 with the internal background, the whole background is rebuilt and the
    // earlier padding restored; otherwise each layer that exists takes the new shape.
    if (IS_LOLLIPOP_ONLY && !backgroundOverwritten) {
      int paddingStart = ViewCompat.getPaddingStart(button);
      int paddingTop = button.getPaddingTop();
      int paddingEnd = ViewCompat.getPaddingEnd(button);
      int paddingBottom = button.getPaddingBottom();
      updateInternalBackground();
      // Re-apply the padding after the background has been replaced.
      ViewCompat.setPaddingRelative(button, paddingStart, paddingTop, paddingEnd, paddingBottom);
    } else {
      if (getBackgroundLayer() != null) {
        getBackgroundLayer().setShapeAppearanceModel(shapeAppearance);
      }
      if (getStrokeLayer() != null) {
        getStrokeLayer().setShapeAppearanceModel(shapeAppearance);
      }
      if (getMaskDrawable() != null) {
        getMaskDrawable().setShapeAppearanceModel(shapeAppearance);
      }
    }
  }

  public ShapeAppearanceHolder getMaskDrawable() {
    // Three layers means the pre-21 stack with the mask at index 2; two layers means the API 21+
    // ripple with the mask at index 1; fewer layers give null.
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
      if (layerDrawable.getNumberOfLayers() > 2) {
        // Pre L, the mask drawable is the third layer
        return (ShapeAppearanceHolder) layerDrawable.getDrawable(2);
      } else {
        // L+, the mask drawable is the second layer (the first is the inset drawable for the button)
        return (ShapeAppearanceHolder) layerDrawable.getDrawable(1);
      }
    }
    return null;
  }

  /**
   * Keeps the mask inside the insets. Example: width 200, height 48, insets of 4 left and right
   * and 6 top and bottom give bounds (4, 6, 196, 42). Does nothing until createBackground has set
   * the mask.
   */
  public void updateMaskBounds(int height, int width) {
    if (maskDrawable != null) {
      maskDrawable.setBounds(insetLeft, insetTop, width - insetRight, height - insetBottom);
    }
  }

  public final ShapeLayerDrawable getStrokeLayer() {
    return getLayer(true);
  }

  public ShapeLayerDrawable getBackgroundLayer() {
    return getLayer(false);
  }

  public int getStrokeWidth() {
    return strokeWidth;
  }

  public ColorStateList getStrokeColor() {
    return strokeColor;
  }

  public ColorStateList getRippleColor() {
    return rippleColor;
  }

  public ShapeAppearance getShapeAppearance() {
    return shapeAppearance;
  }

  public boolean isBackgroundOverwritten() {
    return backgroundOverwritten;
  }

  /**
   * Sets a single color tint on the shape layer without changing the stored backgroundTint.
   */
  public void setBackgroundColor(int color) {
    if (getBackgroundLayer() != null) {
      getBackgroundLayer().setTint(color);
    }
  }

  public ColorStateList getBackgroundTint() {
    return backgroundTint;
  }

  public PorterDuff.Mode getBackgroundTintMode() {
    return backgroundTintMode;
  }

  public int getInsetTop() {
    return insetTop;
  }

  public int getInsetBottom() {
    return insetBottom;
  }

  public boolean isClickable() {
    return clickable;
  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  /**
   * The shape layer takes the configured stroke, while the overlay takes a solid stroke of the
   * same width in the theme's checked color when checkable, else transparent. Nothing changes
   * while no internal background exists.
   */
  public final void updateButtonColors() {
    ShapeLayerDrawable buttonShape = getBackgroundLayer();
    ShapeLayerDrawable buttonStroke = getStrokeLayer();
    if (buttonShape != null) {
      buttonShape.setStroke(strokeWidth, strokeColor);

      if (buttonStroke != null) {
        int strokeColor = checkable
            ? ThemeColors.getColor(button, MaterialAttr.checkedStrokeColor)
            : Color.TRANSPARENT;
        buttonStroke.setSolidStroke(strokeWidth, strokeColor);
      }
    }
  }

  /**
   * Builds the layers in the order that getLayer and getMaskDrawable expect, and stores
   * layerDrawable and maskDrawable as side effects.
   */
  public final Drawable createBackground() {
  ShapeLayerDrawable shapeDrawable = new ShapeLayerDrawable(shapeAppearance);

    shapeDrawable.initElevationOverlay(button.getContext());
    DrawableCompat.setTintList(shapeDrawable, backgroundTint);
    if (backgroundTintMode != null) {
      DrawableCompat.setTintMode(shapeDrawable, backgroundTintMode);
    }

    shapeDrawable.setStroke(strokeWidth, strokeColor);

   ShapeLayerDrawable shapeStrokeDrawable =
        new ShapeLayerDrawable(shapeAppearance);
    // The overlay has a transparent fill, so only its stroke shows over the shape.
    shapeStrokeDrawable.setTint(Color.TRANSPARENT);
    int strokeColor = checkable
        ? ThemeColors.getColor(button, MaterialAttr.checkedStrokeColor)
        : Color.TRANSPARENT;
    shapeStrokeDrawable.setSolidStroke(strokeWidth, strokeColor);

    // A white mask confines the ripple to the shape's outline; the ripple color comes from
    // rippleColor.
    if (SUPPORTS_LOLLIPOP) {
      maskDrawable = new ShapeLayerDrawable(shapeAppearance);
      DrawableCompat.setTint(maskDrawable, Color.WHITE);
      layerDrawable = new RippleDrawable(
          RippleColors.toRippleColor(rippleColor), insetLayer(new LayerDrawable(
              new Drawable[]{shapeStrokeDrawable, shapeDrawable})), maskDrawable);
      return layerDrawable;
    }

 // Below API 21 the ripple is a tinted shape drawn as the top layer, and the whole stack is inset
 // rather than only the inner layers.
 RippleShapeDrawable rippleShapeDrawable =
        new RippleShapeDrawable(shapeAppearance);
    DrawableCompat.setTintList(
        rippleShapeDrawable,
        RippleColors.toRippleColor(rippleColor));
    maskDrawable = rippleShapeDrawable;
    layerDrawable =
        new LayerDrawable(new Drawable[] {shapeStrokeDrawable, shapeDrawable, maskDrawable});
    return insetLayer(layerDrawable);
  }

  public final InsetDrawable insetLayer(Drawable layer) {
    return new InsetDrawable(layer, insetLeft, insetTop, insetRight, insetBottom);
  }

  /**
   * On API 21+ this unwraps ripple layer 0 and then the InsetDrawable to reach the inner stack. In
   * both layouts index 0 is the stroke layer and index 1 the shape layer. Returns null before any
   * background exists.
   */
  public final ShapeLayerDrawable getLayer(boolean getStrokeDrawable) {
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
      if (SUPPORTS_LOLLIPOP) {
        LayerDrawable insetLayer = (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0))
            .getDrawable();
        return (ShapeLayerDrawable) insetLayer.getDrawable(getStrokeDrawable ? 0 : 1);
      } else {
        return (ShapeLayerDrawable) layerDrawable.getDrawable(getStrokeDrawable ? 0 : 1);
      }
    }

    return null;
  }

  public void setEnabledBackground(boolean enabled) {
    this.enabledBackground = enabled;
  }

  /**
   * Each inset setter keeps the other vertical inset unchanged.
   */
  public void setInsetBottom(int newBottom) {
    updateInsets(insetTop, newBottom);
  }

  public void setInsetTop(int newTop) {
    updateInsets(newTop, insetBottom);
  }
}
