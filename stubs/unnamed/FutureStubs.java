// Stand-in for the request-handling and reflective-task helpers of the ads library (futures come from
// Guava), used by DeferredLoader, RequestHandler, ResultFactory, ProxyCallback, ResultErrorListener,
// WaiterNode, ReportTask and ContextFactory; not the real libraries.
package unnamed;

import android.content.Context;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

record LoadRequest(Object key, Executor executor) {
    Object getKey() { return key; }
    Executor getExecutor() { return executor; }
}

interface LoadedData {}

interface Loader {
    ListenableFuture load(LoadRequest request);
    void onLoaded(LoadedData data);
}

final class Store {
    final Map<Object, LoadedData> entries = new ConcurrentHashMap<>();
    void put(Object key, LoadedData data) { entries.put(key, data); }
}

record LoadResult(LoadedData data, LoadRequest request) {}

/** LoadResult (or null) to its data. */
enum LoadResultMapper implements AsyncFunction<Object, Object> {
    INSTANCE;
    @Override public ListenableFuture<Object> apply(Object input) { return Futures.immediateFuture(input == null ? null : ((LoadResult) input).data()); }
}

record ResultCallback(ResultListener listener, Object tag) implements FutureCallback<Object> {
    @Override public void onSuccess(Object result) { listener.onResult(result); }
    @Override public void onFailure(Throwable error) { listener.onError(error); }
}

/** Reports to the context's listener, which must be a ServiceCallback. */
record ResultListener(RequestContext context) {
    void onResult(Object result) { ((ServiceCallback) context.listener).notifyMessage(0, String.valueOf(result)); }
    void onError(Throwable error) { ((ServiceCallback) context.listener).notifyMessage(1, String.valueOf(error)); }
}

final class RequestContext { Object listener, params, connection, callback; }
final class RequestMessage { Object options, payload; }
final class RequestHeader {
    Body body;
    static final class Body { Info info; }
    static final class Info { String id; }
}

final class RequestData extends Assembled {
    RequestData(RequestHeader header, RequestMessage request, Object params) { super(header, request, params); }
}
final class TaskOptions extends Assembled {
    TaskOptions(Object options) { super(options); }
}

interface RequestHandlerInterface {
    Object handle(RequestHeader header, RequestMessage request, RequestContext context);
    void handleAsync(RequestHeader header, RequestMessage request, RequestContext context) throws TransportException;
}
interface TaskPipeline { TaskHandle create(RequestData data, ResultCallback callback, TaskOptions options); }
interface TaskHandle {
    ListenableFuture getFuture();
    Object getDelegate();
    Object getResult();
}
interface ConnectionHandle {
    void load(Context context, String id, String payload, ResponseCallback callback) throws TransportException;
    void onComplete();
}
record CompletionListener(ConnectionHandle connection) implements Runnable {
    @Override public void run() { connection.onComplete(); }
}
interface ServiceCallback {
    void notifyComplete();
    void notifyMessage(int code, String message);
    void notifyResult(ResultData result);
    void setDelegate(Object delegate);
}
interface ResponseCallback {}
final class TransportException extends Exception {
    TransportException(String message) { super(message); }
}
final class RequestOptions {}
interface SuccessListener { void onSuccess(Object result); }
final class PendingRequest {}
final class RequestResult {}

final class GuavaFuture {
    private static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();
    static AtomicHelper getAtomicHelper() { return ATOMIC_HELPER; }
    static final class AtomicHelper {
        void putThread(WaiterNode node, Thread thread) { node.thread = thread; }
    }
}

/** targetMethod is the first method named methodName in className, or null if there is none. */
abstract class ReflectiveTask {
    final TaskContext taskContext;
    final SignalBuilder resultBuilder;
    final int index, type;
    final Method targetMethod;

    ReflectiveTask(TaskContext taskContext, String className, String methodName, SignalBuilder resultBuilder, int index, int type) {
        this.taskContext = taskContext;
        this.resultBuilder = resultBuilder;
        this.index = index;
        this.type = type;
        this.targetMethod = find(className, methodName);
    }

    abstract void execute() throws IllegalAccessException, InvocationTargetException;

    private static Method find(String className, String methodName) {
        try {
            for (Method m : Class.forName(className).getDeclaredMethods()) {
                if (m.getName().equals(methodName)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        } catch (ClassNotFoundException e) {
            // no such class: no target
        }
        return null;
    }
}

final class TaskContext {}

final class SignalBuilder {
    String payload;
    long firstTimestamp = -1, secondTimestamp = -1;
    SignalBuilder setPayload(String payload) { this.payload = payload; return this; }
    SignalBuilder setFirstTimestamp(long t) { firstTimestamp = t; return this; }
    SignalBuilder setSecondTimestamp(long t) { secondTimestamp = t; return this; }
}

record ReportConfig(Object data) {
    Object getData() { return data; }
}

/** Parses "payload,firstTimestamp,secondTimestamp"; a missing timestamp is -1. */
final class ReportResult {
    final String payload;
    final long firstTimestamp, secondTimestamp;
    ReportResult(String text) {
        String[] p = text == null ? new String[0] : text.split(",", 3);
        payload = p.length > 0 ? p[0] : null;
        firstTimestamp = p.length > 1 ? Long.parseLong(p[1].trim()) : -1;
        secondTimestamp = p.length > 2 ? Long.parseLong(p[2].trim()) : -1;
    }
}
