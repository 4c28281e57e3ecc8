// Stand-in for the mobile ads library's web view and overlay types, used by InterceptingWebViewClient,
// ListenerForwardingClient, NativeAdBridge and PrecacheEventRunnable; not the real library.
package unnamed;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

class AdWebView extends WebView {
    MraidListener mraidListener;
    AdSize adSize = new AdSize(false);
    VersionInfo versionInfo = new VersionInfo();
    boolean expanded, overlayOpen;

    AdWebView(Context context) { super(context); }

    MraidListener getMraidListener() { return mraidListener; }
    AdSize getAdSize() { return adSize; }
    boolean isExpanded() { return expanded; }
    VersionInfo getVersionInfo() { return versionInfo; }
    void onOverlayOpened() { overlayOpen = true; }
    void onOverlayClosed() { overlayOpen = false; }
}

abstract class AdWebViewClient extends WebViewClient {
    final AdWebView adWebView;
    final ClientOptions options;
    final boolean enabled;
    RequestMonitor requestMonitor;

    AdWebViewClient(AdWebView adWebView, ClientOptions options, boolean enabled) {
        this.adWebView = adWebView;
        this.options = options;
        this.enabled = enabled;
    }

    WebResourceResponse fetchResponse(String url, Map<String, String> headers) {
        return AdUtilities.open(url, headers);
    }
}

final class AdUtilities {
    static WebResourceResponse open(String url, Map<String, String> headers) {
        try {
            URLConnection c = new URL(url).openConnection();
            headers.forEach(c::setRequestProperty);
            return new WebResourceResponse(c.getContentType(), c.getContentEncoding(), c.getInputStream());
        } catch (IOException e) {
            AdLogger.logWarning("Could not load " + url + ": " + e);
            return null;
        }
    }

    /** A null uri leaves the request to the WebView. */
    static WebResourceResponse loadMraidResponse(Context context, String version, String uri) {
        return uri == null ? null : open(uri, Map.of());
    }
}

final class AdServices {
    private static final AdUtilities UTILITIES = new AdUtilities();
    static AdUtilities getUtilities() { return UTILITIES; }
}

final class AdLogger {
    static void logWarning(String message) { Log.w("Ads", message); }
}

record Flag(String name, Object defaultValue) {}

final class AdFlags {
    static final Flag INTERSTITIAL_MRAID_URL = new Flag("interstitial_mraid_url", null);
    static final Flag EXPANDED_MRAID_URL = new Flag("expanded_mraid_url", null);
    static final Flag DEFAULT_MRAID_URL = new Flag("default_mraid_url", null);
}

final class FlagRegistry {
    private static final FlagRegistry INSTANCE = new FlagRegistry();
    static FlagRegistry instance() { return INSTANCE; }
    Object getValue(Flag flag) { return flag.defaultValue(); }
}

record AdSize(boolean isInterstitial) {}

final class VersionInfo { String version = ""; }

abstract class PrecacheHost {
    abstract void onEvent(String name, Map<String, String> params);
    static void dispatchEvent(PrecacheHost host, String name, Map<String, String> params) { host.onEvent(name, params); }
}

interface OverlayListener {
    void onPause();
    void onUserLeaveHint();
    void onStop();
    void onOpen();
    void onClose(int reason);
    void onResume();
}

interface RequestMonitor { void onRequest(String url, Map<String, String> headers, int source); }
interface MraidListener { void onMraidRequested(); }
final class ClientOptions {}
interface AdStateListener {}
interface AdCallback {}
interface AdOptions {}
