/*
 * Exercises the Logger singleton directly. It learns both file paths from the messages printed
 * while getInstance creates the files, then writes three log lines and two replay turns and
 * closes. Finally it compares the log file line by line, and the replay's string values in
 * document order, with expected text.
 */
package net.soltavex.engineerroad.log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.Test;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class LoggerTest {

	@Test
	public void writesLogAndReplay() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The paths are printed only when the instance is first created, so this test needs to
		// make the first getInstance call in its JVM.
		System.setOut(new PrintStream(printed, true));
		Logger logger = Logger.getInstance();
		// System.out is restored right after creation so that later output reaches the console
		// again.
		System.setOut(out);
		// \R matches any line break, so the pattern works with either line separator; the ".*"
		// after it matches the empty start of the second line.
		Matcher files = Pattern.compile("Log file created: (.*)\\R.*Replay file created: (.*)\\R").matcher(printed.toString());
		Assert.assertTrue(files.find());

		List<String> samples = new ArrayList<String>();
		samples.add("input");
		samples.add("input2");
		samples.add("hoge");

		logger.writeLog(samples);
		// With three players, the coin count sits at index 5; the trailing END lies past the
		// parsed lines and is ignored.
		logger.writeReplay(Arrays.asList("12 0", "3", "0 1 2 90 3 0 0 0 -1", "1 4 4 0 0 0 0 0 -1", "2 9 0 180 5 0 0 0 -1", "1", "6 0 3 8 10 -1 -1", "END"));
		// With two players, the coin count moves to index 4.
		logger.writeReplay(Arrays.asList("13 1", "2", "0 1 2 90 3 0 0 0 -1", "1 4 4 0 0 0 0 0 -1", "1", "6 0 3 8 10 -1 -1", "END"));
		logger.close();

		Assert.assertEquals(samples, Files.readAllLines(new File(files.group(1)).toPath()));
		List<String> fields = new ArrayList<String>();
		JsonParser parser = new JsonFactory().createParser(new File(files.group(2)));
		while (parser.nextToken() != null) {
			if (parser.getCurrentToken() == JsonToken.VALUE_STRING) {
				// getCurrentName gives the field name of each string value, so every recorded
				// value appears as name=value.
				fields.add(parser.getCurrentName() + "=" + parser.getText());
			}
		}
		// turn=12 is the first token of "12 0", and max_turn comes first because it is written
		// when the file is created.
		Assert.assertEquals("max_turn=1800 turn=12 players_num=3"
				+ " id=0 x=1 y=2 angle=90 coin=3 state=0 cool_time=0 stun_time=0 last_attack_id=-1"
				+ " id=1 x=4 y=4 angle=0 coin=0 state=0 cool_time=0 stun_time=0 last_attack_id=-1"
				+ " id=2 x=9 y=0 angle=180 coin=5 state=0 cool_time=0 stun_time=0 last_attack_id=-1"
				+ " free_coins_num=1 id=6 type=0 x=3 y=8 appear_time=10 release_x=-1 release_y=-1"
				+ " turn=13 players_num=2"
				+ " id=0 x=1 y=2 angle=90 coin=3 state=0 cool_time=0 stun_time=0 last_attack_id=-1"
				+ " id=1 x=4 y=4 angle=0 coin=0 state=0 cool_time=0 stun_time=0 last_attack_id=-1"
				+ " free_coins_num=1 id=6 type=0 x=3 y=8 appear_time=10 release_x=-1 release_y=-1", String.join(" ", fields));
	}
}
