/*
 * Maps a value either to a TransformResult or, through applyVoid, to a plain Object.
 */
package unnamed;

public interface ValueTransform {
    TransformResult apply(Object value);

    Object applyVoid(Object value);
}
