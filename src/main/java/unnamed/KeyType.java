/*
 * Groups the calculator keys into the six kinds a keypad styles differently.
 */
package unnamed;

/**
 * Kind of a calculator key; the keypads pick a key's background by it.
 */
public enum KeyType {
    NUMBER, CLEAR, OPERATOR, RESULT, FLAG, INVISIBLE
}
