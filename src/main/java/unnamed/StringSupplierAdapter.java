package unnamed;

public final class StringSupplierAdapter implements InstanceProvider {
  public final StringSource source;

  public StringSupplierAdapter(StringSource source) {
    this.source = source;
  }

  /**
   * The string from source goes through NullChecks before it is returned.
   */
  @Override
  public final Object get() {
    String constructed = source.get();
    NullChecks.checkNotNull(constructed);
    return constructed;
  }
}
