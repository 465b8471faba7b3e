/*
 * Runs scripted commands for this plugin on a new org.bukkit.Server in an empty temporary folder
 * and checks list rows, chat lines and the written config.yml. Rows are sorted as text, so the two
 * leading digits of each team name set their order.
 */
package at.QuaraRen.main;

import static org.junit.Assert.assertEquals;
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

	private String run(String commands) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(folder.getRoot(), new ByteArrayInputStream(commands.getBytes(StandardCharsets.UTF_8)),
				new PrintStream(out, true, "UTF-8"), new File("target/classes"));
		return out.toString("UTF-8");
	}

	private File config() {
		return new File(folder.getRoot(), "plugins/003_main/config.yml");
	}

	@Test
	public void enableWritesDefaultConfigAndColouredTeamPrefixes() throws Exception {
		String out = run("join Ann system.youtuber\ntick\nlist");
		assertTrue(new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8).contains("PremiumPlus: '&e'"));
		assertTrue(out.endsWith("07yt | §5 | §5Ann\n"));
	}

	@Test
	public void joinPutsPlayerInTeamOfHighestNodeOnNextTick() throws Exception {
		String out = run("join Ann system.premiumplus\njoin Bob system.premium system.owner\njoin Cid\nlist\ntick\nlist");
		// Bob holds premium and owner and lands in 01owner, while Ann's premiumplus node maps to
		// the team 08legit.
		assertTrue(out.endsWith("01owner | §4Owner §7 | §4Owner §7Bob\n08legit | §e | §eAnn\n10default | §7 | §7Cid\n"));
		// Before the tick no one has a team, so the first list starts with Ann's unteamed row.
		assertTrue(out.startsWith("- |  | Ann\n"));
	}

	@Test
	public void nodeGivenLaterMovesPlayerAtNextRepeat() throws Exception {
		String out = run("join Ann\ntick\nperm Ann system.builder\ntick 14\nlist\ntick\nlist");
		assertTrue(out.endsWith("10default | §7 | §7Ann\n06builder | §aBuilder §7 | §aBuilder §7Ann\n"));
	}

	@Test
	public void taskOfPlayerWhoLeftEndsSoRejoinKeepsNewRank() throws Exception {
		String out = run("join Ann system.owner\ntick\nlist\nquit Ann\njoin Ann\ntick 15\nlist");
		// Membership is kept by name, so the first task, due again at tick 16, must not move the
		// rejoined Ann back into 01owner.
		assertTrue(out.endsWith("01owner | §4Owner §7 | §4Owner §7Ann\n10default | §7 | §7Ann\n"));
	}

	@Test
	public void chatIsFormattedByRankAndNamedPlayerNotified() throws Exception {
		String out = run("join Ann system.owner\njoin Bob\nchat Ann hi Bob\nchat Bob hello");
		// Bob's notification prints before the chat line reaches anyone, so the mention is handled
		// in the chat events, ahead of the broadcast.
		assertTrue(out.contains("[Bob] sound ORB_PICKUP\n[Bob] \n[Bob] §e§lDu wurdest im Chat erwähnt!\n[Bob] \n[Ann] §4Owner §7Ann §4§l»§7 hi Bob\n"));
		// Only Ann's line names someone, and Bob's hello notifies nobody.
		assertEquals(1, out.split("sound ORB_PICKUP", -1).length - 1);
	}
}
