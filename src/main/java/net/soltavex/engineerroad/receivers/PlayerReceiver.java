/*
 * Launches a player program of a given type as a child process and exchanges lines with it. The
 * constructor first checks that the path names an existing file. It then builds a command for the
 * file type, prints the file name and starts the process. The process's streams are attached
 * through the base class.
 */
package net.soltavex.engineerroad.receivers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PlayerReceiver extends Receiver {

	private String _filePath;

	public PlayerReceiver(String fileType, String filePath) {
		_filePath = filePath;

		checkAIFile();
		startAIProcess(fileType);
	}

	private void startAIProcess(String fileType) {
		ProcessBuilder builder = createAIProcessBuilder(fileType);

		noticeAIProcessStarted();

		Process process;
		try {
			process = builder.start();
			setProcessAndStreams(process);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private ProcessBuilder createAIProcessBuilder(String fileType) {
		File file = new File(_filePath);
		List<String> commands = new ArrayList<String>();

		// The type chooses the launcher: jar and java run on the JVM, js on node, php on php and
		// cs on mono, while cpp runs the file itself as an executable.
		if (fileType.equals("jar")) {
			commands.add("java");
			commands.add("-jar");
			commands.add(_filePath);
		} else if (fileType.equals("cpp")) {
			commands.add(file.getAbsolutePath());
		} else if (fileType.equals("js")) {
			commands.add("node");
			commands.add(file.getAbsolutePath());
		} else if (fileType.equals("php")) {
			commands.add("php");
			commands.add(file.getAbsolutePath());
		} else if (fileType.equals("java")) {
			commands.add("java");
			commands.add("-cp");
			String prefixDirectry = "java/AIProject/bin";
			commands.add(prefixDirectry);
			String filePath = _filePath;
			// Turns a class file under the bin folder into a class name:
			// java/AIProject/bin/Main.class becomes Main, by skipping the 18-character prefix plus
			// its slash and dropping the six characters of .class.
			if (filePath.indexOf(prefixDirectry) != -1) {
				filePath = filePath.substring(filePath.indexOf(prefixDirectry) + prefixDirectry.length() + 1, filePath.length() - 6); // .class を除外
			}
			commands.add(filePath);
		} else if (fileType.equals("cs")) {
			commands.add("mono");
			commands.add(file.getAbsolutePath());
		} else {
			// Any other type stops construction here, before any process is started.
			throw new RuntimeException("Filetype is not supported: " + fileType);
		}

		return new ProcessBuilder(commands);
	}

	private void checkAIFile() {
		File aiFile = new File(_filePath);

		if (!aiFile.isFile()) {
			throw new RuntimeException(_filePath + " is not a file.");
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
		for (String output : outputs) {
			writeOutput(output);
		}
	}

	private void noticeAIProcessStarted() {
		File file = new File(_filePath);
		String fileName = file.getName();
		System.out.println("Validate AI: " + fileName);
	}
}
