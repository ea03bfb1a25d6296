/*
 * Runnable that schedules one event for delivery: it looks up the backend named by the transport
 * context, lets that backend decorate the event, then runs a ScheduleCriticalSection under the
 * scheduler's guard to persist it and request work. Failures are logged through
 * DefaultScheduler.LOGGER rather than thrown.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.logging.Logger;

public final class ScheduleTask implements Runnable {
    public final DefaultScheduler scheduler;
    public final TransportContext context;
    public final TransportScheduleCallback callback;
    public final EventInternal event;

    public ScheduleTask(DefaultScheduler scheduler, TransportContext context, TransportScheduleCallback callback, EventInternal event) {
        this.scheduler = scheduler;
        this.context = context;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final void run() {
        TransportScheduleCallback callback = this.callback;
        DefaultScheduler scheduler = this.scheduler;
        Logger logger = DefaultScheduler.LOGGER;
        try {
            // The registry returns null when no backend is registered under the context's name;
            // that case is logged as a warning and nothing is persisted or scheduled.
            final TransportBackend backend = scheduler.backendRegistry.get(context.getBackendName());
            if (backend == null) {
                final String message = "Transport backend '" + this.context.getBackendName() + "' is not registered";
                logger.warning(message);
                new IllegalArgumentException(message);
            } else {
                // Decoration happens before the guard is entered, so only the store write and the
                // schedule request run inside the critical section.
                EventInternal decorated = backend.decorate(this.event);
                SynchronizationGuard guard = scheduler.guard;
                ScheduleCriticalSection section = new ScheduleCriticalSection(this.scheduler, this.context, decorated);
                guard.runCriticalSection(section);
            }
            // null check on the callback
            callback.getClass();
        } catch (Exception e) {
            // Any exception from the lookup, decoration or guarded section lands here and is only
            // logged with its message.
            logger.warning("Error scheduling event " + e.getMessage());
            callback.getClass();
        }
    }
}
