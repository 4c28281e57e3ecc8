/*
 * Shrinks or grows the text size so that a sample string, not the current text, fits the view's
 * content box. The constructor reads the sample and calls setupText, which builds a SizeTester
 * over a private copy of the paint. resize then measures the padded area, and applyTextSize
 * binary-searches with findLargestTextSize from 12sp up to the maximum text size. Size changes,
 * text changes and the line, caps, typeface and size setters all lead to resize, which does
 * nothing until setupText has set resizeEnabled.
 */
package org.dradatro.vatcalculator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView{

  public interface SizeTester{
    int onTestSize(int suggestedSize, RectF availableSpace);
  }

  public final RectF availableArea = new RectF();
  public SizeTester sizeTester;
  public float maxTextSize, minTextSize;
  public float spacingAdd = 0.0f, spacingMult = 1.0f;
  public int maxLines;
  public boolean resizeEnabled = false;
  public TextPaint textPaint;
  public int viewWidth;

  public AutoResizeTextView(Context context, AttributeSet attrs){
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView);
    String sampleText = a.getString(R.styleable.AutoResizeTextView_sampleText);
    // With no sampleText attribute a default amount is used; the appended "1" makes the sample one
    // character longer, so the chosen size leaves room for one more digit.
    if (null == sampleText)
      sampleText = "888.888.88"; // importo di default
    // aggiungo un carattere al testo campione
    sampleText = sampleText + "1";

    a.recycle();

    setupText(sampleText);
  }

  public void setupText(final CharSequence sampleText){
    // Both bounds are stored in pixels: 12sp and 200sp converted with the display metrics, e.g.
    // 24px and 400px at a scale factor of 2.
    minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 200, getResources().getDisplayMetrics());

    //noinspection ConstantConditions
    textPaint = new TextPaint(getPaint());

    // The tester always measures this captured sample, so later setText calls make resizing run
    // again but do not change which string is measured.
    final String text = sampleText.toString();

    // se maxLines non è stata ancora impostata assegno il valore predefinito
    if (0 == maxLines)
      maxLines = -1;

    // definisco un SizeTester, utilizzato dalla funzione principale di auto sizing del testo
    sizeTester = new SizeTester(){

      final RectF textRect = new RectF();

      @SuppressWarnings("deprecation")
      @Override
      public int onTestSize(int suggestedSize, RectF availableSpace){
        // The trial size goes on the copied paint, so tests never change what the view draws; only
        // applyTextSize does that.
        getTextPaint(AutoResizeTextView.this).setTextSize(suggestedSize);

        TransformationMethod transformationMethod = getTransformationMethod();

        String displayedText;

        if (null != transformationMethod){
          displayedText = transformationMethod.getTransformation(text, AutoResizeTextView.this).toString();

        } else
          displayedText = text;

        // Only maxLines 1 takes the single-line path: height is one line's font spacing and width
        // is the unwrapped text width.
        boolean singleline = getMaxLines() == 1;
        if (singleline){
          textRect.bottom = getTextPaint(AutoResizeTextView.this).getFontSpacing();
          textRect.right = getTextPaint(AutoResizeTextView.this).measureText(displayedText);
        } else {


          StaticLayout layout = new StaticLayout(displayedText, getTextPaint(AutoResizeTextView.this), getViewWidth(AutoResizeTextView.this),
              Layout.Alignment.ALIGN_NORMAL, getSpacingMult(AutoResizeTextView.this), getSpacingAdd(AutoResizeTextView.this), true);

          // troppe righe: il testo non entra
          if (AutoResizeTextView.this.getMaxLines() != -1){
            // -1 means no line limit; otherwise more wrapped lines than maxLines counts as not
            // fitting, whatever the area.
            if (layout.getLineCount() > AutoResizeTextView.this.getMaxLines()){
              return 1;
            }
          }

          textRect.bottom = layout.getHeight();
          int maxWidth = -1;
          // Width is the widest wrapped line rather than the layout width, so short text is not
          // judged as filling the whole view.
          for (int i = 0; i < layout.getLineCount(); i++)
            if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i))
              maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
          textRect.right = maxWidth;
        }

        textRect.offsetTo(0, 0);
        // Returns -1 for fits and 1 for too big, never 0, so the break in findLargestTextSize is
        // never reached with this tester.
        if (availableSpace.contains(textRect))
          return -1;

        // Il testo non adatta
        return 1;
      }
    };
    resizeEnabled = true;
  }

  public final void resize(){
    // utilizzo un flag resizeEnabled per indicare che la funzione setupText sia stata chiamata
    if (!resizeEnabled)
      return;

    // Content box in pixels: measured size minus compound padding, which includes any compound
    // drawables.
    int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
    int widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

    viewWidth = widthLimit;

    // Before the first layout the measured width is 0, so nothing is sized until onSizeChanged
    // calls resize again.
    if (viewWidth <= 0)
      return;

    textPaint = new TextPaint(getPaint());

    availableArea.right = widthLimit;
    availableArea.bottom = heightLimit;

    applyTextSize((int) minTextSize);
  }

  public final void applyTextSize(int startSize){
    // Calls the TextView setter directly, because the overridden setTextSize methods here set
    // maxTextSize and call resize, which would replace the upper bound and recurse.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        findLargestTextSize(startSize, (int) maxTextSize,
            sizeTester, availableArea));
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh){
    super.onSizeChanged(w, h, oldw, oldh);
    if (w != oldw || h != oldh){
      resize();
    }
  }

  @Override
  public void onTextChanged(final CharSequence text, final int start, final int before, final int after){
    super.onTextChanged(text, start, before, after);
    resize();
  }

  @Override
  public void setAllCaps(boolean allCaps){
    super.setAllCaps(allCaps);
    resize();
  }

  @Override
  public void setLineSpacing(float add, float mult){
    super.setLineSpacing(add, mult);
    spacingMult = mult;
    spacingAdd = add;
  }

  @Override
  public void setLines(int lines){
    super.setLines(lines);
    maxLines = lines;
    resize();
  }

  @Override
  public void setMaxLines(int maxlines){
    super.setMaxLines(maxlines);
    maxLines = maxlines;
    resize();
  }

  @Override
  public void setSingleLine(){
    super.setSingleLine();
    maxLines = 1;
    resize();
  }

  @Override
  public void setSingleLine(boolean singleLine){
    super.setSingleLine(singleLine);
    if (singleLine){
      maxLines = 1;
    } else {
      maxLines = -1;
    }
    resize();
  }

  @Override
  public void setTextSize(float size){
    // The raw value becomes the upper bound, taken as pixels, and super is not called: the
    // displayed size comes only from resize.
    maxTextSize = size;
    resize();
  }

  @Override
  public void setTextSize(int unit, float size){
    final Context c = getContext();
    Resources r;

    if (null == c)
      r = Resources.getSystem();
    else
      r = c.getResources();

    maxTextSize = TypedValue.applyDimension(unit, size,
        r.getDisplayMetrics());
    resize();
  }

  @Override
  public void setTypeface(Typeface tf){
    super.setTypeface(tf);
    resize();
  }

  public final int findLargestTextSize(int minimum, int maximum, SizeTester sizeTester,
                                  RectF availableSpace){

    // Binary search over minimum to maximum - 1, in pixels. Example with minimum 10, maximum 20
    // and 16 the largest fitting size: tests 14 (fits), 17 (too big, max becomes 16), 15 (fits),
    // 16 (fits); min 17 now exceeds max 16 and 16 is returned. If even minimum fails, minimum - 1
    // is returned.
    int currentMax = maximum - 1, currentMin = minimum, fitResult, currentTestSize = minimum;

    while (currentMin <= currentMax){
      // Addition binds tighter than >>>, so this is the midpoint; the unsigned shift keeps it
      // non-negative even if the sum overflows.
      currentTestSize = currentMin + currentMax >>> 1;
      fitResult = sizeTester.onTestSize(currentTestSize, availableSpace);

      if (fitResult < 0){
        // il testo entra: provo dimensioni maggiori
        int lowerBound = currentMin;
        currentMin = currentTestSize + 1;
        currentTestSize = lowerBound;
      } else if (fitResult > 0){
        currentTestSize -= 1;
        currentMax = currentTestSize;
      } else {
        break;
      }
    }

    return currentTestSize;
  }

  /**
   * Il numero massimo di linee disponibili. Se Maxlines non è stato impostato, viene restituito -1.
   */
  @Override
  public int getMaxLines(){
    return maxLines;
  }

  public static TextPaint getTextPaint(AutoResizeTextView autoResizeTextView){
    return autoResizeTextView.textPaint;
  }

  public static int getViewWidth(AutoResizeTextView autoResizeTextView){
    return autoResizeTextView.viewWidth;
  }

  public static float getSpacingMult(AutoResizeTextView autoResizeTextView){
    return autoResizeTextView.spacingMult;
  }

  public static float getSpacingAdd(AutoResizeTextView autoResizeTextView){
    return autoResizeTextView.spacingAdd;
  }

}
