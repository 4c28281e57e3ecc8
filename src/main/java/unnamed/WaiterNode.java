package unnamed;

/**
 * Linked list node whose thread and next are read across threads, hence volatile.
 */
public final class WaiterNode {

    /**
     * Sentinel node; it never holds a thread.
     */
    public static final WaiterNode UNSET = new WaiterNode(false);

    public volatile Thread thread;
    public volatile WaiterNode next;

    /**
     * Constructor for a node holding the current thread
     */
    public WaiterNode() {
        // Stores the creating thread through the atomic helper.
        GuavaFuture.getAtomicHelper().putThread(this, Thread.currentThread());
    }

    /**
     * Constructor for the sentinel
     */
    public WaiterNode(boolean unused) {
    }
}
