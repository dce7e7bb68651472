/*
 * Consumer of one Object value that returns nothing.
 */
package unnamed;

public interface ResultSink {
    void accept(Object value);
}
