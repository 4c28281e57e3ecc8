/*
 * Supplier singleton whose get hands each call straight to ValueFactory.create.
 */
package unnamed;

public final class ProviderSingleton implements ObjectSupplier {
  public static final ProviderSingleton INSTANCE = new ProviderSingleton();

  @Override
  public final Object get() {
    return ValueFactory.create();
  }
}
