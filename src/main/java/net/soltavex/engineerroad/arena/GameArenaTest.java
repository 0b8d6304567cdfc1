package net.soltavex.engineerroad.arena;

import org.junit.Assert;
import org.junit.Test;

public class GameArenaTest {

	@Test
	public void test() {
		Assert.fail("Not yet implemented");
	}

}
