/*
 * Success listener holding a pending request and an exception; onSuccess only casts the result, so
 * any non-null value that is not a RequestResult throws ClassCastException.
 */
package unnamed;

public final class ResultErrorListener implements SuccessListener {

    public final PendingRequest request;
    public final Exception error;

    public ResultErrorListener(PendingRequest request, Exception error) {
        this.request = request;
        this.error = error;
    }

    @Override
    public final void onSuccess(Object result) {
        // Only the result's type is checked
        RequestResult checked = (RequestResult) result;
    }
}
