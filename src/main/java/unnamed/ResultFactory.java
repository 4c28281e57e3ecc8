package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Builds a ListenableFuture from a request context, options and a value.
 */
public interface ResultFactory {
    ListenableFuture create(RequestContext requestContext, RequestOptions requestOptions, Object obj);

    Object getResult();
}
