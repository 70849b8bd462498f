import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** "Выход" in the menu ends the MIDlet. Headless MicroEmulator (no --quit) keeps the JVM alive. */
public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Game.begin(0);
		// The private "destroyed" flag of MIDlet is read by reflection, since the JVM stays alive
		// after the exit.
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		Game.openMenu();
		Game.menu(5);
		Game.waitFor("the MIDlet destroyed", 3000, () -> destroyed.getBoolean(FW.fw));
		// No new frame in 300 ms shows that the game loop ended too.
		int frames = M.global_draw_period;
		Thread.sleep(300);
		assertEquals("the game loop has stopped", frames, M.global_draw_period);
	}
}
