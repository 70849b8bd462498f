import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The title's settings page: sound and hints turned off ("выкл.") before a Standard start. */
public class SettingsTest {
	@BeforeClass
	public static void turnBothOff() throws Exception {
		Game.start();
		// '6' steps through the title entries; '5' on "настройки" opens the page, where sely
		// becomes 2.
		Game.keyUntil(54, "settings entry", 2000, () -> "настройки".equals(M.s));
		Game.keyUntil(53, "the settings page", 2000, () -> M.sely == 2);
		Game.keyUntil(54, "the sound entry", 2000, () -> M.s.startsWith("звук"));
		Game.keyUntil(53, "sound off", 2000, () -> "звук: выкл.".equals(M.s));
		Game.keyUntil(54, "the hints entry", 2000, () -> M.s.startsWith("подсказки"));
		Game.keyUntil(53, "hints off", 2000, () -> "подсказки: выкл.".equals(M.s));
		// '0' returns to the main menu, where sely is 1.
		Game.keyUntil(48, "the main menu", 2000, () -> M.sely == 1);
		// newGame expects "новая игра" to be selected.
		Game.keyUntil(52, "new game entry", 2000, () -> "новая игра".equals(M.s));
		Game.newGame(0);
	}

	/** Row 7 of the Standard start (type 59) plays m01.mid; with sound off no player is made. */
	@Test
	public void soundOffPlaysNothing() throws Exception {
		// -1 is off.
		assertEquals(-1, M.sound_on);
		assertNull(P.p);
	}

	/** With hints on, the lock's first frame is followed by the lock-picking hint's dialogs; off, the lock stays. */
	@Test
	public void hintsOffShowNoHint() throws Exception {
		Game.walk(56, "the chest's row", () -> M.y >= F.fI(468));
		Game.walk(54, "the chest", () -> M.x > F.fI(235));
		Game.waitFor("the lock", 3000, () -> Game.text().startsWith("пролет:"));
		// 1.5 s is enough for a hint dialog to replace the lock text if hints were on.
		Thread.sleep(1500);
		assertTrue(Game.text(), Game.text().startsWith("пролет:"));
	}
}
