// Stand-in for Forge 47's ParallelDispatchEvent: a setup event whose queued work runs after dispatch.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return new CompletableFuture<>();
    }

    /** Host: runs the queued work, in order, on the main thread. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
