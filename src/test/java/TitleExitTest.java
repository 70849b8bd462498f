import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** The title's "выход" ends the MIDlet before a game starts. */
public class TitleExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Game.start();
		// The field is private, so it is opened before the poll reads it.
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		// '4' steps through the title entries until the exit entry is current.
		Game.keyUntil(52, "exit entry", 2000, () -> "выход".equals(M.s));
		Game.key(53);
		Game.waitFor("the MIDlet destroyed", 3000, () -> destroyed.getBoolean(FW.fw));
	}
}
