/*
 * Static wrappers that cancel a CompletableFuture or complete it normally or with an exception,
 * discarding the boolean each call returns.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public abstract class FutureHelpers {

    public static void cancelFuture(CompletableFuture future) {
        // Passing false asks not to interrupt a running task; a future that is already completed
        // stays unchanged.
        future.cancel(false);
    }

    public static void completeFuture(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static void completeFutureExceptionally(CompletableFuture future, Throwable exception) {
        future.completeExceptionally(exception);
    }
}
