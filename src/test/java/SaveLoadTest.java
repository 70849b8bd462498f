import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** "САВЭ" at the start; the hero picks up the sword, fires the guard's point and sends him away; "ЛОАД": the saved game is back. */
public class SaveLoadTest {
	static Object loaded, saved;
	static int camType, iCam;

	/** What the save holds: lvl, xp, position, level, bag, equipment, timers, points, NPCs, camera. */
	static Object[] state() {
		return new Object[] {M.lvl, M.xp, F.tI(M.x), F.tI(M.y), M.level, M.bag, M.bag_q, M.bag_lvl, M.equip, M.equip_lvl,
			M.timer, M.timer_trigger, M.pointx, M.pointy, M.point_trigger,
			M.npc_count, Arrays.copyOf(M.npc_x, M.npc_count), Arrays.copyOf(M.npc_y, M.npc_count), M.camx, M.camy, M.cam_type, M.i_cam};
	}

	/** Sends the guard away: his menu's "Прощай." runs row 57 (his farewell) and row 58 (type 31 hides him). */
	static void farewell() throws Exception {
		Game.keyUntil(53, "the guard's menu", 3000, () -> M.menu_count == 3);
		Game.choose(3);
		// -777 in the guard's x marks him hidden.
		Game.keyUntil(53, "the guard to go", 3000, () -> M.npc_x[0] == -777 && M.resize_window != 0);
	}

	@BeforeClass
	public static void saveChangeLoad() throws Exception {
		Game.begin(0);
		// Saved only once row 1 has placed the hero and both NPCs.
		Game.waitFor("row 1", 5000, () -> F.tI(M.x) == 190 && F.tI(M.y) == 340 && M.npc_count == 2);
		Game.save();
		// A deep copy, since state() returns the game's own arrays, which keep changing.
		saved = copy(state());
		Game.walk(54, "the sword", () -> M.x >= F.fI(205));
		Game.key(55);
		Game.waitFor("the sword in the bag", 2000, () -> Game.count(1) == 1);
		Game.toGuard();
		farewell();
		// -999 shows that the guard's point fired, which the load must undo.
		assertEquals(-999, M.pointx[0][0]);
		Game.load();
		loaded = copy(state());
		// Read right after the load, before play can change the camera.
		camType = M.cam_type;
		iCam = M.i_cam;
	}

	static Object copy(Object o) {
		// int[] rows are cloned, Object[] are copied at every level, and boxed values are kept as
		// they are.
		if (o instanceof int[]) return ((int[]) o).clone();
		if (!(o instanceof Object[])) return o;
		Object[] c = ((Object[]) o).clone();
		for (int i = 0; i < c.length; i++) c[i] = copy(c[i]);
		return c;
	}

	@Test
	public void theSavedGameIsBack() {
		// deepToString compares nested arrays by their content.
		assertEquals(Arrays.deepToString((Object[]) saved), Arrays.deepToString((Object[]) loaded));
	}

	/** Row 1 sets camera type 1 with i_cam 0; the camera record holds them as two digits. */
	@Test
	public void theCameraModeIsBack() {
		assertEquals(1, camType);
		assertEquals(0, iCam);
	}

	/** A fired point stands at -999 and the hidden guard at -777; a save made then loads them back. */
	@Test
	public void aSaveAfterThePointFiredLoads() throws Exception {
		Game.toGuard();
		farewell();
		Game.save();
		Object fired = copy(state());
		// Moving the hero away gives the load a position to restore.
		Game.walk(52, "the hero away", () -> M.x <= F.fI(250));
		Game.load();
		assertEquals(Arrays.deepToString((Object[]) fired), Arrays.deepToString(state()));
	}
}
