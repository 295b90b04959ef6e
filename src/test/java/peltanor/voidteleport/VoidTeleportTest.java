/*
 * Most tests build a fresh Server over a temporary plugins folder, sometimes writing config.yml
 * first, then drive it with console lines and compare what was printed. start() sends System.out
 * into a byte buffer before the Server is built, so the enable messages are caught; run() returns
 * only what its own lines printed. Ticks advance only through server.tick(), so delayed tasks such
 * as the title reset run when a test asks. Players come from "join name world height
 * permissions...", and further lines move or damage them.
 */
package peltanor.voidteleport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plug-in as the stand-in server loads it, through console lines.
 */
public class VoidTeleportTest {
	private static final String DENIED = "§cYou don't have permisson for this";
	/**
	 * Kept at class load so restore() can undo the redirect that start() makes.
	 */
	private static final PrintStream STDOUT = System.out;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * JUnit builds a new instance for each test, so this buffer starts empty every time.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@After
	public void restore() {
		System.setOut(STDOUT);
	}

	/**
	 * The data folder is the plugins root plus the name from plugin.yml, which these paths take to
	 * be VoidTeleport.
	 */
	private File config() {
		return new File(folder.getRoot(), "VoidTeleport/config.yml");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private void write(String yaml) throws Exception {
		// Needed before the first start, when the data folder does not exist yet.
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), yaml.getBytes("UTF-8"));
	}

	/**
	 * With null, no config.yml exists, so the plug-in's first enable must write the bundled one.
	 */
	private String start(String yaml) throws Exception {
		if (yaml != null) {
			write(yaml);
		}
		// Redirect before constructing, because the Server constructor enables the plug-in and its
		// start message would otherwise be lost.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot());
		return out.toString("UTF-8");
	}

	private String run(String... lines) throws Exception {
		int before = out.size();
		for (String line : lines) {
			server.console(line);
		}
		// Only the bytes added since this call began, so earlier output never leaks into a result.
		return new String(out.toByteArray(), before, out.size() - before, "UTF-8");
	}

	@Test
	public void startWritesTheBundledConfigAndStopDisables() throws Exception {
		assertTrue(start(null).contains("Plugin started successfully!"));
		// Read relative to the working directory, so this assumes tests run from the project root.
		assertEquals(read(new File("src/main/resources/config.yml")), read(config()));
		assertTrue(run("stop").contains("[VoidTeleport] Plugin disabled"));
	}

	@Test
	public void editedConfigIsKeptAndUsed() throws Exception {
		// Only OtherCommand is set, so every other option must come from the bundled defaults.
		start("Options:\n  OtherCommand: warp {PLAYER}\n");
		assertTrue(read(config()).contains("warp"));
		assertTrue(run("vt options").contains(" §7OtherCommand: §7warp {PLAYER}"));
	}

	@Test
	public void helpListsTheCommands() throws Exception {
		start(null);
		// The help's reload line must appear once for each of the two commands; split length minus
		// one counts the matches, because a newline always follows the last one.
		assertEquals(2, run("vt", "voidteleport foo bar").split(" §5- §d/vt reload §5- §7Reload config.yml").length - 1);
	}

	@Test
	public void optionsShowsEachFlagAndTheTexts() throws Exception {
		String options = start(null) + run("vt options");
		assertTrue(options.contains("§a true §6NoKillAfterTeleported\n§a true §6UseMultiverse-Core\n§a true §6SendMessageOnTeleport\n"
				+ "§c false §6UseOtherCommand\n §7MessageOnTeleport: §r§5You fell into the void and were sent back!\n"
				+ " §7OtherCommand: §7spawn {PLAYER}\n"));
	}

	@Test
	public void sendersWithoutPermissionAreDenied() throws Exception {
		start(null);
		// Bob has an empty permission set, because the join line has no words after the height;
		// the console has null, which allows everything.
		String denied = run("join Bob world 5", "as Bob vt", "as Bob vt options", "as Bob vt reload", "as Bob vt reload x");
		// Four "as Bob" lines each print the denial and a newline, giving five pieces; the join
		// line prints nothing.
		assertEquals(5, denied.split(DENIED).length);
		// Neither a reload nor an options listing may have happened.
		assertFalse(denied.contains("Plugin disabled") || denied.contains("NoKill"));
	}

	@Test
	public void extraArgumentsOnlyGiveTheHint() throws Exception {
		start(null);
		// The console has every permission, so only the extra argument makes these print the usage
		// hint.
		String hints = run("vt options x", "vt reload x");
		assertTrue(hints.contains("arguments! use §a/vt options\n") && hints.contains("arguments! use §a/vt reload\n"));
		assertFalse(hints.contains("Plugin disabled") || hints.contains("NoKill"));
	}

	@Test
	public void isIntTakesOnlyWholeInts() {
		assertTrue(Commands.isInt("+5") && Commands.isInt("-3"));
		// 2147483648 is one past Integer.MAX_VALUE.
		assertFalse(Commands.isInt(" 5") || Commands.isInt("2147483648") || Commands.isInt(null));
	}

	@Test
	public void reloadRereadsTheConfig() throws Exception {
		start(null);
		// Written after start, so the change can only show up through the reload.
		write("Options:\n  UseOtherCommand: true\n");
		String reload = run("join Steve w 5 voidteleport.admin.reload voidteleport.admin.options", "as Steve vt reload", "as Steve vt options");
		// A reload by a player disables, re-enables, then sends that player a title and a sound.
		assertTrue(reload.contains("[VoidTeleport] Plugin disabled\n§5[§dVoidTeleport§5] §aPlugin started successfully!\n"
				+ "[Steve] title: §5VoidTeleport / §dYou reloaded the configuration plugin successfully!\n[Steve] sound ORB_PICKUP\n"));
		assertTrue(reload.contains("§a true §6UseOtherCommand"));
		for (int tick = 1; tick < 60; tick++) {
			server.tick();
		}
		assertEquals("", run());
		// The output must end with the title reset after this sixtieth tick.
		server.tick();
		assertTrue(out.toString("UTF-8").endsWith("[Steve] title reset\n"));
		// The console gets a chat line instead of a title.
		assertTrue(run("vt reload").contains("§5[§dVoidTeleport§5] §7You reloaded the configuration plugin sucessfully!"));
	}

	@Test
	public void fallingBelowTheHeightInAListedWorldSendsBack() throws Exception {
		start("Options:\n  UseOtherCommand: true\n  OtherCommand: warp {PLAYER} {WORLD}\n");
		run("join Steve world 5", "join Admin world 5 voidteleport.bypass");
		// Nothing happens at height 0, in a world not in the list, or for a player with the bypass
		// permission.
		assertEquals("", run("move Steve world 0", "move Steve nether -9", "move Admin world -9"));
		// At -1, Steve gets the message, then a console mvtp and the OtherCommand with both
		// placeholders filled in.
		assertEquals("[Steve] §5You fell into the void and were sent back!\nCONSOLE issued server command: /mvtp Steve world\n"
				+ "CONSOLE issued server command: /warp Steve world\n", run("move Steve world -1"));
	}

	@Test
	public void fallingInTheIslandsWorldRunsIsOrSendsToTheLobby() throws Exception {
		start(null);
		// In ISLANDS the player runs /is as himself, not through the console.
		assertEquals("[Steve] §5You fell into the void and were sent back!\nSteve issued server command: /is\n",
				run("join Steve ISLANDS 5", "move Steve ISLANDS -1"));
		write("SkyBlock:\n  SkyBlockVoidTeleport: true\n");
		run("vt reload");
		// With SkyBlockVoidTeleport on after the reload, the fall ends in a console mvtp to lobby.
		assertTrue(run("move Steve islands -1").endsWith("CONSOLE issued server command: /mvtp Steve lobby\n"));
	}

	@Test
	public void damageIsCancelledUntilTheTaskRuns() throws Exception {
		start(null);
		assertTrue(run("join Bob world 5", "damage Bob").contains("Bob: damaged"));
		run("join Steve world 5", "move Steve world -1");
		// One tick after the fall, damage is still cancelled; after the second tick it goes
		// through.
		server.tick();
		assertTrue(run("damage Steve").contains("Steve: damage cancelled"));
		server.tick();
		assertTrue(run("damage Steve").contains("Steve: damaged"));
	}

	@Test
	public void damageIsNotCancelledWithoutNoKill() throws Exception {
		start("Options:\n  NoKillAfterTeleported: false\n");
		assertTrue(run("join Steve world 5", "move Steve world -1", "damage Steve").contains("Steve: damaged"));
	}
}
