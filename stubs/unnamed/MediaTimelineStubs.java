// Stand-in for the media player library's timeline types, used by ConcatenatedTimeline; not the real library.
package unnamed;

/**
 * Every method here is abstract, unlike the media library's Timeline, which works out isEmpty and
 * the first, last, next and previous window indices itself from a window count that this stub does
 * not have.
 */
abstract class MediaTimeline {
    public abstract boolean isEmpty();
    public abstract int getFirstWindowIndex(boolean shuffleModeEnabled);
    public abstract int getLastWindowIndex(boolean shuffleModeEnabled);
    public abstract int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled);
    public abstract int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled);
    public abstract TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs);
    public abstract TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds);
    public abstract int getIndexOfPeriod(Object uid);
    public abstract TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period);
    public abstract Object getUidOfPeriod(int periodIndex);
}

interface ChildShuffleOrder {
    int getLength();
    int getFirstIndex();
    int getLastIndex();
    int getNextIndex(int index);
    int getPreviousIndex(int index);
}

final class TimelineWindow {
    public static final Object SINGLE_WINDOW_UID = new Object();
    public Object uid = SINGLE_WINDOW_UID;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
}

final class TimelinePeriod {
    public Object uid;
    public int windowIndex;
}
