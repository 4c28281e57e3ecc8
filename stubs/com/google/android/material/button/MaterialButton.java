// Stand-in for the material components button, used by MaterialButtonHelper; not the real library.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Applies none of the real MaterialButton's styling: no shape, stroke or ripple.
 */
public class MaterialButton extends AppCompatButton {
    public MaterialButton(Context context) { super(context); }
    public MaterialButton(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Sets the background that the helper builds. */
    public void setInternalBackground(Drawable background) { super.setBackgroundDrawable(background); }
}
