/*
 * Persists one event and asks the scheduler's work scheduler to schedule its transport context, as
 * one unit handed to a SynchronizationGuard so both steps run inside a single guarded section;
 * ScheduleTask builds it with the backend-decorated event.
 */
package app.transport;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduleCriticalSection implements SynchronizationGuard.CriticalSection {
    public final DefaultScheduler scheduler;
    public final TransportContext context;
    public final EventInternal event;

    public ScheduleCriticalSection(DefaultScheduler scheduler, TransportContext context, EventInternal event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override
    public final Object execute() {
        DefaultScheduler scheduler = this.scheduler;
        EventStore eventStore = scheduler.eventStore;
        eventStore.persist(context, event);
        scheduler.workScheduler.schedule(context, 1);
        // The section yields no value, so null is returned and callers use it only for its
        // effects.
        return null;
    }
}
