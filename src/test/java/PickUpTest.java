import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PickUpTest {
	/**
	 * The Standard start lays a sword (item 1) at (230,340) and 50 gold at (190,380). On the gold the
	 * sword lies 40 px off on the diagonal where dx = -dy, out of reach; beside it, at (215,340), in reach.
	 */
	@Test
	public void sevenPicksUpOnlyWhatIsNearOnce() throws Exception {
		Game.begin(0);
		// The hero starts at (190,340), so walking down to y 378 stands him on the gold at
		// (190,380).
		Game.walk(56, "the gold", () -> M.y >= F.fI(378));
		Game.key(55);
		Game.waitFor("the gold picked up", 2000, () -> M.gold == 50);
		assertEquals("the sword on the diagonal stays", 0, Game.count(1));
		Game.walk(50, "back up", () -> M.y <= F.fI(340));
		// At x 215 the sword at 230 is 15 px away, within reach.
		Game.walk(54, "the sword", () -> M.x >= F.fI(215));
		Game.key(55);
		Game.waitFor("the sword in the bag", 2000, () -> Game.count(1) == 1);
		assertEquals("the sword's pile is gone", 0, M.object_loot_time[0]);
		int frame = M.global_draw_period;
		Game.key(55);
		// More than three frames after the second '7' give any pickup time to happen.
		Game.waitFor("the game to go on", 2000, () -> M.global_draw_period > frame + 3);
		assertEquals("a second '7' finds nothing more", 1, Game.count(1));
		assertEquals(50, M.gold);
	}
}
