/*
 * Shared base for line-based exchanges with a child process or the console. A subclass either
 * calls setProcessAndStreams with a started process or installs its own streams. It then builds
 * readInputs and writeOutputs from readInput and writeOutput, one line at a time.
 */
package net.soltavex.engineerroad.receivers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;

public abstract class Receiver {
	private BufferedReader _inputReader;
	private BufferedReader _errorReader;
	private PrintWriter _writer;
	private Process _process;
	
	protected void initializeInputReader(InputStream stream) {
		_inputReader = new BufferedReader(new InputStreamReader(stream));
	}
	
	protected void initializeErrorReader(InputStream stream) {
		_errorReader = new BufferedReader(new InputStreamReader(stream));
	}
	
	protected void initializeWriter(OutputStream stream) {
		_writer = new PrintWriter(stream);
	}
	
	protected void writeOutput(String output) {
		// Flushing after each line lets the other side see it at once instead of waiting for a
		// buffer to fill.
		_writer.println(output);
		_writer.flush();
	}
	
	protected String readInput() {
		String input = "";
		try {
			// readLine gives null at the end of the stream; if it throws, the empty string is
			// returned instead.
			input = _inputReader.readLine();
		} catch (IOException e) {
			System.err.println("Could not read input.");
			e.printStackTrace();
		}
		
		return input;
	}

	protected String readError() {
		String error = "";
		try {
			error = _errorReader.readLine();
		} catch (IOException e) {
			System.err.println("Could not read error.");
			e.printStackTrace();
		}

		return error;
	}
	
	public abstract List<String> readInputs();
	public abstract List<String> readErrors();
	public abstract void writeOutputs(List<String> outputs);
	
	public void destroyProcess() {
		_process.destroy();
		try {
			_inputReader.close();
			_errorReader.close();
			_writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The child's standard output feeds the input reader, its standard error feeds the error
	 * reader, and the writer goes to its standard input.
	 */
	protected void setProcessAndStreams(Process process) {
		_process = process;
		initializeInputReader(_process.getInputStream());
		initializeErrorReader(_process.getErrorStream());
		initializeWriter(_process.getOutputStream());
	}
}
