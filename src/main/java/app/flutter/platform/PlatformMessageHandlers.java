/*
 * Enabling or disabling a platform message handler here has no effect: empty body.
 */
package app.flutter.platform;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public abstract class PlatformMessageHandlers {

    public static void setHandlerEnabled(PlatformChannel.PlatformMessageHandler handler, boolean enabled) {
    }
}
