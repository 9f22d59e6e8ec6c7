/*
 * Releases a resource of any kind by dispatching on its runtime type to close(), release() or
 * recycle(). Executors and any other objects go to ResourceCloserFallback. Any throwable raised
 * along the way propagates unchanged, including checked exceptions, because sneakyThrow rethrows
 * it without a throws clause.
 */
package app.resource2;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public abstract class ResourceCloser {
    public static void closeQuietly(Object resource) {
        try {
            // AutoCloseable is tested first, so any listed type that also implements it is closed
            // through close() rather than through its own branch.
            if (resource instanceof AutoCloseable closeable) {
                closeable.close();
            } else if (resource instanceof ExecutorService executorService) {
                ResourceCloserFallback.closeExecutor(executorService);
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else if (resource instanceof MediaDrm) {
                ((MediaDrm) resource).release();
            } else if (resource instanceof DrmManagerClient) {
                ((DrmManagerClient) resource).release();
            } else if (resource instanceof ContentProviderClient) {
                ((ContentProviderClient) resource).release();
            } else {
                // Null and unrecognised types both reach the fallback.
                ResourceCloserFallback.close(resource);
            }
        } catch (Throwable t) {
            // The throw statement only satisfies the compiler; sneakyThrow always throws and never
            // returns.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
