/*
 * Hands out a fresh platform CustomAudience builder for audiences.
 */
package app.audience;

import android.adservices.customaudience.CustomAudience;

public abstract class CustomAudiences {

    public static CustomAudience.Builder newBuilder() {
        return new CustomAudience.Builder();
    }
}
