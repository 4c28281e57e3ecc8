/*
 * Routes requests two ways. handle() creates a pipeline task and wires its completion and delegate
 * back into the request context, while handleAsync() passes the payload string and header id to
 * the context's connection for loading.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class RequestHandler implements RequestHandlerInterface {
    public final Context context;
    public final TaskPipeline taskPipeline;
    public final Executor executor;
    
    @Override
    public final Object handle(RequestHeader header, RequestMessage request, RequestContext requestContext) {
        TaskHandle task = taskPipeline.create(
            new RequestData(header, request, requestContext.params),
            new ResultCallback(new ResultListener(requestContext), null),
            new TaskOptions(request.options)
        );
        task.getFuture().addListener(
            new CompletionListener((ConnectionHandle) requestContext.connection),
            executor
        );
        ((ServiceCallback) requestContext.callback).setDelegate(task.getDelegate());
        return task.getResult();
    }
    
    @Override
    public final void handleAsync(RequestHeader header, RequestMessage request, RequestContext requestContext) throws TransportException {
        ((ConnectionHandle) requestContext.connection).load(
            context,
            header.body.info.id,
            request.payload.toString(),
            (ResponseCallback) requestContext.callback
        );
    }
    
    public RequestHandler(Context context, TaskPipeline taskPipeline, Executor executor) {
        this.context = context;
        this.taskPipeline = taskPipeline;
        this.executor = executor;
    }
}
