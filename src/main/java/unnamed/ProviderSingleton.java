package unnamed;

import java.util.List;

/**
 * Shared supplier that delegates every get() to ValueFactory.create().
 */
public final class ProviderSingleton implements ObjectSupplier {
  public static final ProviderSingleton INSTANCE = new ProviderSingleton();

  @Override
  public final Object get() {
    // The shared list is read but its value is not used
    List unused = SharedLists.VALUES;
    return ValueFactory.create();
  }
}
