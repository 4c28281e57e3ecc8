/*
 * Forwards remote completion, message and result callbacks to the target's listener, which must be
 * a ServiceCallback or the cast fails; messages are passed on with a fixed code of 0.
 */
package unnamed;

public final class ProxyCallback extends RemoteCallbackBase {
  public final RequestContext target;

  public ProxyCallback(CallbackOwner owner, RequestContext target, CallbackMarker marker) {
    this.target = target;
  }

  @Override
  public final void onComplete() {
    ((ServiceCallback) this.target.listener).notifyComplete();
  }

  @Override
  public final void onMessage(String message) {
    ((ServiceCallback) this.target.listener).notifyMessage(0, message);
  }

  @Override
  public final void onResult(ResultData result) {
    ((ServiceCallback) this.target.listener).notifyResult(result);
  }
}
