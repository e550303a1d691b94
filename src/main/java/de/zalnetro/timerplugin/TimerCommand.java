/*
 * Handles the /timer command for each sender, keeping per-sender state in the shared collections
 * of TimerPlugin, whose background thread advances the values. start puts zero into storedTimes
 * and clears any pause mark. pause toggles the sender's membership in pausedTimes. stop prints the
 * elapsed time and removes both entries. The timer thread counts only senders present in
 * storedTimes and absent from pausedTimes, so together these two collections decide whether a
 * timer runs.
 */
package de.zalnetro.timerplugin;

import com.google.common.collect.Lists;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class TimerCommand implements TabExecutor {
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // Any count other than one, including zero for a bare /timer, goes to the error message at the
    // end.
    if (args.length == 1) {
      switch (args[0]) {
        
        case "start":
          // Putting 0 restarts an existing timer from zero; clearing the pause mark makes it run.
          TimerPlugin.storedTimes.put(sender, 0L);
          TimerPlugin.pausedTimes.remove(sender);
          sender.sendMessage(TimerPlugin.PLUGIN_PREFIX + ChatColor.GRAY + "Started the timer!");
          break;

        case "stop":
          // Only a started timer can be stopped; the pause mark is dropped as well, so no stale
          // entry stays in pausedTimes.
          if(TimerPlugin.storedTimes.containsKey(sender)) {
            if(TimerPlugin.pausedTimes.contains(sender)) {
              TimerPlugin.pausedTimes.remove(sender);
            }
            // The stored value is milliseconds: 12345 gives "12 sec, 345 ms"; the remainder is not
            // zero-padded, so 12045 gives "12 sec, 45 ms".
            sender.sendMessage(TimerPlugin.PLUGIN_PREFIX + ChatColor.GRAY + "Stopped the timer at " + ChatColor.AQUA + "\n    " + (TimerPlugin.storedTimes.get(sender)/1000) + ChatColor.DARK_GREEN + " sec, " + ChatColor.AQUA + (TimerPlugin.storedTimes.get(sender)%1000) + ChatColor.DARK_GREEN + " ms");
            TimerPlugin.storedTimes.remove(sender);
          } else {
            sender.sendMessage(TimerPlugin.PLUGIN_PREFIX + ChatColor.GOLD + "You have to start the timer bevore stoping it!");
          }
          break;
        
        case "pause":
          if(TimerPlugin.storedTimes.containsKey(sender)) {
            // Pause acts as a toggle, so a second pause resumes. Counting continues from the
            // stored value because the thread only adds time measured while the sender is
            // unpaused.
            if(TimerPlugin.pausedTimes.contains(sender)) {
              TimerPlugin.pausedTimes.remove(sender);
              sender.sendMessage(TimerPlugin.PLUGIN_PREFIX + ChatColor.GRAY + "Resumed the timer!");
            } else {
              TimerPlugin.pausedTimes.add(sender);
              sender.sendMessage(TimerPlugin.PLUGIN_PREFIX + ChatColor.GRAY + "Paused the timer!");
            }
          } else {
            sender.sendMessage(TimerPlugin.PLUGIN_PREFIX + ChatColor.GOLD + "You have to start the timer bevore pausing it!");
          }
          break;

        default:
          sender.sendMessage(TimerPlugin.PLUGIN_PREFIX +
                             ChatColor.RED + "Wrong argument!" +
                             ChatColor.GRAY + "\n Usage: /timer <start|stop|pause> (given: " + ChatColor.RED + args[0] + ChatColor.GRAY + ")");
          break;
      }
    } else {
      sender.sendMessage(TimerPlugin.PLUGIN_PREFIX + ChatColor.GRAY + "Invalid args, only one allowed (given: " + ChatColor.RED + args.length + ChatColor.GRAY + ")");
    }
    // Returning true in every branch keeps Bukkit from also printing the command's usage text,
    // since errors are reported here.
    return true;
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
    if (args.length == 1) {
      // All three subcommands are offered for the first argument regardless of what has been
      // typed; later arguments get an empty list.
      return Lists.newArrayList("start", "stop", "pause");
    } else {
      return Lists.newArrayList();
    }
  }
}
