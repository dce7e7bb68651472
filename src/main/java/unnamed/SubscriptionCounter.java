/*
 * Abstract base with a lock object and a count beside an abstract subscribe.
 */
package unnamed;

public abstract class SubscriptionCounter {
    public final Object lock = new Object();
    public int count;

    public abstract void subscribe(Subscriber subscriber);
}
