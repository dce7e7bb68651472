/*
 * Runnable subtype accepted by TaskScheduler and DelayedTask.
 */
package unnamed;

public interface ScheduledTask extends Runnable {
}
