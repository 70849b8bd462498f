import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The in-game menu ('0'): "назад", "атрибуты", "Тё-ё-мная ночь..." and "Книжко!1" each return to play. */
public class MenuTest {
	@BeforeClass
	public static void play() throws Exception {
		Game.begin(0);
	}

	/** Chooses "назад" in the menu, then frames go on and the hero walks. */
	static void back() throws Exception {
		Game.menu(1);
		// exit is -1 in play and 0 while the menu is up.
		Game.waitFor("play", 2000, () -> M.menu_count == 0 && M.exit == -1);
		int x = M.x, y = M.y;
		// Down then up for the same time, so the hero ends near where he began for the next test.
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
		// The frame count stands still for 200 ms while the game thread waits in the menu.
		assertEquals("play waits while the menu is open", frames, M.global_draw_period);
		back();
	}

	/** Six pages, each ending in its own line; '6' turns forward and past the sixth to the first, '4' back to the sixth. */
	@Test
	public void attributesTurnSixPagesAndClose() throws Exception {
		Game.openMenu();
		Game.menu(2);
		// The yellow pixel at (1,160) is the attributes frame; it must be gone after '0'.
		Game.waitFor("the attributes frame", 2000, () -> Game.pixel(1, 160) == 0xffff00);
		String[] last = {"Удача: ", "Сопротивление: ", "Сила атаки", "Стойк. к ослаб.: ", "Защита от магии: ", "Защита от страха: "};
		// Seven pages for six: page 6 is the first page again through page % 6, and the last '6'
		// leaves page 2 on show.
		for (int page = 0; page <= 6; page++) {
			String line = last[page % 6];
			Game.waitFor("page " + (page % 6 + 1), 2000, () -> Game.text().startsWith(line));
			Game.key(54);
		}
		Game.key(52);
		Game.waitFor("page 2 back to page 1", 2000, () -> Game.text().startsWith(last[0]));
		Game.key(52);
		Game.waitFor("page 1 back to page 6", 2000, () -> Game.text().startsWith(last[5]));
		Game.key(48);
		Game.waitFor("the menu again", 2000, () -> M.menu_count == 9 && M.exit == 0);
		assertTrue(Game.pixel(1, 160) != 0xffff00);
		back();
	}

	/** The Standard start gives quests 1 and 5: the list, '5' the first one's details, '6' the next page's quest, '0' back. */
	@Test
	public void theBookListsQuestsAndTurnsToTheirDetails() throws Exception {
		Game.openMenu();
		Game.menu(9);
		Game.waitFor("the list's last quest", 3000, () -> Game.text().equals("Сундук сторожа"));
		Game.key(53);
		Game.waitFor("the first quest", 3000, () -> Game.text().startsWith("Сторож Утерон ждет посреди двора."));
		assertTrue(Game.text(), Game.text().contains("поговорить с Утероном 0 из "));
		Game.key(54);
		Game.waitFor("the second quest", 3000, () -> Game.text().startsWith("Сундук стоит во дворе."));
		Game.key(48);
		Game.waitFor("the menu again", 3000, () -> M.menu_count == 9 && M.exit == 0);
		back();
	}

	/** No game is saved in this run: "ЛОАД" reads nothing, and the menu comes back. */
	@Test
	public void loadWithNothingSavedGoesOn() throws Exception {
		Game.openMenu();
		Game.menu(7);
		// No save exists in this run, so this checks only that "ЛОАД" returns to the menu.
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
		// Summed drop of R, G and B, e.g. 0x806040 to 0x403020 gives 64 + 64 + 32 = 160.
		for (int s = 0; s < 24; s += 8) sum += (day >> s & 255) - (night >> s & 255);
		assertTrue(Integer.toHexString(day) + " -> " + Integer.toHexString(night), sum > 0);
		back();
	}
}
