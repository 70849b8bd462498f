import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PickUpTest {
	/** The Standard start lays a sword (item 1) at (230,340) and 50 gold at (190,380), both in reach of (205,340). */
	@Test
	public void sevenPicksUpTheItemAndTheGoldOnce() throws Exception {
		Game.begin(0);
		Game.walk(54, "the sword and the gold", () -> M.x >= F.fI(205));
		Game.key(55);
		Game.waitFor("the sword in the bag", 2000, () -> Game.count(1) == 1);
		assertEquals(50, M.gold);
		assertEquals("the sword's pile is gone", 0, M.object_loot_time[0]);
		int frame = M.global_draw_period;
		Game.key(55);
		Game.waitFor("the game to go on", 2000, () -> M.global_draw_period > frame + 3);
		assertEquals("a second '7' finds nothing more", 1, Game.count(1));
		assertEquals(50, M.gold);
	}
}
