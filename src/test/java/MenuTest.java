import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The in-game menu ('0'): "назад", "атрибуты" and "Тё-ё-мная ночь..." each return to play. */
public class MenuTest {
	@BeforeClass
	public static void play() throws Exception {
		Game.begin(0);
	}

	/** Chooses "назад" in the menu, then frames go on and the hero walks. */
	static void back() throws Exception {
		Game.menu(1);
		Game.waitFor("play", 2000, () -> M.menu_count == 0 && M.exit == -1);
		int x = M.x, y = M.y;
		Game.hold(56, 300);
		assertTrue("the hero walks", M.x != x || M.y != y);
		Game.hold(50, 300);
	}

	@Test
	public void backLeavesTheMenu() throws Exception {
		Game.openMenu();
		assertEquals("Демо-меню", M.menu_caption);
		int frames = M.global_draw_period;
		Thread.sleep(200);
		assertEquals("play waits while the menu is open", frames, M.global_draw_period);
		back();
	}

	@Test
	public void attributesOpenAndClose() throws Exception {
		Game.openMenu();
		Game.menu(2);
		Game.waitFor("the attributes frame", 2000, () -> Game.pixel(1, 160) == 0xffff00);
		Game.key(54);
		Game.key(48);
		Game.waitFor("the menu again", 2000, () -> M.menu_count == 9 && M.exit == 0);
		assertTrue(Game.pixel(1, 160) != 0xffff00);
		back();
	}

	@Test
	public void nightDarkensTheTiles() throws Exception {
		int day = Game.pixel(M.tile[0], 15, 15);
		Game.openMenu();
		Game.menu(8);
		Game.waitFor("the menu again", 5000, () -> M.menu_count == 9 && M.exit == 0);
		int night = Game.pixel(M.tile[0], 15, 15);
		int sum = 0;
		for (int s = 0; s < 24; s += 8) sum += (day >> s & 255) - (night >> s & 255);
		assertTrue(Integer.toHexString(day) + " -> " + Integer.toHexString(night), sum > 0);
		back();
	}
}
