/*
 * Walks the title menu by key codes: 54 moves to the load entry, whose 53 shows the demo notice,
 * then settings opens at row 2 and 48 returns to row 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TitleTest {
	@Test
	public void titleMenuAnswersKeys() throws Exception {
		Game.start();
		Game.key(54);
		Game.waitFor("load game entry", 2000, () -> "загрузить игру".equals(M.s));
		Game.key(53);
		Game.waitFor("the demo's notice", 2000, () -> Game.text().startsWith("К сожалению, в Демо-версии"));
		Game.keyUntil(53, "the title again", 2000, () -> M.resize_window != 0);
		Game.key(54);
		Game.waitFor("settings entry", 2000, () -> "настройки".equals(M.s));
		Game.key(53);
		Game.waitFor("the settings page", 2000, () -> M.sely == 2);
		Game.key(48);
		Game.waitFor("back to the main menu", 2000, () -> M.sely == 1);
		assertEquals(0, M.exit);
	}
}
