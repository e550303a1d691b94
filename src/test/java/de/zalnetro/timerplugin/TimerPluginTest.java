package de.zalnetro.timerplugin;

import static org.junit.jupiter.api.Assertions.*;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimerPluginTest {
  private final Server server = new Server();
  private String last;
  /**
   * The sender itself is the key into storedTimes.
   */
  private final CommandSender sender = message -> last = ChatColor.stripColor(message);

  @BeforeEach
  void enable() throws Exception {
    server.load(getClass().getClassLoader());
  }

  @AfterEach
  void disable() {
    server.stop();
  }

  private String run(String line) {
    server.dispatch(sender, line);
    return last;
  }

  private long timeAfter(long millis) throws Exception {
    Thread.sleep(millis);
    // Sleeping before the read lets the test see whether the stored time moved.
    return TimerPlugin.storedTimes.get(sender);
  }

  @Test
  void startThenStopReportsTheTimeWaited() throws Exception {
    assertEquals("[TIMER] Started the timer!", run("timer start"));
    Thread.sleep(1200);
    // After 1200 ms the stop reply must end, after a newline and four spaces, with at least one
    // second and one to three digits of milliseconds.
    assertTrue(run("timer stop").matches("(?s).*at \n    [1-9]\\d* sec, \\d{1,3} ms"));
    assertNull(TimerPlugin.storedTimes.get(sender));
  }

  @Test
  void pauseHoldsTheTimeAndResumeOrStartCountsAgain() throws Exception {
    run("timer start");
    // Steve's own timer keeps running while the console's is paused, as checked below.
    server.run("Steve: /timer start");
    assertEquals("[TIMER] Paused the timer!", run("timer pause"));
    long paused = timeAfter(20);
    assertEquals(paused, timeAfter(100));
    assertTrue(TimerPlugin.storedTimes.get(server.getPlayer("Steve")) > paused);
    assertEquals("[TIMER] Resumed the timer!", run("timer pause"));
    assertTrue(timeAfter(100) > paused);
    run("timer pause");
    run("timer start");
    assertTrue(timeAfter(100) > 0);
  }

  @Test
  void tabCompletesTheFirstArgumentOnly() {
    assertEquals("completions: start, stop, pause", run("timer st\t"));
    // The space before the Tab leaves an empty second argument, so there are two arguments and no
    // completions.
    assertEquals("completions: ", run("timer start \t"));
  }

  @Test
  void actionBarShowsPlayersTheirTimeAndNotTheConsole() {
    run("timer start");
    server.run("Steve: /timer start");
    // Ticks run at once here, without any 50 ms wait.
    for (int tick = 0; tick < 10; tick++) {
      server.getScheduler().tick();
    }
    assertTrue(server.getPlayer("Steve").getActionBar().matches("\\d+ sec, \\d+ ms"));
    // The console's last message is still the start reply, so it got no action bar.
    assertEquals("[TIMER] Started the timer!", last);
  }

  @Test
  void countingEndsOnDisable() throws Exception {
    run("timer start");
    server.stop();
    assertEquals(timeAfter(20), timeAfter(100));
  }

  @Test
  void errorsAnswerTheSender() {
    assertTrue(run("timer stop").endsWith("bevore stoping it!"));
    assertTrue(run("timer pause").endsWith("bevore pausing it!"));
    assertTrue(run("timer go").matches("(?s).*Wrong argument!.*given: go\\)"));
    assertTrue(run("timer start now").endsWith("only one allowed (given: 2)"));
  }
}
