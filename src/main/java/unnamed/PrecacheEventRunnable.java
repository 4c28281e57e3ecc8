/*
 * Holds the details of a finished precache. When run, it packs them into a string map whose event
 * is "precacheComplete" and passes it to PrecacheHost.dispatchEvent for the host under the name
 * "onPrecacheEvent".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PrecacheEventRunnable implements Runnable {
    public PrecacheEventRunnable(PrecacheHost host, String src, String cachedSrc, long totalDuration) {
        this.host = host;
        this.src = src;
        this.cachedSrc = cachedSrc;
        this.totalDuration = totalDuration;
    }
    public final PrecacheHost host;
    public final String src;
    public final String cachedSrc;
    public final long totalDuration;
    @Override
    public final void run() {
        Map<String, String> map = new HashMap<>();
        map.put("event", "precacheComplete");
        map.put("src", src);
        map.put("cachedSrc", cachedSrc);
        // The map holds only strings, so the duration goes in as decimal text, e.g. 1500 becomes
        // "1500".
        map.put("totalDuration", Long.toString(totalDuration));
        PrecacheHost.dispatchEvent(host, "onPrecacheEvent", map);
    }
}
