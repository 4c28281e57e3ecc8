/*
 * Runs the host's task at most once at a time: a flag checked and set under the host's lock makes
 * overlapping calls return at once. Exceptions are logged rather than thrown, and afterward the
 * flag is cleared under the same lock.
 */
package unnamed;

public final class BackgroundTaskRunnable implements Runnable {
    public final BackgroundTaskHost owner;
    
    @Override
    public final void run() {
        synchronized (BackgroundTaskHost.getLock(this.owner)) {
            if (BackgroundTaskHost.isRunning(this.owner)) {
                return;
            }
            BackgroundTaskHost.setRunning(this.owner, true);
        }
        try {
            BackgroundTaskHost.runTask(this.owner);
        } catch (Exception e) {
            BackgroundTaskHost.getErrorLogger(this.owner).logError(2023, -1L, e);
        }
        synchronized (BackgroundTaskHost.getLock(this.owner)) {
            BackgroundTaskHost.setRunning(this.owner, false);
        }
    }
    
    public BackgroundTaskRunnable(BackgroundTaskHost host) {
        this.owner = host;
    }
}
