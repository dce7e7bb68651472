/*
 * Function from one Object to another, under a single invoke method.
 */
package unnamed;

public interface ObjectFunction {
    Object invoke(Object value);
}
