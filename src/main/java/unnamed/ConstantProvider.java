/*
 * Holds a single shared ProviderType instance with no state of its own.
 */
package unnamed;

public final class ConstantProvider implements ProviderType {

    public static final ConstantProvider INSTANCE = new ConstantProvider();
}
