// Stand-in for the Flutter engine's BasicMessageChannel.Reply that gets the Dart side's answer.
package unnamed;

public interface ReplyCallback {
    void onMessageReply(Object reply);
}
