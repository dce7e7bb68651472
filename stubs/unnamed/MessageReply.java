// Stand-in for the Flutter engine's BasicMessageChannel.Reply given to a message handler.
package unnamed;

public interface MessageReply {
    void reply(Object reply);
}
