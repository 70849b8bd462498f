import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScriptedEventsTest {
	@Test
	public void guardTalksAndTheMenuChoiceRunsItsRow() throws Exception {
		Game.begin(0);
		// the start's row 1 set the hero at (190,340) and the guard's point at (310,450) (row 41)
		Game.toGuard();
		Game.keyUntil(53, "the guard's menu after his two lines", 3000, () -> M.menu_count == 3);
		// Taken first, so the guard's gold must be the single new pile at index piles.
		int piles = M.gold_loot_count;
		Game.key(56);
		Game.key(53); // "Нужна помощь?": row 51 finds no gold and goes on at row 54, whose row 55 drops gold
		Game.waitFor("the guard's line", 3000, () -> M.resize_window == 0 && Game.text().contains("ни гроша"));
		// Half a second without a key: no gold may drop before '5'.
		Thread.sleep(500);
		assertTrue("the line waits for '5'", M.resize_window == 0 && M.gold_loot_count == piles);
		Game.keyUntil(53, "the guard's gold", 3000, () -> M.gold_loot_count == piles + 1);
		// The gold lands at (310,470), 20 px below the guard's point.
		assertEquals(310, M.gold_loot_x[piles]);
		assertEquals(470, M.gold_loot_y[piles]);
	}
}
