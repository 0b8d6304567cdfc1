/*
 * Runs GameArena end to end as a separate JVM on the test's classpath, with a fresh temporary
 * folder as its working directory so that the Log, Replay and game paths resolve inside it. Each
 * test feeds fixed stdin text, reads the combined stdout and stderr until the process exits, and
 * checks the printed text or the files the run left behind. The match tests need game/game.jar,
 * target/ai.jar and target/stubs/AI.class to exist relative to the test's own working directory.
 */
package net.soltavex.engineerroad.arena;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameArenaTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void printsHelpAndStartsNothing() throws Exception {
		// Both an empty argument list and -h must produce the help text.
		for (String[] args : new String[][] { {}, { "-h" } }) {
			File dir = _folder.newFolder();
			String output = runArena(dir, "", args);
			for (String option : new String[] { "-java", "-cpp", "-cs", "-php", "-js", "-h", "-m", "-jar" }) {
				// HelpFormatter starts each option row on a new line with a leading space, so "\n
				// -java " matches the row for that flag and not text inside a description.
				Assert.assertTrue(output, output.contains("\n " + option + " "));
			}
			// The absence of a Log folder shows that main returned before creating the Logger.
			Assert.assertFalse(new File(dir, "Log").exists());
		}
	}

	@Test
	public void playsManualMatch() throws Exception {
		File dir = gameFolder();
		// The single manual player reads its replies for two turns from this stdin text.
		String output = runArena(dir, "90\nEND\n180\nEND\n", "-m", "1");

		Assert.assertTrue(output, output.contains("WINNER "));
		// The log must show the reply 90 directly after an END line and followed by another END.
		Assert.assertTrue(read(dir, "Log").contains("END\n90\nEND\n"));
		String replay = read(dir, "Replay");
		int turn0 = replay.indexOf("{\"id\":\"0\",\"x\":\"1\",\"y\":\"1\",\"angle\":\"0\"");
		int turn1 = replay.indexOf("{\"id\":\"0\",\"x\":\"1\",\"y\":\"2\",\"angle\":\"90\"");
		// Player 0 must appear with x=1, y=1, angle=0 in the replay before a later entry with x=1,
		// y=2, angle=90.
		Assert.assertTrue(turn0 >= 0 && turn1 > turn0);
	}

	@Test
	public void playsAIMatch() throws Exception {
		String ai = new File("target/ai.jar").getAbsolutePath();
		File dir = gameFolder();
		File javaAI = new File(dir, "java/AIProject/bin/AI.class");
		javaAI.getParentFile().mkdirs();
		Files.copy(new File("target/stubs/AI.class").toPath(), javaAI.toPath());
		File cppAI = new File(dir, "ai");
		// The cpp player is a shell script that execs the jar AI, which is why the executable bit
		// is set next.
		Files.write(cppAI.toPath(), ("#!/bin/sh\nexec java -jar " + ai + "\n").getBytes(StandardCharsets.UTF_8));
		cppAI.setExecutable(true);
		String output = runArena(dir, "", "-java", javaAI.getAbsolutePath(), "-cpp", cppAI.getAbsolutePath(), "-jar", ai);

		// The winner line must be followed by three coin counts, and each one must be positive.
		Matcher result = Pattern.compile("WINNER \\d COINS (\\d+) (\\d+) (\\d+)").matcher(output);
		Assert.assertTrue(output, result.find());
		for (int i = 1; i <= 3; i++) {
			Assert.assertTrue(output, Integer.parseInt(result.group(i)) > 0);
		}
	}

	@Test
	public void stopsOnMissingAIFile() throws Exception {
		String output = runArena(gameFolder(), "", "-js", "missing.js");

		Assert.assertTrue(output, output.contains("missing.js is not a file."));
		// The absence of "start process" shows the run stopped before launching any program.
		Assert.assertFalse(output.contains("start process"));
	}

	private File gameFolder() throws IOException {
		File dir = _folder.newFolder();
		new File(dir, "game").mkdir();
		Files.copy(new File("game/game.jar").toPath(), new File(dir, "game/game.jar").toPath());
		return dir;
	}

	private static String read(File dir, String folder) throws IOException {
		File[] files = new File(dir, folder).listFiles();
		// Takes the first listed file, so each temporary folder must hold the files of only one
		// run.
		return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
	}

	private static String runArena(File dir, String input, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", System.getProperty("java.class.path"), GameArena.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		OutputStream stdin = process.getOutputStream();
		stdin.write(input.getBytes(StandardCharsets.UTF_8));
		stdin.close();

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream stdout = process.getInputStream();
		byte[] buffer = new byte[8192];
		// The output is drained to end of stream before waitFor, so the child cannot block on a
		// full pipe.
		for (int n; (n = stdout.read(buffer)) != -1;) {
			output.write(buffer, 0, n);
		}
		process.waitFor();
		return output.toString("UTF-8");
	}
}
