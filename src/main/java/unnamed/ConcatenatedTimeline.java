/*
 * Presents several child timelines as one, mapping combined window and period indices onto a child
 * plus a local index and back. Subclasses supply the bookkeeping through the abstract lookups: the
 * child for a window, period or uid, each child's first window and period index, and the child
 * timeline and uid. Every navigation and lookup method here subtracts a child's first index before
 * asking the child, then adds it back to the child's answer. Moving between children follows plain
 * index order or the shared ChildShuffleOrder and skips children whose timelines are empty. Period
 * uids are Pairs of child uid and child period uid, built by getUidOfPeriod and getPeriod and
 * taken apart by getIndexOfPeriod and getPeriodByUid.
 */
package unnamed;

import android.util.Pair;

import java.util.Objects;

/**
 * A base class for {@link MediaTimeline}s that concatenate other timelines.
 */
public abstract class ConcatenatedTimeline extends MediaTimeline {

    /**
     * Number of children, taken from the shuffle order's length; the unshuffled walk runs over
     * indices 0 to childCount - 1.
     */
    public final int childCount;
    /**
     * Order used to step between children when shuffle mode is on; its length also fixes
     * childCount.
     */
    public final ChildShuffleOrder shuffleOrder;

    public ConcatenatedTimeline(boolean isAtomic, ChildShuffleOrder shuffleOrder) {
        this.shuffleOrder = shuffleOrder;
        this.childCount = shuffleOrder.getLength();
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
        // With no children there is no window, so -1 is returned before getTimelineByChild is ever
        // asked for index 0.
        if (childCount == 0) {
            return -1;
        }
        // Starts at the shuffle order's first child or at child 0, then moves forward past empty
        // children; if every child is empty the walk reaches -1 and so does the result.
        int childIndex = shuffleModeEnabled ? shuffleOrder.getFirstIndex() : 0;
        // Skip empty timeline.
        while (getTimelineByChild(childIndex).isEmpty()) {
            childIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
            if (childIndex == -1) {
                return -1;
            }
        }
        // The child's own first window is offset by where the child starts, e.g. a child starting
        // at combined window 5 whose first window is 0 gives 5.
        return getFirstWindowIndexByChild(childIndex)
                + getTimelineByChild(childIndex).getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getLastWindowIndex(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        // Mirror of getFirstWindowIndex: begins at the last child in the active order and walks
        // backward past empty children.
        int lastChildIndex = shuffleModeEnabled ? shuffleOrder.getLastIndex() : childCount - 1;
        // Skip empty timeline.
        while (getTimelineByChild(lastChildIndex).isEmpty()) {
            lastChildIndex = getPreviousChildIndex(lastChildIndex, shuffleModeEnabled);
            if (lastChildIndex == -1) {
                return -1;
            }
        }
        return getFirstWindowIndexByChild(lastChildIndex)
                + getTimelineByChild(lastChildIndex).getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        int childIndex = getChildIndexByWindow(windowIndex);
        int firstWindowIndex = getFirstWindowIndexByChild(childIndex);
        // Repeat mode 2 wraps around at the end of the whole timeline, so the child is queried with mode 0.
        int nextWindowIndexWithinChild =
                getTimelineByChild(childIndex)
                        .getNextWindowIndex(
                                windowIndex - firstWindowIndex,
                                repeatMode == 2 ? 0 : repeatMode,
                                shuffleModeEnabled);
        if (nextWindowIndexWithinChild != -1) {
            return firstWindowIndex + nextWindowIndexWithinChild;
        }
        // The child has no next window, so the search moves to the next non-empty child and enters
        // at its first window. Example: children with 2, 0 and 3 windows start at combined windows
        // 0, 2 and 2; leaving window 1 skips the empty middle child and returns 2 plus child 2's
        // first window.
        int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
        while (nextChildIndex != -1 && getTimelineByChild(nextChildIndex).isEmpty()) {
            nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        if (nextChildIndex != -1) {
            return getFirstWindowIndexByChild(nextChildIndex)
                    + getTimelineByChild(nextChildIndex).getFirstWindowIndex(shuffleModeEnabled);
        }
        // Past the last non-empty child, repeat mode 2 wraps to the first window of the whole
        // timeline; any other mode ends with -1.
        if (repeatMode == 2) {
            return getFirstWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        int childIndex = getChildIndexByWindow(windowIndex);
        int firstWindowIndex = getFirstWindowIndexByChild(childIndex);
        // As in getNextWindowIndex, repeat mode 2 wraps only across the whole concatenation.
        int previousWindowIndexWithinChild =
                getTimelineByChild(childIndex)
                        .getPreviousWindowIndex(
                                windowIndex - firstWindowIndex,
                                repeatMode == 2 ? 0 : repeatMode,
                                shuffleModeEnabled);
        if (previousWindowIndexWithinChild != -1) {
            return firstWindowIndex + previousWindowIndexWithinChild;
        }
        // Mirror of the forward case: the previous non-empty child, entered at its last window.
        int previousChildIndex = getPreviousChildIndex(childIndex, shuffleModeEnabled);
        while (previousChildIndex != -1 && getTimelineByChild(previousChildIndex).isEmpty()) {
            previousChildIndex = getPreviousChildIndex(previousChildIndex, shuffleModeEnabled);
        }
        if (previousChildIndex != -1) {
            return getFirstWindowIndexByChild(previousChildIndex)
                    + getTimelineByChild(previousChildIndex).getLastWindowIndex(shuffleModeEnabled);
        }
        if (repeatMode == 2) {
            return getLastWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final TimelineWindow getWindow(
            int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        int childIndex = getChildIndexByWindow(windowIndex);
        int firstWindowIndexInChild = getFirstWindowIndexByChild(childIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexByChild(childIndex);
        // The child fills the caller's window object with local values, which the following lines
        // rewrite into combined terms.
        getTimelineByChild(childIndex)
                .getWindow(windowIndex - firstWindowIndexInChild, window, defaultPositionProjectionUs);
        Object windowUid = getUidByChild(childIndex);
        // A child window uid equal to SINGLE_WINDOW_UID becomes the child uid alone; any other is
        // paired with the child uid so windows of different children stay distinct.
        if (!TimelineWindow.SINGLE_WINDOW_UID.equals(window.uid)) {
            windowUid = Pair.create(windowUid, window.uid);
        }
        window.uid = windowUid;
        // The child's period indices are local, so both ends shift by the child's first combined
        // period index.
        window.firstPeriodIndex += firstPeriodIndexInChild;
        window.lastPeriodIndex += firstPeriodIndexInChild;
        return window;
    }

    @Override
    public final TimelinePeriod getPeriod(
            int periodIndex, TimelinePeriod period, boolean setIds) {
        int childIndex = getChildIndexByPeriod(periodIndex);
        int firstWindowIndexInChild = getFirstWindowIndexByChild(childIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexByChild(childIndex);
        getTimelineByChild(childIndex)
                .getPeriod(periodIndex - firstPeriodIndexInChild, period, setIds);
        period.windowIndex += firstWindowIndexInChild;
        if (setIds) {
            Object periodUid = getUidByChild(childIndex);
            // Wraps the child's period uid in the same Pair shape getUidOfPeriod returns;
            // requireNonNull throws if the child left uid null.
            period.uid = Pair.create(periodUid, Objects.requireNonNull(period.uid));
        }
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Only Pairs can name a period here; any other uid, an unknown child uid or an unknown
        // child period uid yields -1.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair<?, ?> childUidAndChildPeriodUid = (Pair<?, ?>) uid;
        Object childUid = childUidAndChildPeriodUid.first;
        Object childPeriodUid = childUidAndChildPeriodUid.second;
        int childIndex = getChildIndexByUid(childUid);
        if (childIndex == -1) {
            return -1;
        }
        int periodIndexWithinChild = getTimelineByChild(childIndex).getIndexOfPeriod(childPeriodUid);
        if (periodIndexWithinChild == -1) {
            return -1;
        }
        return getFirstPeriodIndexByChild(childIndex) + periodIndexWithinChild;
    }

    @Override
    public final TimelinePeriod getPeriodByUid(
            Object uid, TimelinePeriod period) {
        // Expects a Pair of child uid and child period uid; any other object fails this cast with
        // ClassCastException.
        Pair<?, ?> childUidAndChildPeriodUid = (Pair<?, ?>) uid;
        Object childUid = childUidAndChildPeriodUid.first;
        Object childPeriodUid = childUidAndChildPeriodUid.second;
        int childIndex = getChildIndexByUid(childUid);
        int firstWindowIndexInChild = getFirstWindowIndexByChild(childIndex);
        getTimelineByChild(childIndex).getPeriodByUid(childPeriodUid, period);
        period.windowIndex += firstWindowIndexInChild;
        // The caller's combined uid is stored as given instead of the child's local uid.
        period.uid = uid;
        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        int childIndex = getChildIndexByPeriod(periodIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexByChild(childIndex);
        Object childPeriodUid =
                getTimelineByChild(childIndex).getUidOfPeriod(periodIndex - firstPeriodIndexInChild);
        Object childUid = getUidByChild(childIndex);
        return Pair.create(childUid, childPeriodUid);
    }

    // Abstract methods.

    /**
     * Returns the index of the child for the given child uid.
     */
    public abstract int getChildIndexByUid(Object uid);

    /**
     * Returns the index of the child to which the period with the given index belongs.
     */
    public abstract int getChildIndexByPeriod(int periodIndex);

    /**
     * Returns the index of the child to which the window with the given index belongs.
     */
    public abstract int getChildIndexByWindow(int windowIndex);

    /**
     * Returns the first period index belonging to the given child.
     */
    public abstract int getFirstPeriodIndexByChild(int childIndex);

    /**
     * Returns the first window index belonging to the given child.
     */
    public abstract int getFirstWindowIndexByChild(int childIndex);

    /**
     * Returns the child {@link MediaTimeline} at the given index.
     */
    public abstract MediaTimeline getTimelineByChild(int childIndex);

    /**
     * Returns the uid of the child at the given index.
     */
    public abstract Object getUidByChild(int childIndex);

    // Internal methods.

    public final int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
        // Shuffled stepping defers to shuffleOrder, whose -1 result ends the walks in the methods
        // above.
        if (shuffleModeEnabled) {
            return shuffleOrder.getNextIndex(childIndex);
        } else {
            // Unshuffled stepping gives -1 after the last child, e.g. index 2 of 3 children gives
            // -1.
            return childIndex < childCount - 1 ? childIndex + 1 : -1;
        }
    }

    public final int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return shuffleOrder.getPreviousIndex(childIndex);
        } else {
            // Unshuffled stepping gives -1 before child 0.
            return childIndex > 0 ? childIndex - 1 : -1;
        }
    }

}
