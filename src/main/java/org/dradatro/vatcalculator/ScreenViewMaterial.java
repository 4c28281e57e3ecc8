/*
 * Keeps one calculator amount as a plain number string with a state marker, and renders it into
 * the value view through an optional DecimalFormatter. Every value change goes through setValue,
 * which turns the cleared and error inputs into state plus "0" and then calls refresh. As a result
 * the value view always shows getValueText for the current entry. appendText and removeLastChar
 * edit the entry one character at a time, and appendText refuses input beyond the formatter's
 * limits. Until a formatter is set, the raw entry or the state marker is shown.
 */
package org.dradatro.vatcalculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import unnamed.DecimalFormatter;

/**
 * One amount on screen: the value, the pending operator, the VAT label and the decimal-places
 * indicator. The entry is kept as a plain number string with "." as separator ("-12.5", "12.") and
 * shown through the formatter. setValue also takes "ca" or "" (cleared) and "---" (error); both
 * count as 0.
 */
public class ScreenViewMaterial extends RelativeLayout {
    public AutoResizeTextView valueView;
    public TextView operatorView;
    public TextView vatView;
    public TextView decimalPlacesView;
    public DecimalFormatter formatter;
    /**
     * Plain digits with "." as separator and an optional leading "-". It is "0" whenever state is
     * not null, so getValue never parses a marker.
     */
    public String entry = "0";
    // "ca" while cleared, "---" in error, null for a number
    public String state = "ca";

    public ScreenViewMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.screen_view_material, this);
        valueView = findViewById(R.id.value);
        operatorView = findViewById(R.id.operator);
        vatView = findViewById(R.id.vat);
        decimalPlacesView = findViewById(R.id.decimal_places);
    }

    public void setValue(String value) {
        if ("ca".equals(value) || "".equals(value) || "---".equals(value)) {
            entry = "0";
            // The empty string also ends up as "ca", so deleting the last character of a
            // one-character entry clears the screen.
            state = "---".equals(value) ? value : "ca";
        } else {
            entry = value;
            state = null;
        }
        refresh();
    }

    public BigDecimal getValue() {
        // The formatter plays no part here, so grouping and the user's separators never reach the
        // BigDecimal parser.
        return new BigDecimal(entry);
    }

    /**
     * The shown text: "---" in error, and 0 with the decimal places ("0.00") while cleared.
     */
    public String getValueText() {
        if ("---".equals(state) || formatter == null) {
            return state == null ? entry : state;
        }
        if ("ca".equals(state)) {
            // The zero first gets the formatter's scale. With 2 decimal places,
            // BigDecimal.ZERO.setScale(2) gives "0.00", which format turns into 0, the decimal
            // separator and 00.
            return formatter.format(BigDecimal.ZERO.setScale(formatter.getDecimalPlaces()).toPlainString());
        }
        return formatter.format(entry);
    }

    public void restoreValue(String text, String decimalSeparator, String groupSeparator) {
        // Group separators are stripped before the decimal one becomes ".". In the other order,
        // with "." as group separator, the point just produced would be stripped too. E.g.
        // "1.234,50" becomes "1234,50" and then "1234.50".
        setValue(text.replace(groupSeparator, "").replace(decimalSeparator, "."));
    }

    public String getPlainValueText() {
        return entry;
    }

    // A cleared screen shows "0.00" but holds no typed text.
    public boolean containsText(String text) {
        return !"ca".equals(state) && getValueText().contains(text);
    }

    /**
     * Appends to the entry only while it keeps within the formatter's integer digits and decimal
     * places.
     */
    public void appendText(String text) {
        // Counts digits on the would-be entry, ignoring a leading minus. E.g. entry "12.5" plus
        // "6" gives 2 integer digits and 2 decimals, which is accepted with 2 decimal places. A
        // further "7" would make 3 decimals and is dropped with no change.
        String value = entry + text;
        String digits = value.startsWith("-") ? value.substring(1) : value;
        int point = digits.indexOf('.');
        int integerDigits = point < 0 ? digits.length() : point;
        int decimals = point < 0 ? 0 : digits.length() - point - 1;
        if (formatter == null || (integerDigits <= formatter.getMaxIntegerDigits() && decimals <= formatter.getDecimalPlaces())) {
            setValue(value);
        }
    }

    public int getValueLength() {
        return entry.length();
    }

    public String getValueSubstring(int start, int end) {
        return entry.substring(start, end);
    }

    public void removeLastChar() {
        // Needs a non-empty entry. Removing from "7" leaves "", which setValue turns into the
        // cleared state.
        setValue(entry.substring(0, entry.length() - 1));
    }

    public boolean valueEquals(String value) {
        return entry.equals(value);
    }

    public void setOperatorText(String text) {
        operatorView.setText(text);
    }

    public void setVatText(String text) {
        vatView.setText(text);
    }

    public void setDecimalPlacesText(String text) {
        decimalPlacesView.setText(text);
    }

    public void setDecimalPlacesVisibility(Boolean visible) {
        decimalPlacesView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAllTextColor(int color) {
        valueView.setTextColor(color);
        operatorView.setTextColor(color);
        vatView.setTextColor(color);
        decimalPlacesView.setTextColor(color);
    }

    /**
     * The classic theme (0) shows the screen on its own background; the material ones on the
     * theme's primary colour behind it.
     */
    public void setTheme(int theme) {
        setBackgroundResource(theme == 0 ? R.color.screen_classic : 0);
    }

    public void setFormatter(DecimalFormatter formatter) {
        this.formatter = formatter;
        // Re-renders the current entry so new separators, grouping and decimal places show without
        // another setValue.
        refresh();
    }

    public void refresh() {
        valueView.setText(getValueText());
    }

    public float getTextSize() {
        return valueView.getTextSize();
    }

    public void setTextSize(float size) {
        valueView.setTextSize(size);
    }
}
