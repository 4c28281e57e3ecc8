/*
 * Reflectively calls a static report method with a config's data and a start and end time. It
 * parses the returned string and copies the payload and any non-negative timestamps into a shared
 * result builder. Nothing happens when the config is null.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ReportTask extends ReflectiveTask {
    public final long endTime;
    public final long startTime;
    public final ReportConfig config;

    public ReportTask(TaskContext taskContext, String className, String methodName, SignalBuilder builder, int index, int type, ReportConfig config, long startTime, long endTime) {
        // The base receives empty class and method names and the fixed type 11 rather than the
        // constructor's className, methodName and type.
        super(taskContext, "", "", builder, index, 11);
        this.config = config;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void execute()
            throws IllegalAccessException, InvocationTargetException {
        if (this.config == null) {
            return;
        }

        // A null receiver means targetMethod is invoked as a static method; its return value is
        // cast to String.
        Object queryUrl = this.targetMethod.invoke(null, this.config.getData(), this.startTime, this.endTime);
        ReportResult response = new ReportResult((String) queryUrl);
        // Locking the builder keeps the three writes together with respect to other code that
        // synchronizes on it.
        synchronized (this.resultBuilder) {
            this.resultBuilder.setPayload(response.payload);
            // Negative timestamps are not written, e.g. -1 leaves the builder's existing value in
            // place.
            if (response.firstTimestamp >= 0L) {
                this.resultBuilder.setFirstTimestamp(response.firstTimestamp);
            }

            if (response.secondTimestamp >= 0L) {
                this.resultBuilder.setSecondTimestamp(response.secondTimestamp);
            }

        }
    }
}
