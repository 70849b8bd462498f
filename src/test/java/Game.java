import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the game through FW in MicroEmulator's headless mode and drives it with keys. */
public class Game {
	public interface Cond {
		boolean ok() throws Exception;
	}

	public static void start() throws Exception {
		Thread t = new Thread() {
			public void run() {
				// With the system class loader, FW and M load from the test classpath, so the
				// tests read the same static fields that the game writes.
				Headless.main(new String[] {"--appclassloader", "system", "FW"});
			}
		};
		// A daemon thread, so the emulator does not keep the JVM running after the tests.
		t.setDaemon(true);
		t.start();
		waitFor("the title menu", 30000, () -> M.T != null && M.light_period != 0 && "новая игра".equals(M.s));
	}

	/** Starts the game and chooses a start: 0 Standard, 1 Laboratory (one '6'), -1 Crypt (one '4'). */
	public static void begin(int choice) throws Exception {
		start();
		newGame(choice);
	}

	/** From the title's "новая игра": chooses a start as begin does. */
	public static void newGame(int choice) throws Exception {
		keyUntil(53, "the start choice", 3000, () -> M.sely == 3 && "Стандартная".equals(M.s));
		String name = choice > 0 ? "Лаборатория" : choice < 0 ? "Склеп" : "Стандартная";
		// With choice 0 "Стандартная" is already selected, so the condition holds and no key is
		// pressed.
		keyUntil(choice > 0 ? 54 : 52, name, 3000, () -> name.equals(M.s));
		keyUntil(53, "play", 3000, () -> M.exit == -1);
		// -1 in timer[0][0] marks the start's first row as run.
		waitFor("the start's first row", 10000, () -> M.timer[0][0] == -1);
	}

	/** Presses a key again and again, as a player does when a screen is slow to come up, until c holds. */
	public static void keyUntil(int code, String what, long ms, Cond c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked before each press, so nothing is pressed when it already holds.
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			key(code);
		}
	}

	/** From the Standard start's (190,340): walks down, then right onto the guard's point (310,450) until his first line shows. */
	public static void toGuard() throws Exception {
		holdUntil(56, "the hero to walk down", 30000, () -> M.y >= 440 << 12);
		holdUntil(54, "the guard's first line", 30000, () -> M.resize_window == 0);
	}

	/** Menu "САВЭ", then "назад" to play. */
	public static void save() throws Exception {
		openMenu();
		menu(6);
		menu(1);
	}

	/** Menu "ЛОАД", its dialog closed with '5', then "назад" to play. */
	public static void load() throws Exception {
		openMenu();
		menu(7);
		waitFor("the load dialog", 5000, () -> M.resize_window == 0);
		key(53);
		menu(1);
		waitFor("play", 2000, () -> M.menu_count == 0 && M.exit == -1);
	}

	/** Opens the in-game menu from play with '0' (pressed again if play swallowed it). */
	public static void openMenu() throws Exception {
		// '0' goes out only while no menu is up, so a menu that has just opened gets no extra
		// press.
		waitFor("the menu", 5000, () -> {
			if (M.menu_count == 0) key(48);
			return M.menu_count == 9 && M.exit == 0;
		});
	}

	/** Waits for the in-game menu (it opens again by itself after a job) and chooses row n. */
	public static void menu(int n) throws Exception {
		waitFor("the menu", 5000, () -> M.menu_count == 9 && M.exit == 0);
		choose(n);
	}

	/** True while the game thread is inside M's method of that name (e.g. "show_bag"; "R" while it lives). */
	public static boolean in(String method) {
		// Every thread's stack is searched, since no handle to the game thread is kept here.
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement e : st)
				if (e.getClassName().equals("M") && e.getMethodName().equals(method)) return true;
		return false;
	}

	public static void waitFor(String what, long ms, Cond c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	/** Holds a key as a player would, long enough for a few frames, then releases it. */
	public static void key(int code) throws Exception {
		// 120 ms down plus the 80 ms pause in hold spans a few frames.
		hold(code, 120);
	}

	/** Holds a key until c holds (a player walking until they get there), then releases it. */
	public static void holdUntil(int code, String what, long ms, Cond c) throws Exception {
		M.T.keyPressed(code);
		try {
			waitFor(what, ms, c);
		} finally {
			M.T.keyReleased(code);
		}
		Thread.sleep(80);
	}

	/** Walks the hero toward enemy n (1-based) until it is within d pixels on both axes; a dialog or menu met on the way is closed with '5'. */
	public static void walkTo(int n, int d) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		int dx, dy;
		// The non-short-circuit | makes both dx and dy assigned on every pass.
		while (Math.abs(dx = F.tI(M.enemy_x[n - 1] - M.x)) > d | Math.abs(dy = F.tI(M.enemy_y[n - 1] - M.y)) > d) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out walking to enemy " + n);
			// A dialog or menu stops the walk until '5' closes it.
			if (M.resize_window == 0 | M.menu_count > 0) key(53);
			else if (Math.abs(dx) > d) hold(dx > 0 ? 54 : 52, Math.abs(dx) > 40 ? 200 : 40);
			else hold(dy > 0 ? 56 : 50, Math.abs(dy) > 40 ? 200 : 40);
		}
	}

	public static void hold(int code, long ms) throws Exception {
		M.T.keyPressed(code);
		Thread.sleep(ms);
		M.T.keyReleased(code);
		// The pause after release lets the game see the key go up before the next press.
		Thread.sleep(80);
	}
	/** Walks with a key until c holds, first resting until the hero has the energy to get there. */
	public static void walk(int code, String what, Cond c) throws Exception {
		// The energy needed is attribute 13 capped at 1500, e.g. 1500 when attribute 13 is 2000.
		waitFor("the hero's energy", 20000, () -> M.energy >= Math.min(M.hero_attr[13 - 1], 1500));
		holdUntil(code, what, 30000, c);
	}

	/** Picks row n of the menu on screen: '8' n - 1 times, then '5'. */
	public static void choose(int n) throws Exception {
		for (int k = 1; k < n; k++) key(56);
		key(53);
	}

	/** The text the game last wrote in its text window, lines joined by '\n'. */
	public static String text() {
		StringBuilder b = new StringBuilder();
		// toArray gives a snapshot, as the game thread may change the lines while they are read.
		for (Object line : Lib_font32.lines.toArray()) b.append(b.length() > 0 ? "\n" : "").append(line);
		return b.toString();
	}

	/** The colour (0xRRGGBB) of the screen image at x, y. */
	public static int pixel(int x, int y) {
		return pixel(M.I, x, y);
	}

	/** The colour (0xRRGGBB) of an image at x, y. */
	public static int pixel(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		// Alpha is masked off, so colours compare as 0xRRGGBB.
		return p[0] & 0xffffff;
	}

	/** How many cells of the bag hold this item. */
	public static int count(int item) {
		int n = 0;
		for (int[] row : M.bag)
			for (int cell : row)
				if (cell == item) n++;
		return n;
	}
}
