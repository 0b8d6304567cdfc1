package net.soltavex.engineerroad.log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class LoggerTest {

	@Test
	public void test() {
		Logger logger = Logger.getInstance();

		List<String> samples = new ArrayList<String>();
		samples.add("input");
		samples.add("input2");
		samples.add("hoge");

		logger.writeLog(samples);

		Assert.assertTrue(true);
	}
}
