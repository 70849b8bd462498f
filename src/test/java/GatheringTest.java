import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GatheringTest {
	/** The Standard start's gathering point (craft type 1 at (190,460)) gives from loot row 1: dry grass (item 7) always. */
	@Test
	public void fiveAtTheGatheringPointGivesItemsToTake() throws Exception {
		Game.begin(0);
		// The hero starts at x 190, so walking straight down reaches the point.
		Game.walk(56, "the gathering point", () -> M.y >= F.fI(450));
		Game.key(53);
		// the first loot window comes with hints; each '5' closes one, the last opens the item's menu
		Game.keyUntil(53, "the item's action menu", 20000, () -> M.menu_count == 3 && "действия".equals(M.menu_caption));
		assertEquals(7, M.loot[0][0]);
		Game.choose(1);
		Game.waitFor("the grass in the bag", 2000, () -> M.bag[0][0] == 7);
		assertEquals(0, M.loot[0][0]);
		Game.key(48);
		// The frame count moving on after '0' shows that play has resumed.
		int frame = M.global_draw_period;
		Game.waitFor("the game to go on", 2000, () -> M.global_draw_period > frame);
	}
}
