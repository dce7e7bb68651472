/*
 * Interface taking one Object value through receive.
 */
package unnamed;

public interface ValueReceiver {
    void receive(Object value);
}
