import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Standard start's chest at (250,470) runs trigger row 31, lock picking of chest 1, whose loot is row 4.
 * With every roll 0 the lock marks directions 1 and 2, the right one is 1 (key '2'), and every loot roll succeeds.
 */
public class ChestTest {
	/**
	 * Only nextInt() returns 0; Random's other methods keep their usual results.
	 */
	static final Random RNG = new Random() {
		public int nextInt() {
			return 0;
		}
	};

	@BeforeClass
	public static void play() throws Exception {
		Game.begin(0);
	}

	@After
	public void randomAgain() {
		// A fresh Random keeps the rigged rolls out of later tests.
		M.RNG = new Random();
	}

	/** Answers the lock and closes its dialogs until it opens; set runs while a right answer's "Угадал!" is shown. */
	static void pickTheLock(Runnable set) throws Exception {
		Game.waitFor("the lock", 3000, () -> Game.text().startsWith("пролет:"));
		// The lock and its dialogs can take several rounds, hence the 20 s cap.
		long end = System.currentTimeMillis() + 20000;
		while (!Game.text().equals("Замок открыт!")) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out picking the lock");
			// '2' answers every question; with all rolls at 0 it is always the right direction.
			if (Game.text().startsWith("пролет:")) Game.key(50);
			else {
				if (Game.text().equals("Угадал!")) set.run();
				Game.key(53);
			}
		}
		Game.key(53);
		// The frame count must move on after the last '5', showing that play has resumed.
		int frame = M.global_draw_period;
		Game.waitFor("the game to go on", 3000, () -> M.global_draw_period > frame);
	}

	static int piles(int item) {
		int n = 0;
		for (int k = 0; k < 20; k++)
			if (M.object_loot_time[k] > 0 && M.object_loot_type[k] == item && M.object_loot_x[k] == M.x >> 12 && M.object_loot_y[k] == M.y >> 12) n++;
		return n;
	}

	@Test
	public void theOpenedChestLeavesItsLootOnTheGround() throws Exception {
		Game.walk(56, "the chest's row", () -> M.y >= F.fI(468));
		M.RNG = RNG;
		Game.walk(54, "the chest", () -> M.x > F.fI(235));
		pickTheLock(() -> {});
		// row 4: a ring (item 5) and a potion (item 6); a roll of 0 drops both
		assertEquals(1, piles(5));
		assertEquals(1, piles(6));
	}

	/** Loot row 4 as items 2 and 3 for sure, item 2 with a level range; M.i out of the item rows. */
	@Test
	public void eachPairOfTheLootRowGivesItsOwnItem() throws Exception {
		// The row is kept so that finally can put it back for the other test.
		int[] row = M.loot_attr[4 - 1].clone();
		Arrays.fill(M.loot_attr[4 - 1], 0);
		System.arraycopy(new int[] {2, 1000, 3, 1000}, 0, M.loot_attr[4 - 1], 0, 4);
		M.item_attr[2 - 1][3 - 1] = 1;
		try {
			M.RNG = RNG;
			// Point 3 of set 1 is laid on the hero's cell with trigger 31, so the lock runs again
			// where he stands.
			M.point_trigger[0][3 - 1] = 31;
			M.pointy[0][3 - 1] = M.y >> 12;
			M.pointx[0][3 - 1] = M.x >> 12;
			pickTheLock(() -> M.i = 0);
			assertEquals(1, piles(2));
			assertEquals(1, piles(3));
		} finally {
			M.loot_attr[4 - 1] = row;
			M.item_attr[2 - 1][3 - 1] = 0;
		}
	}
}
