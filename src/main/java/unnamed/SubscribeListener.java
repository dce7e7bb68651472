/*
 * Callback told about each Subscriber through onSubscribe.
 */
package unnamed;

public interface SubscribeListener {
    void onSubscribe(Subscriber subscriber);
}
