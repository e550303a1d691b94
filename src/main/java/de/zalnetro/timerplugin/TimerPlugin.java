/*
 * Runs per-sender stopwatches: a background thread adds elapsed milliseconds to each entry of
 * storedTimes not listed in pausedTimes, and a scheduled server task shows each player's current
 * value in the action bar. onEnable creates both collections before registering the command and
 * starting the thread, since all three read them. onDisable ends the thread's loop through a
 * volatile flag.
 */
package de.zalnetro.timerplugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TimerPlugin extends JavaPlugin {

  public static final String PLUGIN_PREFIX = ChatColor.GRAY + "[" + ChatColor.GOLD + "TIMER" + ChatColor.GRAY + "] ";
  /**
   * Maps each sender to its elapsed milliseconds; presence of a key means a timer exists.
   */
  public static Map<CommandSender, Long> storedTimes;
  public static List<CommandSender> pausedTimes;
  public static TimerPlugin instance;

  @Override
  public void onEnable() {
    super.onEnable();
    instance = this;
    // shared between the server thread and the timer thread
    storedTimes = new ConcurrentHashMap<>();
    pausedTimes = new CopyOnWriteArrayList<>();
    getServer().getPluginCommand("timer").setExecutor(new TimerCommand());

    // Starts after 10 ticks and repeats every 2 ticks on the server thread; senders that aren't
    // players still count time but show nothing.
    getServer().getScheduler().runTaskTimer(this, new Runnable() {
      @Override
      public void run() {
        storedTimes.forEach((k, v) -> {
          if(k instanceof Player) {
            Player player = (Player) k;
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, 
              new TextComponent(ChatColor.AQUA + "" + 
                (storedTimes.get(player)/1000) + ChatColor.DARK_GREEN + " sec, " + 
                ChatColor.AQUA + 
                (storedTimes.get(player)%1000) + ChatColor.DARK_GREEN + " ms")
            );
          }
        });
      }
    }, 10L, 2L);
    
    timerThread = new TimerThread();
    timerThread.start();
  }

  @Override
  public void onDisable() {
    super.onDisable();
    timerThread.isRunning = false;
  }

  private TimerThread timerThread;

  public class TimerThread extends Thread {

    @Override
    public UncaughtExceptionHandler getUncaughtExceptionHandler() {
      return new UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
          e.printStackTrace();
        }
      };
    }

    private long lasttime;
    /**
     * Volatile so that the write from onDisable on the server thread is seen by this loop.
     */
    public volatile boolean isRunning = true;

    // adds the elapsed milliseconds to every running, unpaused timer
    @Override
    public void run() {
      lasttime = System.currentTimeMillis();
      while(isRunning) {
        // Measures the time since the previous pass; advancing lasttime by deltaT rather than
        // rereading the clock leaves no milliseconds uncounted between passes.
        final long deltaT = System.currentTimeMillis() - lasttime;
        lasttime += deltaT;
        storedTimes.forEach((k, v) -> {
          if(!pausedTimes.contains(k)) {
            // The three-argument replace succeeds only if the value is still v, so a start that
            // reset it to 0 during this pass isn't overwritten with the old sum.
            storedTimes.replace(k, v, v + deltaT);
          }
        });
        try {
          // Sleeps about 5 ms per pass; an interrupt is ignored and the loop continues until
          // isRunning turns false.
          Thread.sleep(5);
        } catch (InterruptedException e) {

        }
      }
    }
  }
}
