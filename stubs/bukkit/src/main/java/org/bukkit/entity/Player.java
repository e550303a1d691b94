// Stand-in for the Bukkit API: a player of the stand-in server, whose messages are printed.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

/**
 * Keeps the last action-bar text readable and prints only changes, whereas Spigot sends every
 * action-bar message to the client.
 */
public class Player implements CommandSender {
  private final String name;
  private String actionBar;

  public Player(String name) {
    this.name = name;
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
  }

  public String getActionBar() {
    return actionBar;
  }

  public Spigot spigot() {
    return new Spigot();
  }

  public class Spigot {
    public void sendMessage(ChatMessageType type, BaseComponent... components) {
      String text = ChatColor.stripColor(BaseComponent.toPlainText(components));
      if (!text.equals(actionBar)) {
        actionBar = text;
        System.out.println("[action bar " + name + "] " + text);
      }
    }
  }
}
