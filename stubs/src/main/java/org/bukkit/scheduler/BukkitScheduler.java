// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on the server's ticks, in due order. Tasks may be scheduled from any thread; a delay
 * below 1 runs on the next tick.
 */
public class BukkitScheduler {
    private final PriorityQueue<BukkitTask> queue = new PriorityQueue<>(
            Comparator.comparingLong((BukkitTask t) -> t.nextTick).thenComparingInt(t -> t.id));
    private long currentTick;
    private int lastId;

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return schedule(task, 0, 0);
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    /** A repeating task that is handed its own BukkitTask, so it can cancel itself. */
    public void runTaskTimer(JavaPlugin plugin, Consumer<BukkitTask> task, long delay, long period) {
        BukkitTask[] scheduled = new BukkitTask[1];
        scheduled[0] = runTaskTimer(plugin, () -> task.accept(scheduled[0]), delay, period);
    }

    private synchronized BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(++lastId, task, currentTick + Math.max(1, delay), period);
        queue.add(scheduled);
        return scheduled;
    }

    /** One server tick: runs every task that is due, rescheduling the repeating ones. */
    public void tick() {
        synchronized (this) {
            currentTick++;
        }
        for (BukkitTask task = nextDue(); task != null; task = nextDue()) {
            if (task.isCancelled()) {
                continue;
            }
            try {
                task.task.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Task #" + task.id + " threw", e);
            }
            if (task.period > 0) {
                synchronized (this) {
                    task.nextTick += task.period;
                    queue.add(task);
                }
            }
        }
    }

    private synchronized BukkitTask nextDue() {
        return queue.isEmpty() || queue.peek().nextTick > currentTick ? null : queue.poll();
    }
}
