package app.resource2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * What ResourceCloser does for types it does not list, and ExecutorService.close() (Java 19) for
 * executors, which API 35 and Java 17 lack.
 */
public abstract class ResourceCloserFallback {

    /**
     * Nothing to close for null; any other type is not closable here.
     */
    public static void close(Object resource) {
        if (resource != null) {
            throw new IllegalArgumentException("Cannot close " + resource.getClass().getName());
        }
    }

    /**
     * Java 19's ExecutorService.close(): shut down, wait until every task has finished, and if
     * interrupted while waiting, cancel the remaining tasks and keep waiting; the interrupt is
     * restored at the end.
     */
    public static void closeExecutor(ExecutorService executor) {
        if (executor.isTerminated()) {
            return;
        }
        executor.shutdown();
        boolean interrupted = false;
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
