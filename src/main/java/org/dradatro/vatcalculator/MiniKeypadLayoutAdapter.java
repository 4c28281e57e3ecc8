/*
 * Fills a 12-key digit pad: bindViews picks keysLarge for portrait or keysSmall otherwise, pairs
 * the i-th referenced view of this ConstraintHelper with the i-th key, and styles each one. Unlike
 * the full keypad it has no flag key, and only CLEAR keys get a distinct background.
 */
package org.dradatro.vatcalculator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.CalculatorKey;
import unnamed.KeyType;

public class MiniKeypadLayoutAdapter extends androidx.constraintlayout.widget.ConstraintHelper{

  /**
   * Both arrays hold the same 12 keys; only their order, and so the referenced view each key lands
   * on, differs.
   */
  public CalculatorKey[] keysLarge = {CalculatorKey.SEVEN, CalculatorKey.EIGHT, CalculatorKey.NINE, CalculatorKey.FOUR, CalculatorKey.FIVE, CalculatorKey.SIX, CalculatorKey.ONE, CalculatorKey.TWO, CalculatorKey.THREE, CalculatorKey.ZERO, CalculatorKey.DECIMAL_SEP, CalculatorKey.DEL};
  public CalculatorKey[] keysSmall = {CalculatorKey.SEVEN, CalculatorKey.EIGHT, CalculatorKey.NINE, CalculatorKey.FOUR, CalculatorKey.FIVE, CalculatorKey.SIX, CalculatorKey.DEL, CalculatorKey.ZERO, CalculatorKey.DECIMAL_SEP, CalculatorKey.ONE, CalculatorKey.TWO, CalculatorKey.THREE}; // diverso da keysLarge, solo layout


  public CalculatorKey[] currentKeys;
  public ButtonView[] buttonViews;
  public Context context;

  public MiniKeypadLayoutAdapter(Context context, AttributeSet attrs){
    super(context, attrs);
    this.context = context;
  }

  public void bindViews(ConstraintLayout parent, int orientation, int theme){

    selectKeys(orientation);

    buttonViews = new ButtonView[currentKeys.length];

    for (int i = 0; i < currentKeys.length; i++){
      // The referenced ids must number at least 12 and follow the key order.
      int id = getReferencedIds()[i];
      buttonViews[i] = parent.findViewById(id);
    }
    setButtons(theme);
  }

  public final void selectKeys(int orientation){

    // Any value other than portrait selects keysSmall.
    if (orientation == Configuration.ORIENTATION_PORTRAIT){
      // minitastiera portrait
      currentKeys = keysLarge;
    } else{
      // minitastiera landscape
      currentKeys = keysSmall;
    }
  }

  private void setButtons(int theme){
    for (int i = 0; i < currentKeys.length; i++){
      CalculatorKey key = currentKeys[i];

      // setto il tag della view corrente per utilizzarlo nel OnClickListener
      buttonViews[i].setTag(key);


      // Material backgrounds need a non-zero theme and API 21 or later; otherwise the classic
      // drawables are used, even with a material theme.
      if ((theme != 0) && (Build.VERSION.SDK_INT >= 21)){
        if (key.keyType == KeyType.CLEAR){
          buttonViews[i].setBackgroundResource(R.drawable.keypad_material_gray);
          // Every key gets the back drawable, so no image from an earlier binding remains.
          buttonViews[i].setFlag(R.drawable.back);
        } else{
          buttonViews[i].setBackgroundResource(R.drawable.keypad_material);
          buttonViews[i].setFlag(R.drawable.back);
        }
      } else{
        if (key.keyType == KeyType.CLEAR){
          buttonViews[i].setBackgroundResource(R.drawable.keypad_clear);
          buttonViews[i].setFlag(R.drawable.back);
        } else{
          buttonViews[i].setBackgroundResource(R.drawable.keypad);
          buttonViews[i].setFlag(R.drawable.back);
        }
      }

      buttonViews[i].setText(currentKeys[i].getLabel());
    }
  }

  public ButtonView[] getButtonViews(){
    return buttonViews;
  }
}
