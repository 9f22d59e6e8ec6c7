/*
 * Switching an audio source callback active or inactive here does nothing: empty body.
 */
package app.video.audio;

import androidx.camera.video.internal.audio.AudioSource;

public abstract class AudioSourceCallbacks {

    public static void setCallbackActive(final AudioSource.AudioSourceCallback callback,
                                         final boolean active) {
    }
}
