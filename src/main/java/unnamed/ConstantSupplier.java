/*
 * Holds a single shared SupplierType instance with no state of its own.
 */
package unnamed;

public final class ConstantSupplier implements SupplierType {

    public static final ConstantSupplier INSTANCE = new ConstantSupplier();
}
