/*
 * Intercepts resource requests from an AdWebView: each is reported to requestMonitor when one is
 * set, and a request whose file name is mraid.js gets a locally loaded MRAID response chosen by
 * the ad's state. Every other request goes to fetchResponse with a non-null header map.
 */
package unnamed;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public abstract class InterceptingWebViewClient extends AdWebViewClient {
    public InterceptingWebViewClient(AdWebView adWebView, ClientOptions options, boolean enabled) {
        super(adWebView, options, enabled);
    }

    public final WebResourceResponse interceptRequest(WebView webView, String url, Map<String, String> map) {
        // Requests from any other WebView are logged and answered with null.
        if (!(webView instanceof AdWebView)) {
            AdLogger.logWarning("Tried to intercept request from a WebView that wasn't an " +
                    "AdWebView.");
            return null;
        }
        AdWebView adWebView = (AdWebView) webView;

        if (this.requestMonitor != null) {
            this.requestMonitor.onRequest(url, map, 1);
        }

        if (!"mraid.js".equalsIgnoreCase(new File(url).getName())) {
            // Defer to the superclass for everything but mraid.js requests.
            return super.fetchResponse(url, (map == null) ? Collections.emptyMap() : map);
        }

        if (adWebView.getMraidListener() != null) {
            adWebView.getMraidListener().onMraidRequested();
        }

        String overridenMraidUri;
        // Interstitial takes precedence over expanded, and both over the default URL flag.
        if (adWebView.getAdSize().isInterstitial()) {
            overridenMraidUri = (String) FlagRegistry.instance().getValue(AdFlags.INTERSTITIAL_MRAID_URL);
        } else if (adWebView.isExpanded()) {
            overridenMraidUri = (String) FlagRegistry.instance().getValue(AdFlags.EXPANDED_MRAID_URL);
        } else {
            overridenMraidUri = (String) FlagRegistry.instance().getValue(AdFlags.DEFAULT_MRAID_URL);
        }

        AdServices.getUtilities();
        return AdUtilities.loadMraidResponse(adWebView.getContext(), adWebView.getVersionInfo().version, overridenMraidUri);
    }
}
