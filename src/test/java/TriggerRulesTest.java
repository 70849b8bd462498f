import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** Trigger commands, run by the game thread from a timer; a dialog row after them holds it while we look. */
public class TriggerRulesTest {
	static final int ROW = 480; // past the rows of every trigger set, so reloading a set keeps them

	@BeforeClass
	public static void play() throws Exception {
		Game.begin(0);
	}

	/** Puts the rows, then a dialog and the end, at ROW and sets timer 10 of the level to run them. */
	static void fire(int[]... rows) {
		// Row n lives at trigger_attr[n - 1]. k rows fill ROW to ROW + k - 1, the dialog is row
		// ROW + k and the end is row ROW + k + 1.
		int n = ROW;
		for (int[] r : rows) M.trigger_attr[n++ - 1] = r;
		M.trigger_attr[n - 1] = new int[] {1, 0, 1, 0, 0, 0};
		M.trigger_attr[n] = new int[] {34, 0, 0, 0, 0, 0};
		// Points timer 10 of the current level at row ROW and sets its count to 1.
		M.timer_trigger[M.level - 1][9] = ROW;
		M.timer[M.level - 1][9] = 1;
	}

	static void waitDialog() throws Exception {
		// resize_window reads 0 while the dialog is up and -1 once it has closed.
		Game.waitFor("the dialog after the rows", 5000, () -> M.resize_window == 0);
	}

	static void closeDialog() throws Exception {
		Game.keyUntil(53, "the dialog to close", 3000, () -> M.resize_window == -1);
	}

	@Test
	public void blockAndUnblockCoverTheWholeRectangle() throws Exception {
		// Command 12 takes column 60, row 70, width 3 and height 5, counted from 1, so cells
		// 60..62 by 70..74 turn -1. Command 17 with the same numbers clears them to 0.
		fire(new int[] {12, 60, 70, 3, 5, 0});
		waitDialog();
		for (int c = 60; c <= 62; c++)
			for (int r = 70; r <= 74; r++) assertEquals("cell " + c + "," + r, -1, M.map_col[c - 1][r - 1]);
		closeDialog();
		fire(new int[] {17, 60, 70, 3, 5, 0});
		waitDialog();
		for (int c = 60; c <= 62; c++)
			for (int r = 70; r <= 74; r++) assertEquals("cell " + c + "," + r, 0, M.map_col[c - 1][r - 1]);
		closeDialog();
	}

	@Test
	public void removedEnemyLeavesTheDrawListRight() throws Exception {
		int n = M.enemy_count + 1;
		// Two spawns, then the first of them is removed; the count ends one above its old value.
		fire(new int[] {26, 800, 100, 1, 1, 0}, new int[] {26, 850, 120, 1, 1, 0}, new int[] {27, n, 0, 0, 0, 0});
		waitDialog();
		assertEquals(n, M.enemy_count);
		// The second spawn moved into slot n; its x is kept with 12 fraction bits, so 850 is
		// stored as 850 << 12.
		assertEquals(850 << 12, M.enemy_x[n - 1]);
		String want = "", got = "";
		for (int e = 1; e <= M.enemy_count; e++) want += e + " ";
		// Each enemy must appear exactly once and in order; scanning up to 50 catches a stale
		// entry past the count.
		for (int e = 1; e <= 50; e++)
			for (int i = 1; i <= M.sort_count; i++)
				if (M.sort_matrix_type[i - 1] == 2 && M.sort_matrix[i - 1] == e) got += e + " ";
		assertEquals("enemies in the draw list", want, got);
		closeDialog();
	}

	@Test
	public void menuOptionInAnotherSetRunsThere() throws Exception {
		// option 1 runs row ROW + 10 of set 5; that row records the set it runs in (item hook 10)
		M.trigger_attr[ROW + 10 - 1] = new int[] {66, 10, 999, 1, 0, 0};
		// These rows sit past the five rows fire uses here, so they do not overlap.
		M.trigger_attr[ROW + 10] = new int[] {34, 0, 0, 0, 0, 0};
		// Cleared so that any change shows the option's row ran.
		M.item_trigger_number[9] = 0;
		fire(new int[] {43, 0, 0, 0, 0, 0}, new int[] {42, 1, 5, ROW + 10, 0, 0}, new int[] {44, 0, 0, 0, 0, 0});
		Game.waitFor("the menu", 5000, () -> M.menu_count == 1);
		Game.keyUntil(53, "the option's row", 3000, () -> M.item_trigger_number[9] != 0);
		assertEquals(5, M.item_trigger_number[9]);
		waitDialog();
		// After the option's row, the dialog row runs with cur_trigger at 1 again.
		assertEquals(1, M.cur_trigger);
		closeDialog();
	}

	/** A gold pile (type 35) in the screen's last 40 rows, under the panel, is drawn. */
	@Test
	public void goldInTheLastRowsIsDrawn() throws Exception {
		// drawn from 7 left of and 15 above the pile, so its image covers (60..74, 292..306)
		fire(new int[] {35, M.xm_p + 67, M.ym_p + 307, 10, 0, 0});
		waitDialog();
		closeDialog();
		Game.waitFor("the gold under the panel", 2000, () -> {
			// Red above 100 and blue below 50 at a point inside the pile's image.
			int p = Game.pixel(66, 299);
			return (p >> 16) > 100 && (p & 255) < 50;
		});
	}

	@Test
	public void lightningGoesOnAfterARollOfZero() throws Exception {
		// Only the dialog runs, and it holds the game thread while the fields below are changed.
		fire();
		waitDialog();
		Random rng = M.RNG;
		// Only nextInt() is replaced, so only code calling that method rolls 0.
		M.RNG = new Random() {
			public int nextInt() {
				return 0;
			}
		};
		M.w_light = -1;
		M.light_period = -2; // the flash ends on the next frame, and the restart rolls 0
		try {
			closeDialog();
			Game.waitFor("the flash to end", 3000, () -> M.light_period >= 0);
			// A roll of 0 still gives a period of 1, so the lightning does not stop.
			assertEquals(1, M.light_period);
		} finally {
			// Restored even if the wait fails, so later tests get the real generator.
			M.RNG = rng;
		}
	}
}
