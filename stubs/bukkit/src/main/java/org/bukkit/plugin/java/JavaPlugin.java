// Stand-in for the Bukkit API: a plug-in's main class, created and enabled by the stand-in server.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
  private Server server;

  public void onEnable() {
  }

  public void onDisable() {
  }

  public Server getServer() {
    return server;
  }

  /** Registers the commands of the loader's plugin.yml, creates its main class and enables it. */
  @SuppressWarnings("unchecked")
  public static JavaPlugin load(Server server, ClassLoader loader) throws Exception {
    Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
    ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet().forEach(server::registerCommand);
    JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.server = server;
    plugin.onEnable();
    return plugin;
  }
}
