/*
 * Schedules a ScheduledTask to run after the given delay.
 */
package unnamed;

public interface DelayedTask {
    void postDelayed(long delay, ScheduledTask task);
}
