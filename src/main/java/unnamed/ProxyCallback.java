package unnamed;

public final class ProxyCallback extends RemoteCallbackBase {
  public final RequestContext target;

  public ProxyCallback(CallbackOwner owner, RequestContext rdObject, CallbackMarker marker) {
    this.target = rdObject;
  }

  @Override
  public final void onComplete() {
    ServiceCallback service = ((ServiceCallback) this.target.listener);
    service.notifyComplete();
  }

  @Override
  public final void onMessage(String message) {
    ServiceCallback service = ((ServiceCallback) this.target.listener);
    service.notifyMessage(0, message);
  }

  @Override
  public final void onResult(ResultData constraintsContainer) {
    ServiceCallback service = ((ServiceCallback) this.target.listener);
    service.notifyResult(constraintsContainer);
  }
}
