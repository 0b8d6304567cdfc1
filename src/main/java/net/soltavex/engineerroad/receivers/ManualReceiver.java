/*
 * Reads inputs from the console and prints outputs back to it, with no child process; inputs are
 * gathered until a line equal to END or the end of input, and that last value is kept in the list.
 */
package net.soltavex.engineerroad.receivers;

import java.util.ArrayList;
import java.util.List;

public class ManualReceiver extends Receiver{
	
	public ManualReceiver(){
		initializeInputReader(System.in);
		initializeWriter(System.out);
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
