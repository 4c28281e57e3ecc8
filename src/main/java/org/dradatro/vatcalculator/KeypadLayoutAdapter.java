/*
 * Maps calculator keys onto the buttons listed in this ConstraintHelper's referenced ids.
 * bindViews stores the flag image and picks one of six key arrays by orientation, percentage mode
 * and theme. It pairs the i-th referenced view with the i-th key and styles each button.
 * updateKeys repeats the choice and styling on the same views, and setIntFlag swaps the image on
 * the flag button found while styling. bindViews has to run first, since it fills buttonViews.
 */
package org.dradatro.vatcalculator;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import unnamed.CalculatorKey;
import unnamed.DrawerAdActivity;

public class KeypadLayoutAdapter extends androidx.constraintlayout.widget.ConstraintHelper{

  /**
   * All six key arrays hold 20 keys with exactly one FLAG, so updateKeys can reuse the 20 views
   * from bindViews and every styling pass sets flagButtonIndex. Each percent array equals its sign
   * array with PERCENT in place of SIGN.
   */
  public final CalculatorKey[] signKeys = {CalculatorKey.SEVEN,
      CalculatorKey.EIGHT,
      CalculatorKey.NINE,
      CalculatorKey.DEL,
      CalculatorKey.CA,
      CalculatorKey.FOUR,
      CalculatorKey.FIVE,
      CalculatorKey.SIX,
      CalculatorKey.MULTIPLY,
      CalculatorKey.DIV,
      CalculatorKey.ONE,
      CalculatorKey.TWO,
      CalculatorKey.THREE,
      CalculatorKey.PLUS,
      CalculatorKey.MINUS,
      CalculatorKey.ZERO,
      CalculatorKey.DECIMAL_SEP,
      CalculatorKey.SIGN,
      CalculatorKey.CALCULATE,
      CalculatorKey.FLAG};

  public final CalculatorKey[] percentKeys = {CalculatorKey.SEVEN,
      CalculatorKey.EIGHT,
      CalculatorKey.NINE,
      CalculatorKey.DEL,
      CalculatorKey.CA,
      CalculatorKey.FOUR,
      CalculatorKey.FIVE,
      CalculatorKey.SIX,
      CalculatorKey.MULTIPLY,
      CalculatorKey.DIV,
      CalculatorKey.ONE,
      CalculatorKey.TWO,
      CalculatorKey.THREE,
      CalculatorKey.PLUS,
      CalculatorKey.MINUS,
      CalculatorKey.ZERO,
      CalculatorKey.DECIMAL_SEP,
      CalculatorKey.PERCENT,
      CalculatorKey.CALCULATE,
      CalculatorKey.FLAG};

  // tastiere landscape
  public final CalculatorKey[] signKeysPlain = new CalculatorKey[]{CalculatorKey.SIGN, CalculatorKey.DEL, CalculatorKey.CA, CalculatorKey.SEVEN, CalculatorKey.EIGHT, CalculatorKey.NINE, CalculatorKey.FOUR, CalculatorKey.FIVE, CalculatorKey.SIX, CalculatorKey.ONE, CalculatorKey.TWO, CalculatorKey.THREE, CalculatorKey.FLAG, CalculatorKey.DIV, CalculatorKey.MULTIPLY, CalculatorKey.MINUS, CalculatorKey.PLUS, CalculatorKey.ZERO, CalculatorKey.DECIMAL_SEP, CalculatorKey.CALCULATE};
  /**
   * Landscape order for non-zero themes; signKeysPlain is the one used with theme 0.
   */
  public final CalculatorKey[] signKeysLandscape = new CalculatorKey[]{CalculatorKey.SEVEN, CalculatorKey.EIGHT, CalculatorKey.NINE, CalculatorKey.FOUR, CalculatorKey.FIVE, CalculatorKey.SIX, CalculatorKey.ONE, CalculatorKey.TWO, CalculatorKey.THREE, CalculatorKey.ZERO, CalculatorKey.DECIMAL_SEP, CalculatorKey.SIGN, CalculatorKey.FLAG, CalculatorKey.DIV, CalculatorKey.MULTIPLY, CalculatorKey.MINUS, CalculatorKey.PLUS, CalculatorKey.CALCULATE, CalculatorKey.DEL, CalculatorKey.CA};

  public final CalculatorKey[] percentKeysWide = new CalculatorKey[]{CalculatorKey.PERCENT, CalculatorKey.DEL, CalculatorKey.CA, CalculatorKey.SEVEN, CalculatorKey.EIGHT, CalculatorKey.NINE, CalculatorKey.FOUR, CalculatorKey.FIVE, CalculatorKey.SIX, CalculatorKey.ONE, CalculatorKey.TWO, CalculatorKey.THREE, CalculatorKey.FLAG, CalculatorKey.DIV, CalculatorKey.MULTIPLY, CalculatorKey.MINUS, CalculatorKey.PLUS, CalculatorKey.ZERO, CalculatorKey.DECIMAL_SEP, CalculatorKey.CALCULATE};
  public final CalculatorKey[] percentKeysLandscape = new CalculatorKey[]{CalculatorKey.SEVEN, CalculatorKey.EIGHT, CalculatorKey.NINE, CalculatorKey.FOUR, CalculatorKey.FIVE, CalculatorKey.SIX, CalculatorKey.ONE, CalculatorKey.TWO, CalculatorKey.THREE, CalculatorKey.ZERO, CalculatorKey.DECIMAL_SEP, CalculatorKey.PERCENT, CalculatorKey.FLAG, CalculatorKey.DIV, CalculatorKey.MULTIPLY, CalculatorKey.MINUS, CalculatorKey.PLUS, CalculatorKey.CALCULATE, CalculatorKey.DEL, CalculatorKey.CA};

  /**
   * Points to one of the arrays above, never a copy.
   */
  public CalculatorKey[] currentKeys;
  public ButtonView[] buttonViews;
  /**
   * Drawable resource id shown on the FLAG key.
   */
  public int flagResource;
  /**
   * Position of the FLAG key in currentKeys, and so in buttonViews, after the latest setButtons.
   */
  public int flagButtonIndex;

  public KeypadLayoutAdapter(Context context, AttributeSet attrs){
    super(context, attrs);
  }

  public void bindViews(DrawerAdActivity activity, int flag, int orientation, boolean percentage, int theme){
    flagResource = flag;

    selectKeys(orientation, percentage, theme);

    buttonViews = new ButtonView[currentKeys.length];

    for (int i = 0; i < currentKeys.length; i++){
      // Pairing is by position: the helper's referenced ids must follow the key order and number
      // at least currentKeys.length, or the index goes out of range.
      int id = getReferencedIds()[i];
      buttonViews[i] = activity.findViewById(id);
    }
    setButtons(theme);
  }

  public void updateKeys(int orientation, boolean percentage, int theme){
    selectKeys(orientation, percentage, theme);
    setButtons(theme);
  }

  public final void selectKeys(int orientation, boolean percentage, int theme){

    // Any orientation other than portrait, including undefined, takes the landscape branch; e.g.
    // landscape, percentage true and theme 3 give percentKeysLandscape.
    if (orientation == Configuration.ORIENTATION_PORTRAIT){
      // tastiera portrait
      if (percentage)
        currentKeys = percentKeys;
      else
        currentKeys = signKeys;
    } else{
      // tastiera landscape
      if (theme == 0){
        // tema 0, vecchio di default
        if (percentage){
          // se percentuale
          currentKeys = percentKeysWide;
        } else{
          // se è un segno
          currentKeys = signKeysPlain;
        }
      } else{
        // versione landscape materiale
        if (percentage){
          // se percentuale
          currentKeys = percentKeysLandscape;
        } else{
          // se è un segno
          currentKeys = signKeysLandscape;
        }
      }
    }

  }

  private void setButtons(int theme){
    for (int i = 0; i < currentKeys.length; i++){
      CalculatorKey key = currentKeys[i];

      // setto il tag della view corrente per utilizzarlo nel OnClickListener
      buttonViews[i].setTag(key);


      // Theme 0 gives digits, operators and the result key the same keypad background; only CLEAR,
      // FLAG and INVISIBLE differ.
      if (theme == 0){
        switch (key.keyType){
          case CLEAR:
            buttonViews[i].setBackgroundResource(R.drawable.keypad_clear);
            // Keys without a flag get the back drawable, so a view that held the flag before the
            // keys were reassigned loses it.
            buttonViews[i].setFlag(R.drawable.back);
            break;
          case FLAG:
            buttonViews[i].setBackgroundResource(R.drawable.keypad);
            buttonViews[i].setFlag(flagResource);
            flagButtonIndex = i;
            break;
          case INVISIBLE:
            buttonViews[i].setBackgroundResource(R.drawable.keypad_invisible);
            buttonViews[i].setFlag(R.drawable.back);
            break;
          default:
            buttonViews[i].setBackgroundResource(R.drawable.keypad);
            buttonViews[i].setFlag(R.drawable.back);
            break;
        }
      } else{

        // Material themes put clear, operator, result and flag keys on the gray background, and
        // digits and other keys on keypad_material.
        switch (key.keyType){
          case CLEAR:
          case OPERATOR:
          case RESULT:
            buttonViews[i].setBackgroundResource(R.drawable.keypad_material_gray);
            buttonViews[i].setFlag(R.drawable.back);
            break;
          case FLAG:
            buttonViews[i].setBackgroundResource(R.drawable.keypad_material_gray);
            buttonViews[i].setFlag(flagResource);
            flagButtonIndex = i;
            break;
          case INVISIBLE:
            buttonViews[i].setBackgroundResource(R.drawable.keypad_invisible);
            buttonViews[i].setFlag(R.drawable.back);
            break;
          default:
            buttonViews[i].setBackgroundResource(R.drawable.keypad_material);
            buttonViews[i].setFlag(R.drawable.back);
            break;
        }
      }
      // The label comes from the key itself, so switching arrays relabels the same views.
      buttonViews[i].setText(currentKeys[i].getLabel());
    }
  }

  public ButtonView[] getButtonViews(){
    return buttonViews;
  }

  /**
   * Only the button at flagButtonIndex is updated, and the new id is kept so a later updateKeys
   * shows it as well.
   */
  public void setIntFlag(int flagResource){
    this.flagResource = flagResource;
    buttonViews[flagButtonIndex].setFlag(flagResource);
  }

  public int getFlagButtonIndex(){
    return flagButtonIndex;
  }

}
