/*
 * Parcelable holder for a result code with optional session and token info.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new ParcelableResultCreator();

    public final int code;

    public final SessionInfo session;

    public final TokenInfo token;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Fields are written under ids 1, 2 and 3 between a begin and finish header;
        // ParcelableResultCreator must read the same ids.
        int header = ParcelWriter.beginObject(out);
        ParcelWriter.writeInt(out, 1, this.code);
        ParcelWriter.writeParcelable(out, 2, this.session, flags, false);
        ParcelWriter.writeParcelable(out, 3, this.token, flags, false);
        ParcelWriter.finishObject(out, header);
    }

    public ParcelableResult(int code, SessionInfo session, TokenInfo token) {
        this.code = code;
        this.session = session;
        this.token = token;
    }

    public final SessionInfo getSession() {
        return this.session;
    }

    public final TokenInfo getToken() {
        return this.token;
    }
}
