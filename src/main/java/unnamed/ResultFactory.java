package unnamed;

/**
 * Builds an ApiResult from a request context, options and a value.
 */
public interface ResultFactory {
    ApiResult create(RequestContext requestContext, RequestOptions requestOptions, Object obj);

    Object getResult();
}
