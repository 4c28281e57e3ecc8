/*
 * Pairs each keypad key with its label and its KeyType, which decides how a keypad draws it.
 */
package unnamed;

/**
 * The calculator keys. text is the key's label, and for the operators the label the screens show
 * as the pending operator.
 */
public enum CalculatorKey {
    ZERO("0", KeyType.NUMBER),
    ONE("1", KeyType.NUMBER),
    TWO("2", KeyType.NUMBER),
    THREE("3", KeyType.NUMBER),
    FOUR("4", KeyType.NUMBER),
    FIVE("5", KeyType.NUMBER),
    SIX("6", KeyType.NUMBER),
    SEVEN("7", KeyType.NUMBER),
    EIGHT("8", KeyType.NUMBER),
    NINE("9", KeyType.NUMBER),
    /**
     * Its label is ".", the plain separator ScreenViewMaterial keeps entries in, not the user's
     * decimal separator.
     */
    DECIMAL_SEP(".", KeyType.NUMBER),
    CA("CA", KeyType.CLEAR),
    DEL("DEL", KeyType.CLEAR),
    SIGN("\u00B1", KeyType.OPERATOR),
    DIV("\u00F7", KeyType.OPERATOR),
    MULTIPLY("\u00D7", KeyType.OPERATOR),
    MINUS("\u2212", KeyType.OPERATOR),
    PLUS("+", KeyType.OPERATOR),
    PERCENT("%", KeyType.OPERATOR),
    CALCULATE("=", KeyType.RESULT),
    FLAG("", KeyType.FLAG),
    INVISIBLE("", KeyType.INVISIBLE);

    public final String text;
    public final KeyType keyType;

    CalculatorKey(String text, KeyType keyType) {
        this.text = text;
        this.keyType = keyType;
    }

    public CharSequence getLabel() {
        return text;
    }
}
