package unnamed;

import com.google.common.base.Preconditions;

public final class StringSupplierAdapter implements InstanceProvider {
  public final StringSource source;

  public StringSupplierAdapter(StringSource source) {
    this.source = source;
  }

  /**
   * The string from source goes through Preconditions.checkNotNull before it is returned.
   */
  @Override
  public final Object get() {
    return Preconditions.checkNotNull(source.get());
  }
}
