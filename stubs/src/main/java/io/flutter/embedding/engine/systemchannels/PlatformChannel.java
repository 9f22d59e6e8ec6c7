// Stand-in for io.flutter.embedding.engine.systemchannels.PlatformChannel (Flutter engine, not
// rebuilt here): only the handler type the app names.
package io.flutter.embedding.engine.systemchannels;

public class PlatformChannel {
    public interface PlatformMessageHandler {
    }
}
