// Stand-in for the Bukkit API: runs repeating tasks on the server thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
  /** For each task: the tick it is next due at, and its period. */
  private final Map<Runnable, long[]> tasks = new ConcurrentHashMap<>();
  private long currentTick;

  public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
    tasks.put(task, new long[] {currentTick + delay, period});
  }

  /** Runs one tick: every task that is due. */
  public void tick() {
    currentTick++;
    tasks.forEach((task, due) -> {
      if (due[0] <= currentTick) {
        due[0] += due[1];
        task.run();
      }
    });
  }
}
