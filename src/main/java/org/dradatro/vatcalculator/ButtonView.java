/*
 * Compound key view that inflates the button layout into itself and exposes setText for its
 * auto-resizing label and setFlag for its image, which the keypad adapters use to fill each key.
 */
package org.dradatro.vatcalculator;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ButtonView extends ConstraintLayout{

  public View inflatedView;
  public TextView textView;
  public ImageView flagImage;

  public ButtonView(Context context, AttributeSet attrs){
    super(context, attrs);

    inflateLayout(context);
  }

  public final void inflateLayout(Context context){
    final LayoutInflater layoutInflater
        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    if (null != layoutInflater){
      //noinspection ConstantConditions
      inflatedView = layoutInflater.inflate(R.layout.button, this);

      // The layout's text_button must be an AutoResizeTextView, or this cast throws during
      // construction.
      textView = (AutoResizeTextView) findViewById(R.id.text_button);
      flagImage = findViewById(R.id.image_button);
    }
  }

  public void setFlag(int flag){
    // flag is a drawable resource id, decoded to a bitmap on each call.
    flagImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), flag));
  }

  public void setText(CharSequence text){
    textView.setText(text);
  }

}
