import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Skills from the Standard start: the lightning from quick slot '7' (also the pick-up key) kills the rat, the fireball from the magic screen hits the other enemy. */
public class SkillTest {
	/** Menu -> магия, then the cursor onto skill row n. */
	static void openMagic(final int n) throws Exception {
		// '0' repeats until menu_count reads 9, the value the menu shows with; one press may not
		// open it.
		Game.keyUntil(48, "the menu", 3000, () -> M.menu_count == 9);
		Game.key(56);
		Game.key(56);
		Game.key(56);
		// Three '8' presses move down from the first row to the magic row, and '5' opens it.
		Game.key(53);
		Game.waitFor("the magic screen", 2000, () -> M.menu_count == 0 && M.exit == 0);
		// '2' steps up until the cursor is on row n, so the row the screen opens on does not
		// matter.
		Game.keyUntil(50, "skill row " + n, 5000, () -> M.sely == n);
	}

	static void closeMenu() throws Exception {
		Game.waitFor("the menu again", 2000, () -> M.menu_count == 9);
		Game.key(53);
		Game.waitFor("play again", 2000, () -> M.menu_count == 0 && M.exit == -1);
	}

	@Test
	public void quickSlotAndMagicScreen() throws Exception {
		Game.begin(0);
		openMagic(3);
		// '7' on skill row 3 puts that skill in quick slot '7', which is index 2 of
		// fast_skill_button.
		Game.key(55);
		assertEquals(3, M.fast_skill_button[2]);
		Game.keyUntil(48, "the menu again", 3000, () -> M.menu_count == 9);
		closeMenu();

		// Enemy numbers start at 1 and two enemies are assumed: if the first has type 1, the rat
		// is the second.
		final int rat = M.enemy_type[0] == 1 ? 1 : 2;
		Game.walkTo(rat, 6);
		Game.waitFor("the rat as target", 2000, () -> M.target == rat);
		Game.keyUntil(55, "the rat's death", 3000, () -> M.enemy_count == 1);
		Game.waitFor("the rat's xp to make level 2", 3000, () -> M.lvl == 2);
		// Whichever slot the rat held, the survivor is now first and still at its full 80.
		assertEquals(80, M.enemy_live[0]);

		Game.walkTo(1, 40);
		Game.waitFor("the other enemy as target", 2000, () -> M.target == 1);
		openMagic(1);
		Game.key(53);
		closeMenu();
		Game.waitFor("the fireball's hit", 5000, () -> M.fireball_target == 0);
		// A hit of 30 leaves 80 - 30 = 50; 80 or more removes the last enemy.
		if (M.fireball_damage < 80) assertEquals(80 - M.fireball_damage, M.enemy_live[0]);
		else assertEquals(0, M.enemy_count);
	}
}
