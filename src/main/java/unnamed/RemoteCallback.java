/*
 * Android IInterface callback that receives a connection signal and string messages.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
    void onConnected();

    void onMessage(String message);
}
