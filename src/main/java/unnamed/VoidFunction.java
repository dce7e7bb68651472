/*
 * ObjectFunction subtype adding no members of its own.
 */
package unnamed;

public interface VoidFunction extends ObjectFunction {
}
