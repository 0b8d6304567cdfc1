/*
 * Writes two files per run: a plain-text log of every line passed in, and a JSON replay built turn
 * by turn with Jackson's streaming generator. A lazily created singleton opens both files under
 * Log and Replay folders relative to the working directory, naming them with the same
 * second-resolution timestamp. The replay's outer object and turns array are opened at creation,
 * and each writeReplay call appends one turn object. close ends the array and object, so it must
 * be called once, after the last writeReplay, for the JSON to be complete.
 */
package net.soltavex.engineerroad.log;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Logger {

	private File _logFile;
	private File _replayFile;

	private PrintWriter _logWriter;

	private static Logger __instance;

	private final static String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
	private final static String LOG_FILE_LOCATION = "Log";

	private final static String DIRECTORY_DEVIDER = "/";
	private final static String LOG_FILE_PREFIX = "log_";
	private final static String LOG_FILE_SUFFIX = ".txt";
	private final static String REPLAY_FILE_LOCATION = "Replay";
	private final static String REPLAY_FILE_PREFIX = "replay_";
	private final static String REPLAY_FILE_SUFFIX = ".json";

	private JsonGenerator _generator;

	private Logger(String logFilePath, String replayFilePath) {

		createLogFile(logFilePath);
		createReplayFile(replayFilePath);

	}

	private void createLogFile(String logFilePath) {
		try {

			_logFile = new File(logFilePath);

			File logDir = new File(LOG_FILE_LOCATION);
			// mkdir creates only this one folder level and returns false if it already exists, so
			// later runs reuse the folder.
			logDir.mkdir();

			_logFile.createNewFile();
			_logWriter = new PrintWriter(_logFile);

			System.out.println(new StringBuilder("Log file created: ").append(logFilePath).toString());

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	private void createReplayFile(String replayFilePath) {

		try {
			_replayFile = new File(replayFilePath);

			File replayDir = new File(REPLAY_FILE_LOCATION);
			replayDir.mkdir();

			_replayFile.createNewFile();

			JsonFactory factory = new JsonFactory();
			_generator = factory.createGenerator(_replayFile, JsonEncoding.UTF8);

			_generator.writeStartObject();
			// max_turn is written as a fixed string value and is not read from the game.
			_generator.writeStringField("max_turn", "1800");

			_generator.writeFieldName("turns");
			// The array stays open until close, and every turn object is written inside it.
			_generator.writeStartArray();

			System.out.println(new StringBuilder("Replay file created: ").append(replayFilePath).toString());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Logger getInstance() {

		// The check is not synchronized, and the first call fixes the instance and both file
		// names.
		if (__instance == null) {

			// A single Calendar reading is formatted for both names, so the log and replay files
			// of one run carry the same stamp.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			String logFilePath = new StringBuilder(LOG_FILE_LOCATION).append(DIRECTORY_DEVIDER).append(LOG_FILE_PREFIX).append(sdf.format(cal.getTime())).append(LOG_FILE_SUFFIX).toString();
			String replayFilePath = new StringBuilder(REPLAY_FILE_LOCATION).append(DIRECTORY_DEVIDER).append(REPLAY_FILE_PREFIX).append(sdf.format(cal.getTime())).append(REPLAY_FILE_SUFFIX).toString();

			__instance = new Logger(logFilePath, replayFilePath);
		}

		return __instance;
	}

	public void writeLog(List<String> inputs) {

		for (String input : inputs) {

			_logWriter.println(input);
		}

		// Flushing on every call keeps the log complete up to the last call, even if close is
		// never reached.
		_logWriter.flush();
	}

	public void writeReplay(List<String> inputs) {
		try {
			_generator.writeStartObject();
			_generator.writeStringField("turn", inputs.get(0).split(" ")[0]);
			_generator.writeStringField("players_num", inputs.get(1));
			_generator.writeFieldName("players");
			_generator.writeStartArray();
			for (int i = 0; i < Integer.parseInt(inputs.get(1)); i++) {

				_generator.writeStartObject();
				// A line with fewer than nine fields throws ArrayIndexOutOfBoundsException, which
				// the IOException handler does not catch.
				String[] playerInfo = inputs.get(2 + i).split(" ");
				_generator.writeStringField("id", playerInfo[0]);
				_generator.writeStringField("x", playerInfo[1]);
				_generator.writeStringField("y", playerInfo[2]);
				_generator.writeStringField("angle", playerInfo[3]);
				_generator.writeStringField("coin", playerInfo[4]);
				_generator.writeStringField("state", playerInfo[5]);
				_generator.writeStringField("cool_time", playerInfo[6]);
				_generator.writeStringField("stun_time", playerInfo[7]);
				_generator.writeStringField("last_attack_id", playerInfo[8]);
				_generator.writeEndObject();
			}
			_generator.writeEndArray();
			// For inputs "12 0", "3", three player lines, "1", "6 0 3 8 10 -1 -1": coinsIndex is
			// 2+3=5, so the count "1" is read from index 5 and the coin from index 6.
			int coinsIndex = 2 + Integer.parseInt(inputs.get(1));
			_generator.writeStringField("free_coins_num", inputs.get(coinsIndex));
			_generator.writeFieldName("free_coins");
			_generator.writeStartArray();
			for (int i = 0; i < Integer.parseInt(inputs.get(coinsIndex)); i++) {
				_generator.writeStartObject();
				String[] coinInfo = inputs.get(coinsIndex + 1 + i).split(" ");
				_generator.writeStringField("id", coinInfo[0]);
				_generator.writeStringField("type", coinInfo[1]);
				_generator.writeStringField("x", coinInfo[2]);
				_generator.writeStringField("y", coinInfo[3]);
				_generator.writeStringField("appear_time", coinInfo[4]);
				_generator.writeStringField("release_x", coinInfo[5]);
				_generator.writeStringField("release_y", coinInfo[6]);
				_generator.writeEndObject();
			}
			_generator.writeEndArray();
			_generator.writeEndObject();
		} catch (IOException e) {

		}
	}

	public void close() {
		// The log writer is closed first; the generator then writes the closing bracket and brace
		// and is flushed to the replay file.
		_logWriter.close();

		try {
			_generator.writeEndArray();
			_generator.writeEndObject();
			_generator.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
