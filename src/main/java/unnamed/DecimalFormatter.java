/*
 * Holds the user's number format and renders plain strings with it. format uses only the
 * separators and grouping style; maxIntegerDigits and decimalPlaces are limits for callers such as
 * ScreenViewMaterial.appendText. No rounding or parsing happens here: the integer digits are
 * grouped and the fraction is copied.
 */
package unnamed;

/**
 * Turns a plain number string such as "-1234567.5" into the text a screen shows, with the user's
 * separators and digit grouping: "-1,234,567.5". Grouping styles are the positions of
 * R.array.grouping: 0 none, 1 thousands (1,234,567), 2 groups of four (1,2345,6789), 3 Indian
 * (12,34,567).
 */
public class DecimalFormatter {
    public char decimalSeparator;
    public char groupSeparator;
    public int maxIntegerDigits;
    public int decimalPlaces;
    public int groupingStyle;

    public DecimalFormatter(char decimalSeparator, char groupSeparator, int maxIntegerDigits, int decimalPlaces, int groupingStyle) {
        setFormat(decimalSeparator, groupSeparator, maxIntegerDigits, decimalPlaces, groupingStyle);
    }

    /**
     * final, so the constructor's call cannot reach a subclass override.
     */
    public final void setFormat(char decimalSeparator, char groupSeparator, int maxIntegerDigits, int decimalPlaces, int groupingStyle) {
        this.decimalSeparator = decimalSeparator;
        this.groupSeparator = groupSeparator;
        this.maxIntegerDigits = maxIntegerDigits;
        this.decimalPlaces = decimalPlaces;
        this.groupingStyle = groupingStyle;
    }

    public void update(char decimalSeparator, char groupSeparator, int maxIntegerDigits, int decimalPlaces, int groupingStyle) {
        setFormat(decimalSeparator, groupSeparator, maxIntegerDigits, decimalPlaces, groupingStyle);
    }

    /**
     * A separate instance, so a later update on either one leaves the other as it was.
     */
    public DecimalFormatter copy() {
        return new DecimalFormatter(decimalSeparator, groupSeparator, maxIntegerDigits, decimalPlaces, groupingStyle);
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    public int getMaxIntegerDigits() {
        return maxIntegerDigits;
    }

    /**
     * The fraction is kept as given, so a typed "12." shows its separator and "20.00" its zeros.
     */
    public String format(String plain) {
        String sign = plain.startsWith("-") ? "-" : "";
        String digits = plain.substring(sign.length());
        int point = digits.indexOf('.');
        String integer = point < 0 ? digits : digits.substring(0, point);
        StringBuilder text = new StringBuilder(sign);
        for (int i = 0; i < integer.length(); i++) {
            // i > 0 keeps a separator off the front. The argument counts the digits from i to the
            // end, so groups are counted from the right.
            if (i > 0 && startsGroup(integer.length() - i)) {
                text.append(groupSeparator);
            }
            text.append(integer.charAt(i));
        }
        if (point >= 0) {
            text.append(decimalSeparator).append(digits.substring(point + 1));
        }
        return text.toString();
    }

    // Whether a separator goes before the digit that has this many integer digits from it to the end.
    private boolean startsGroup(int digitsLeft) {
        switch (groupingStyle) {
            case 1:
                // "1234567": separators where 6 and 3 digits remain give 1,234,567.
                return digitsLeft % 3 == 0;
            case 2:
                return digitsLeft % 4 == 0;
            case 3:
                // Separators where 3, 5, 7 and so on digits remain. "1234567" gets one before '3'
                // (5 left) and before '5' (3 left): 12,34,567.
                return digitsLeft >= 3 && (digitsLeft - 3) % 2 == 0;
            default:
                return false;
        }
    }
}
