/*
 * Callback receiving one Object value through onValue.
 */
package unnamed;

public interface ValueConsumer {
    void onValue(Object value);
}
