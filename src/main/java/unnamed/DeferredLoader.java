/*
 * Starts one load when constructed and lets a single later request with an equal key take over its
 * result instead of loading again. The constructor's chained future marks the load complete and,
 * if nobody claimed it yet, puts the data into the store. tryClaim and that handler both lock this
 * instance, so only one of them decides where the data goes. addCallback maps the same shared
 * future for listeners.
 */
package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class DeferredLoader {

    public final LoadRequest firstLoadRequest;
    public final ListenableFuture loadCompletedFuture;

    public boolean resultClaimed;
    public boolean loadCompleted;

    public DeferredLoader(final Store store, final Loader loader,
                          final LoadRequest firstLoadRequest) {
        this.resultClaimed = false;
        this.loadCompleted = false;
        this.firstLoadRequest = firstLoadRequest;
        ListenableFuture loadResult = loader.load(firstLoadRequest);

        ListenableFuture handled = Futures.transformAsync(loadResult, loaded -> {
            synchronized (DeferredLoader.this) {
                DeferredLoader.this.loadCompleted = true;
                loader.onLoaded((LoadedData) loaded);
                if (!DeferredLoader.this.resultClaimed) {
                    // Nobody claimed the result, so it goes to the store
                    store.put(firstLoadRequest.getKey(), (LoadedData) loaded);
                    return Futures.immediateFuture(null);
                }
                // Claimed case: the data goes back to the claimer through loadCompletedFuture and
                // is not put into the store.
                return Futures.immediateFuture(new LoadResult((LoadedData) loaded, firstLoadRequest));
            }
        }, firstLoadRequest.getExecutor());

        // Failures also set loadCompleted, so tryClaim stops handing out a future that can only
        // fail; the error is rethrown unchanged.
        this.loadCompletedFuture = Futures.catchingAsync(handled,
                Exception.class, error -> {
                    synchronized (DeferredLoader.this) {
                        DeferredLoader.this.loadCompleted = true;
                        throw (Exception) error;
                    }
                }, firstLoadRequest.getExecutor());
    }

    public final synchronized ListenableFuture tryClaim(LoadRequest loadRequest) {

        if (this.loadCompleted || this.resultClaimed) {
            return null;
        }

        // A null key on either side never matches, so a request without a key cannot claim the
        // result.
        if (this.firstLoadRequest.getKey() == null || loadRequest.getKey() == null
            || !(this.firstLoadRequest.getKey().equals(loadRequest.getKey()))) {
            return null;
        }

        this.resultClaimed = true;
        return this.loadCompletedFuture;
    }

    public final synchronized void addCallback(ResultCallback callback) {

        ListenableFuture mapped = Futures.transformAsync(this.loadCompletedFuture,
                LoadResultMapper.INSTANCE, this.firstLoadRequest.getExecutor());
        Futures.addCallback(mapped, callback, this.firstLoadRequest.getExecutor());
    }
}
