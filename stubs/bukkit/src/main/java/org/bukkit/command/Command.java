// Stand-in for the Bukkit API: a command named in a plugin.yml, handed on to its executor.
package org.bukkit.command;

public class Command {
  private TabExecutor executor;

  public void setExecutor(TabExecutor executor) {
    this.executor = executor;
  }

  public TabExecutor getExecutor() {
    return executor;
  }
}
