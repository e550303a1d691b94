// Stand-in for a Minecraft server and its Bukkit API: loads the plug-in jars named on its command
// line, ticks every 50 ms on one thread, and runs each typed line there as the console or a player.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
  private final Map<String, Command> commands = new HashMap<>();
  private final Map<String, Player> players = new HashMap<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final CommandSender console = message -> System.out.println(ChatColor.stripColor(message));

  public static void main(String[] args) throws Exception {
    Server server = new Server();
    for (String jar : args) {
      server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
    }
    ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    thread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
    Scanner in = new Scanner(System.in);
    while (in.hasNextLine()) {
      String line = in.nextLine();
      if (line.equals("stop")) {
        break;
      }
      thread.execute(() -> server.run(line));
    }
    thread.execute(server::stop);
    thread.shutdown();
  }

  public void load(ClassLoader loader) throws Exception {
    plugins.add(JavaPlugin.load(this, loader));
  }

  public void stop() {
    plugins.forEach(JavaPlugin::onDisable);
  }

  public void registerCommand(String name) {
    commands.put(name, new Command());
  }

  public Command getPluginCommand(String name) {
    return commands.get(name);
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  /** The player of that name, who joins when first named. */
  public Player getPlayer(String name) {
    return players.computeIfAbsent(name, Player::new);
  }

  /** Runs a console line: "Steve: /timer start" in Steve's chat, else as the console. */
  public void run(String line) {
    int colon = line.indexOf(": /");
    if (colon < 0) {
      dispatch(console, line);
    } else {
      dispatch(getPlayer(line.substring(0, colon)), line.substring(colon + 3));
    }
  }

  /** Runs a command line for the sender; a line ending in a Tab asks for completions instead. */
  public void dispatch(CommandSender sender, String line) {
    boolean complete = line.endsWith("\t");
    String[] words = line.replace("\t", "").split(" ", complete ? -1 : 0);
    Command command = commands.get(words[0]);
    String[] args = Arrays.copyOfRange(words, 1, words.length);
    if (command == null) {
      sender.sendMessage("Unknown command.");
    } else if (complete) {
      sender.sendMessage("completions: " + String.join(", ", command.getExecutor().onTabComplete(sender, command, words[0], args)));
    } else {
      command.getExecutor().onCommand(sender, command, words[0], args);
    }
  }
}
