/*
 * Abstract holder of a mutable state object plus an abstract refresh taking a state.
 */
package unnamed;

public abstract class StateRefresher {
    public Object state;

    public abstract void refresh(Object state);
}
