/*
 * Switching an audio stream callback active or inactive here does nothing: empty body.
 */
package app.video.audio;

import androidx.camera.video.internal.audio.AudioStream;

public abstract class AudioStreamCallbacks {

    public static void setCallbackActive(final AudioStream.AudioStreamCallback callback,
                                         final boolean active) {
    }
}
