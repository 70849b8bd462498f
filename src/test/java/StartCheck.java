import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A start begins play where its row 1 puts the hero, who walks, runs faster and stops at a wall. */
public abstract class StartCheck {
	static int hx() {
		return F.tI(M.x);
	}

	static int hy() {
		return F.tI(M.y);
	}

	/** walk and wall are direction keys: the hero walks and runs with one, then into a wall with the other. */
	static void check(int choice, int level, int x, int y, int walk, int wall) throws Exception {
		Game.begin(choice);
		Game.waitFor("row 1", 5000, () -> M.level == level && hx() == x && hy() == y);
		// The hero moves along one axis at a time, so x + y changes with every step.
		int p0 = hx() + hy();
		// Measuring starts after the first step, so a delay before moving does not shrink the
		// walk.
		Game.holdUntil(walk, "a step", 5000, () -> hx() + hy() != p0);
		int p = hx() + hy();
		Game.hold(walk, 400);
		int walked = Math.abs(hx() + hy() - p);
		assertTrue("walked " + walked, walked > 0);
		Game.key(42);
		// '*' toggles run mode, and -1 means it is on.
		assertEquals(-1, M.speed_run_mode);
		p = hx() + hy();
		Game.hold(walk, 400);
		int ran = Math.abs(hx() + hy() - p);
		// Running must cover over 1.3 times the walk: if walked is 20, ran must exceed 26.
		assertTrue("ran " + ran + ", walked " + walked, ran > walked * 13 / 10);
		Game.key(42);
		M.T.keyPressed(wall);
		int[] last = {-1};
		// Stopped means two reads 300 ms apart agree; -1 keeps the first read from counting.
		Game.waitFor("the hero to stop", 15000, () -> {
			int now = hx() + hy();
			boolean still = now == last[0];
			last[0] = now;
			Thread.sleep(300);
			return still;
		});
		M.T.keyReleased(wall);
		int dx = wall == 52 ? -1 : wall == 54 ? 1 : 0, dy = wall == 50 ? -1 : wall == 56 ? 1 : 0;
		// Map cells are 10 units wide. The check looks 2 units past the hero toward the wall: x
		// 103 going left gives cell 10.
		assertEquals("cell beyond the hero", -1, M.map_col[(hx() + dx * 2) / 10][(hy() + dy * 2) / 10]);
	}
}
