/*
 * Runs a match by connecting one game process to player receivers built from command-line options,
 * then passing text between them turn by turn until the game reports its end. main parses the
 * options with commons-cli and prints help instead when parsing fails, when no option is given, or
 * when -h is present; otherwise it fills the shared static receiver list, creates the GameReceiver
 * and loops. Each turn, the game's lines are logged and recorded in the replay, then sent to one
 * player chosen round-robin. That player's reply is logged and sent back to the game. The Logger
 * is closed before any process is destroyed.
 */
package net.soltavex.engineerroad.arena;

import java.util.ArrayList;
import java.util.List;

import net.soltavex.engineerroad.log.Logger;
import net.soltavex.engineerroad.receivers.GameReceiver;
import net.soltavex.engineerroad.receivers.ManualReceiver;
import net.soltavex.engineerroad.receivers.PlayerReceiver;
import net.soltavex.engineerroad.receivers.Receiver;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class GameArena {

	/**
	 * Entry order fixes turn order: manual players come first, then java, cpp, cs, php, js and jar
	 * players, each group in the order its option values are returned.
	 */
	private static List<Receiver> __playerRecievers;

	private static GameReceiver __gameReciever;

	private static CommandLine __commandLine;

	/**
	 * main and the option factories both index this array through getOptionName, so reordering it
	 * changes which flag each factory creates and which flag each hasOption check tests; index 5
	 * is help and 6 is manual play.
	 */
	private final static String[] OPTIONS_NAME = new String[] { "java", "cpp", "cs", "php", "js", "h", "m", "jar" };

	private static Logger __logger;

	static {
		__playerRecievers = new ArrayList<Receiver>();
	}

	public static void main(String[] args) {
		Options options = makeOptions();
		// The short-circuit order matters because a failed parse leaves __commandLine unset, so
		// hasNoCommandLineOptions must not run in that case. Help is printed for a parse error,
		// for no options, and for -h even when other options are also given.
		if (!(parseCommand(args, options) && !hasNoCommandLineOptions() && !__commandLine.hasOption("h"))) {
			printHelp(options);
			return;
		}

		// The Logger is created only after the help check, so a help-only run creates no Log or
		// Replay folder.
		__logger = Logger.getInstance();

		//プレイヤー情報の処理
		if (__commandLine.hasOption(OPTIONS_NAME[6])) {
			// The -m value is the number of manual players and is parsed again on every loop
			// check; a non-numeric value makes parseInt throw NumberFormatException.
			for (int i = 0; i < Integer.parseInt(__commandLine.getOptionValue(OPTIONS_NAME[6])); i++) {

				__playerRecievers.add(new ManualReceiver());
			}
		}
		if (__commandLine.hasOption(OPTIONS_NAME[0])) {

			for (String singleOption : __commandLine.getOptionValues("java")) {

				__playerRecievers.add(new PlayerReceiver("java", singleOption));
			}
		}
		if (__commandLine.hasOption(OPTIONS_NAME[1])) {

			for (String singleOption : __commandLine.getOptionValues("cpp")) {

				__playerRecievers.add(new PlayerReceiver("cpp", singleOption));
			}
		}
		if (__commandLine.hasOption(OPTIONS_NAME[2])) {

			for (String singleOption : __commandLine.getOptionValues("cs")) {

				__playerRecievers.add(new PlayerReceiver("cs", singleOption));
			}
		}
		if (__commandLine.hasOption(OPTIONS_NAME[3])) {

			for (String singleOption : __commandLine.getOptionValues("php")) {

				__playerRecievers.add(new PlayerReceiver("php", singleOption));
			}
		}
		if (__commandLine.hasOption(OPTIONS_NAME[4])) {

			for (String singleOption : __commandLine.getOptionValues("js")) {

				__playerRecievers.add(new PlayerReceiver("js", singleOption));
			}
		}
		if (__commandLine.hasOption(OPTIONS_NAME[7])) {

			for (String singleOption : __commandLine.getOptionValues("jar")) {

				__playerRecievers.add(new PlayerReceiver("jar", singleOption));
			}
		}
		System.out.println(new StringBuilder("program count : ").append(__playerRecievers.size()).toString());

		//ゲームアリーナからの処理
		__gameReciever = new GameReceiver();

		// Counts relayed turns and picks the player: with 3 receivers, turns 0, 1, 2 and 3 go to
		// indexes 0, 1, 2 and 0.
		long pCounter = 0;
		while (true) {

			//ゲーム情報の取得
			List<String> inputs = __gameReciever.readInputs();

			//ログの書き出し
			__logger.writeLog(inputs);

			// This check runs before writeReplay, so the final message is logged but never parsed
			// as a turn, and only its first line is printed.
			if (inputs.contains("GAME END")) {

				System.out.println(inputs.get(0));
				break;
			}

			//リプレイの書き出し
			__logger.writeReplay(inputs);

			//プレイヤーへ送信
			Receiver playerReciever = __playerRecievers.get((int) pCounter % __playerRecievers.size());
			// The receiver that was just sent the state is the one read next, so each exchange is
			// a strict request and reply with one player.
			playerReciever.writeOutputs(inputs);

			//プレイヤーからの情報を取得
			inputs = playerReciever.readInputs();

			//ログの書き出し
			__logger.writeLog(inputs);

			//ゲームへ送信
			__gameReciever.writeOutputs(inputs);

			pCounter++;
		}

		// Closing the logger ends the replay's turns array and outer object; without this call the
		// replay JSON is left open.
		__logger.close();

		destroyAllProcess();

	}

	private static void destroyAllProcess() {

		//プロセスの終了処理
		__gameReciever.destroyProcess();
		for (Receiver playReciever : __playerRecievers) {

			// Manual receivers are skipped; destroyProcess is called only on the game receiver and
			// on the program players.
			if (!(playReciever instanceof ManualReceiver)) {

				playReciever.destroyProcess();
			}
		}
	}

	private static boolean hasNoCommandLineOptions() {

		// getOptions lists only the options actually found in args, so an empty argument array
		// gives length 0.
		if (__commandLine.getOptions().length == 0) {
			return true;
		}

		return false;
	}

	private static boolean parseCommand(String[] args, Options options) {

		// BasicParser throws ParseException for an unrecognized flag or for a flag missing its
		// argument, and that case becomes a false return here.
		CommandLineParser parser = new BasicParser();
		try {
			__commandLine = parser.parse(options, args);
		} catch (ParseException e) {
			return false;
		}
		return true;

	}

	private static Options makeOptions() {

		Options options = new Options();
		options.addOption(createJavaAIOption());
		options.addOption(createCppAIOption());
		options.addOption(createCSharpAIOption());
		options.addOption(createPHPAIOption());
		options.addOption(createJavascriptAIOption());
		options.addOption(createHelpOption());
		options.addOption(createManualPlayOption());
		options.addOption(createJarAIOption());
		return options;
	}

	private static Option createJavaAIOption() {
		// OptionBuilder keeps its settings in static fields and resets them on create, so each
		// factory must make all its builder calls immediately before its own create, with no other
		// factory's calls in between.
		OptionBuilder.withDescription("Use Java AI with file path");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("file_path");
		return OptionBuilder.create(GameArena.getOptionName(0));
	}

	private static Option createCppAIOption() {

		OptionBuilder.withDescription("Use C++ AI with file path");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("file_path");
		return OptionBuilder.create(GameArena.getOptionName(1));
	}

	private static Option createCSharpAIOption() {

		OptionBuilder.withDescription("Use C# AI with file path");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("file_path");
		return OptionBuilder.create(GameArena.getOptionName(2));
	}

	private static Option createPHPAIOption() {
		OptionBuilder.withDescription("Use PHP AI with file path");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("file_path");
		return OptionBuilder.create(GameArena.getOptionName(3));
	}

	private static Option createJavascriptAIOption() {
		OptionBuilder.withDescription("Use javascript AI with file path");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("file_path");
		return OptionBuilder.create(GameArena.getOptionName(4));
	}

	private static Option createJarAIOption() {
		OptionBuilder.withDescription("Use jar AI with file path");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("file_path");
		return OptionBuilder.create(GameArena.getOptionName(7));
	}

	private static Option createHelpOption() {

		OptionBuilder.withDescription("Print this help");
		// Help takes no argument, so -h is a bare flag.
		return OptionBuilder.create(GameArena.getOptionName(5));
	}

	private static Option createManualPlayOption() {
		OptionBuilder.withDescription("Play game manually");
		OptionBuilder.hasArg();
		// Unlike the AI options, this argument is a player count rather than a file path.
		OptionBuilder.withArgName("num_players");
		return OptionBuilder.create(GameArena.getOptionName(6));
	}

	private static void printHelp(Options options) {
		HelpFormatter formatter = new HelpFormatter();
		// The usage line is fixed text; the option rows beneath it come from the Options passed
		// in.
		formatter.printHelp("java -jar arena.jar {[options] <arg>}...", options);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for any i outside 0 to 7.
	 */
	public static String getOptionName(int i) {
		return OPTIONS_NAME[i];
	}
}
