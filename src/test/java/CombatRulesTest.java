import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Combat and progression rules, on the Standard start; while the menu is open the game thread waits in it and M's methods run on a still game. */
public class CombatRulesTest {
	static int[] startAttr;

	@BeforeClass
	public static void start() throws Exception {
		Game.begin(0);
		// Copied before any test changes the attributes.
		startAttr = M.hero_attr.clone();
	}

	static void pause() throws Exception {
		Game.keyUntil(48, "the menu", 3000, () -> M.menu_count == 9);
	}

	static void resume() throws Exception {
		Game.key(53);
		Game.waitFor("play again", 2000, () -> M.menu_count == 0);
	}

	/** Hero at (300,400), enemy 1 dx to the right of him, enemy 2 far off; then one auto attack. */
	static void attack(int dx) throws Exception {
		M.x = F.fI(300);
		M.y = F.fI(400);
		M.enemy_x[0] = F.fI(300 + dx);
		M.enemy_y[0] = F.fI(400);
		M.enemy_x[1] = F.fI(500);
		M.enemy_y[1] = F.fI(580);
		// move_char makes this one attack; auto_attack then goes back to 0.
		M.cd = 0;
		M.auto_attack = -1;
		M.move_char();
		M.auto_attack = 0;
		// Enemy 2 at (500,580) is far enough away that enemy 1 must be the target.
		assertEquals(1, M.target);
	}

	@Test
	public void theChosenStartHasItsOwnLevelsAttributes() {
		assertEquals(1, M.lvl);
		// life 100 per point of the base stat 5 + lvl - 1 (5400 at level 50), no elemental damage
		assertEquals(500, startAttr[1 - 1]);
		assertEquals(0, startAttr[44 - 1]);
	}

	@Test
	public void allFourDamagePartsReachTheEnemyEachReducedOnce() throws Exception {
		pause();
		int[] saved = M.hero_attr.clone();
		// This row belongs to the enemy type, not to enemy 1, so its changes are undone below.
		int[] type = M.enemy_attr[M.enemy_type[0] - 1];
		// only the third and fourth parts hit; no critical hit (attr 5), the enemy never dodges
		M.hero_attr[6 - 1] = 0;
		M.hero_attr[43 - 1] = 0;
		M.hero_attr[44 - 1] = 20;
		M.hero_attr[45 - 1] = 40;
		M.hero_attr[5 - 1] = 0;
		M.hero_attr[34 - 1] = 0;
		type[24 - 1] = 100;
		type[25 - 1] = 300;
		int before = M.enemy_live[0];
		// 20 * 100/200 = 10 and 40 * 100/400 = 10, so 20 in all.
		attack(10);
		// 20 * 100/(100+100) + 40 * 100/(300+100)
		assertEquals(before - 20, M.enemy_live[0]);
		type[24 - 1] = 0;
		type[25 - 1] = 0;
		// Copied back into the same array rather than assigned a new one.
		System.arraycopy(saved, 0, M.hero_attr, 0, saved.length);
		resume();
	}

	@Test
	public void anEnemyInSightButOutOfReachIsTooFar() throws Exception {
		pause();
		int before = M.enemy_live[0];
		// At 60 px the enemy is in sight but beyond reach; at 10 px it is in reach.
		attack(60);
		assertTrue(Arrays.asList(M.float_text_string).contains("Слишком далеко"));
		assertEquals(before, M.enemy_live[0]);
		resume();
	}

	@Test
	public void enemiesKeepTheirSpritesAfterTheBook() throws Exception {
		pause();
		Game.key(50);
		Game.key(53);
		Game.waitFor("the book (it frees the enemy sheets)", 3000, () -> M.enemy_image[0] == M.null_image);
		Game.keyUntil(48, "the menu after the book", 3000, () -> M.menu_count == 9);
		// first frames of mob sheets 1 and 2, 30x40 each
		assertEquals(30, M.enemy_image[0].getWidth());
		// Index 16 holds the first frame of sheet 2, so each sheet spans 16 entries.
		assertEquals(40, M.enemy_image[16].getHeight());
		resume();
	}
}
