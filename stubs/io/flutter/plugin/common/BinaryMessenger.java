// Stand-in for Flutter's embedding (not served): carries method calls between the Dart side and the channels.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** The Dart side's part: delivers call to the channel's handler on the main thread; reply gets its answer. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
