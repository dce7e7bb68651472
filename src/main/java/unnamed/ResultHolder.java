/*
 * Mutable holder for one MethodResult, null until assigned.
 */
package unnamed;

public class ResultHolder {
    public MethodResult result;
}
