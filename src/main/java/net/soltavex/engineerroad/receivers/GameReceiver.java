/*
 * Launches the game jar as a child process on construction and talks to it line by line: inputs
 * are read from its standard output up to an END line, and outputs are written to its standard
 * input.
 */
package net.soltavex.engineerroad.receivers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GameReceiver extends Receiver {
	
	/**
	 * A relative path, resolved against the working directory of this JVM.
	 */
	private final String GAME_FILE_PATH = "game/game.jar";
	
	public GameReceiver() {
		startGameProcess();
	}
	
	private void startGameProcess() {
		ProcessBuilder builder = new ProcessBuilder("java", "-jar", GAME_FILE_PATH);
		System.out.println("start process: game.jar");
		Process process;
		try {
			process = builder.start();
			setProcessAndStreams(process);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<String> readInputs() {
		List<String> inputs = new ArrayList<String>();
		String input;
		
		do {
			input = readInput();
			inputs.add(input);
		} while (input != null && !"END".equals(input));
		
		return inputs;
	}

	@Override
	public List<String> readErrors() {
		return null;
	}

	@Override
	public void writeOutputs(List<String> outputs) {
		for(String output : outputs) {
			writeOutput(output);
		}
	}
}
