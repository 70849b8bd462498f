import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Melee with the sword from the Standard start: the rat hits back, dies, the hero levels up and loots the corpse, then the other enemy kills him. */
public class CombatTest {
	@Test
	public void fightKillLootLevelUpAndGameOver() throws Exception {
		Game.begin(0);
		// the sword lies 40 px to the right: pick it up, then take it in hand from the bag
		Game.holdUntil(54, "the sword", 5000, () -> M.x >= F.fI(225));
		Game.keyUntil(55, "the sword in the bag", 3000, () -> M.bag[0][0] == 1);
		Game.keyUntil(48, "the menu", 3000, () -> M.menu_count == 9);
		// '8' twice and '5' open "вещи"; in it '8' twice and '5' open "сумка", and the next '5'
		// opens the sword's action menu.
		Game.key(56);
		Game.key(56);
		Game.key(53);
		Game.waitFor("the items menu", 2000, () -> M.menu_count == 3);
		Game.key(56);
		Game.key(56);
		Game.key(53);
		Game.key(53);
		Game.waitFor("the bag's action menu", 2000, () -> "действие".equals(M.menu_caption) && M.menu_count == 3);
		// '5' on the first action equips the sword.
		Game.key(53);
		Game.waitFor("the sword in hand", 2000, () -> M.equip[2] == 1);
		Game.keyUntil(48, "the menu again", 3000, () -> M.menu_count == 9);
		Game.key(53);
		Game.waitFor("play again", 2000, () -> M.menu_count == 0 && M.exit == -1);
		// Attribute 6, the attack, is above 0 once the sword is in hand.
		assertTrue(M.hero_attr[5] > 0);

		// The rat is the enemy of type 1, which may be either enemy 1 or enemy 2.
		final int rat = M.enemy_type[0] == 1 ? 1 : 2;
		Game.walkTo(rat, 6);
		// only a blow lowers life: regeneration raises it up to the maximum
		final int[] last = {M.live};
		Game.waitFor("the rat's blow", 10000, () -> {
			int was = last[0];
			return (last[0] = M.live) < was && M.live < F.fI(M.hero_attr[0]);
		});

		Game.keyUntil(53, "the rat wounded", 5000, () -> M.enemy_live[rat - 1] < 40);
		assertEquals(2, M.enemy_count);
		Game.keyUntil(53, "the rat's death", 20000, () -> M.enemy_count == 1);
		Game.waitFor("level 2", 5000, () -> M.lvl == 2);
		// 10 xp are left over after the 110 that level 2 takes.
		assertEquals(120 - 110, M.xp);
		// 500 life at level 1 rises to 600 at level 2.
		assertEquals(600, M.hero_attr[0]);
		// a gold pile and the corpse where the rat fell, within the hero's reach
		assertTrue(M.gold_loot_time[M.gold_loot_count - 1] > 0);
		assertEquals(1, M.troop_count);
		assertEquals(M.troop_x[0], M.gold_loot_x[M.gold_loot_count - 1]);
		// Sum of the distances along x and y (Manhattan distance) under 50 from the hero.
		assertTrue(Math.abs(M.troop_x[0] - F.tI(M.x)) + Math.abs(M.troop_y[0] - F.tI(M.y)) < 50);

		// '#' opens the corpse (the loot screen frees the enemy sheets while open); after the
		// loot hints, '5' and "взять" take the potion
		Game.keyUntil(35, "the loot screen", 3000, () -> M.enemy_image[0] == M.null_image);
		Game.keyUntil(53, "the potion in the bag", 15000, () -> M.bag[0][0] == 6);
		assertEquals(0, M.loot[0][0]);
		Game.keyUntil(48, "play again", 3000, () -> M.enemy_image[0] != M.null_image);

		// the other enemy hits harder than the hero heals
		Game.walkTo(1, 6);
		// Red at both bottom corners and at the centre tells the game over screen apart from red
		// drawn in play.
		Game.waitFor("the game over screen", 30000, () -> Game.pixel(2, 318) == 0xff0000 && Game.pixel(237, 318) == 0xff0000 && Game.pixel(120, 200) == 0xff0000);
	}
}
