/*
 * Runs scripted commands for this plugin on a new org.bukkit.Server and checks the list rows, the
 * chat lines and the saved config.yml. Each test starts from an empty temporary server folder.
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
		// The plugins/002_main part follows the name in plugin.yml.
		return new File(folder.getRoot(), "plugins/002_main/config.yml");
	}

	@Test
	public void enableWritesDefaultConfigAndColouredTeamPrefixes() throws Exception {
		String out = run("join Ann system.supporter\ntick\nlist");
		assertTrue(new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8).contains("Extra: '&e'"));
		assertTrue(out.endsWith("05sup | §1Supporter §7 | §1Supporter §7Ann\n"));
	}

	@Test
	public void valueAlreadyOnDiskIsUsedInTabListAndChat() throws Exception {
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), "Prefix:\n  Premium: '&2P '\n".getBytes(StandardCharsets.UTF_8));
		String out = run("join Ann system.premium\ntick\nlist\nchat Ann hi");
		// The Premium prefix from the file shows both in the team row and in the chat line, which
		// is prefix, name, ' §7» ' and the message.
		assertTrue(out.contains("09premium | §2P  | §2P Ann\n[Ann] §2P Ann §7» hi\n"));
	}

	@Test
	public void joinPutsPlayerInTeamOnNextTickWithoutRepeat() throws Exception {
		String out = run("join Ann system.extra\nlist\ntick\nlist\nperm Ann system.owner\ntick 30\nlist");
		// The team is set once on the first tick, and 30 more ticks after the owner node leave Ann
		// in 08extra, so no repeat picks up new nodes.
		assertEquals("- |  | Ann\n08extra | §e | §eAnn\n08extra | §e | §eAnn\n", out);
	}

	@Test
	public void highestNodeWinsAndOwnerNodeMatchesWhateverItsCase() throws Exception {
		String out = run("join Ann system.premium system.owner\njoin Bob\ntick\nlist");
		assertTrue(out.endsWith("01owner | §4Owner §7 | §4Owner §7Ann\n10default | §7 | §7Bob\n"));
	}

	@Test
	public void chatIsConfiguredPrefixNameAndMessage() throws Exception {
		// Without a tick the display name is still plain Ann, so the '§e' in the line comes from
		// the chat format.
		assertTrue(run("join Ann system.extra\nchat Ann 100% sure").contains("[Ann] §eAnn §7» 100% sure\n"));
	}
}
