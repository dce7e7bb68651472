/*
 * Memberless interface used as the subscriber type of SubscribeListener and SubscriptionCounter.
 */
package unnamed;

public interface Subscriber {
}
