/*
 * Feeds scripted console commands to a new org.bukkit.Server holding this plugin and checks the
 * printed output and the saved config.yml. A list row is team name, prefix and display name,
 * sorted as text, and '- |  |' marks a player in no team.
 */
package at.QuaraRen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs this plugin in the stand-in server, in a fresh server folder for each test. */
public class RankTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The script takes no stop line, so the run ends with the script, and all console and player
	 * output comes back.
	 */
	private String run(String commands) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(folder.getRoot(), new ByteArrayInputStream(commands.getBytes(StandardCharsets.UTF_8)),
				new PrintStream(out, true, "UTF-8"), new File("target/classes"));
		return out.toString("UTF-8");
	}

	private File config() {
		// The folder name comes from the name in plugin.yml, so this path must change with it.
		return new File(folder.getRoot(), "plugins/001_main/config.yml");
	}

	@Test
	public void enableWritesDefaultConfigAndColouredTeamPrefixes() throws Exception {
		String out = run("join Ann system.premiumplus\ntick\nlist");
		assertTrue(new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8).contains("Premiumplus: '&e'"));
		assertTrue(out.endsWith("08premiumplus | §e | §eAnn\n"));
	}

	@Test
	public void valueAlreadyOnDiskIsKeptAndUsed() throws Exception {
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), "Tablist:\n  Owner: '&2Boss '\n".getBytes(StandardCharsets.UTF_8));
		String out = run("join Ann system.owner\ntick\nlist");
		String saved = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.contains("Owner: '&2Boss '") && saved.contains("Spieler: '&7'"));
		// The Owner value on disk survives the save, and the missing Spieler default is added
		// beside it.
		assertTrue(out.endsWith("01owner | §2Boss  | §2Boss Ann\n"));
	}

	@Test
	public void joinPutsPlayerInTeamOfHighestNodeOnNextTick() throws Exception {
		String out = run("join Ann system.premium system.owner\njoin Bob\nlist\ntick\nlist");
		// Ann holds premium and owner yet lands in 01owner, and text sorting puts 01owner above
		// 10default.
		assertEquals("- |  | Ann\n- |  | Bob\n01owner | §4Owner §7 | §4Owner §7Ann\n10default | §7 | §7Bob\n", out);
	}

	@Test
	public void nodeGivenLaterMovesPlayerAtNextRepeat() throws Exception {
		String out = run("join Ann\ntick\nperm Ann system.builder\ntick 14\nlist\ntick\nlist");
		// Ann's first update is at tick 1, so the later node must not show at tick 15 but must
		// show at tick 16.
		assertTrue(out.endsWith("10default | §7 | §7Ann\n06builder | §aBuilder §7 | §aBuilder §7Ann\n"));
	}

	@Test
	public void taskOfPlayerWhoLeftEndsSoRejoinKeepsNewRank() throws Exception {
		String out = run("join Ann system.owner\ntick\nlist\nquit Ann\njoin Ann\ntick 15\nlist");
		// Membership is kept by name, so the first task, due again at tick 16, must not put the
		// rejoined Ann back into 01owner.
		assertTrue(out.endsWith("01owner | §4Owner §7 | §4Owner §7Ann\n10default | §7 | §7Ann\n"));
	}

	@Test
	public void chatIsFormattedBySenderRank() throws Exception {
		// No tick ran, so the prefix comes from the chat format, and the % shows that the message
		// is not read as a format.
		assertTrue(run("join Ann system.moderator\nchat Ann 100% sure").contains("[Ann] §cModerator §7Ann §c§l»§7 100% sure\n"));
	}

	@Test
	public void everyNamedPlayerAndNobodyElseIsNotified() throws Exception {
		String out = run("join Ann\njoin Bob\njoin Cid\nchat Ann Bob, Ann here\nchat Cid hello");
		for (String name : new String[] { "Ann", "Bob" }) {
			assertTrue(out.contains("[" + name + "] sound ORB_PICKUP\n[" + name + "] \n[" + name + "] §e§lDu wurdest im Chat erwähnt!\n[" + name + "] \n"));
		}
		// The -1 limit keeps a trailing empty piece, so the number of pieces minus one counts
		// every sound line.
		assertEquals(2, out.split("sound ORB_PICKUP", -1).length - 1);
		assertFalse(out.contains("[Cid] §e§l"));
	}
}
