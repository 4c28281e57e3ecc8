/*
 * Passes overlay events on to an optional listener, which may be null. onOpen and onClose also
 * notify the AdWebView after the listener, while onPause and onResume are swallowed.
 */
package unnamed;

public final class ListenerForwardingClient implements OverlayListener {
    public final OverlayListener listener;
    public final AdWebView adWebView;

    public ListenerForwardingClient(AdWebView adWebView, OverlayListener listener) {
        this.adWebView = adWebView;
        this.listener = listener;
    }

    @Override
    public final void onPause() {
        // no-op
    }

    @Override
    public final void onUserLeaveHint() {
        if (listener != null) {
            listener.onUserLeaveHint();
        }
    }

    @Override
    public final void onStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public final void onOpen() {
        if (listener != null) {
            listener.onOpen();
        }
        // The web view is notified even when no listener is set.
        adWebView.onOverlayOpened();
    }

    @Override
    public final void onClose(int i) {
        if (listener != null) {
            listener.onClose(i);
        }
        adWebView.onOverlayClosed();
    }

    @Override
    public final void onResume() {
        // no-op
    }
}
