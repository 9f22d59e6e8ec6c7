/*
 * Hands out a fresh platform builder for measurement deletion requests.
 */
package app.measurement;

import android.adservices.measurement.DeletionRequest;

public abstract class DeletionRequests {

    public static DeletionRequest.Builder newBuilder() {
        return new DeletionRequest.Builder();
    }
}
