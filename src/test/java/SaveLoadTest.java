import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Menu "САВЭ", then the hero walks and picks up loot, then "ЛОАД": the saved state is back. */
public class SaveLoadTest {
	static int camType, iCam;
	static int[][] bag;

	@BeforeClass
	public static void saveWalkLoad() throws Exception {
		Game.begin(0);
		Game.waitFor("row 1", 5000, () -> F.tI(M.x) == 190 && F.tI(M.y) == 340 && M.npc_count == 2);
		camType = M.cam_type;
		iCam = M.i_cam;
		bag = copy(M.bag);
		Game.openMenu();
		Game.menu(6);
		Game.menu(1);
		M.T.keyPressed(54);
		Game.waitFor("the hero at the loot", 5000, () -> F.tI(M.x) >= 215);
		M.T.keyReleased(54);
		Game.key(55);
		Game.waitFor("the loot in the bag", 2000, () -> !Arrays.deepEquals(bag, M.bag));
		Game.openMenu();
		Game.menu(7);
		Game.waitFor("the load dialog", 5000, () -> M.resize_window == 0);
		Game.key(53);
		Game.menu(1);
		Game.waitFor("play", 2000, () -> M.menu_count == 0 && M.exit == -1);
	}

	static int[][] copy(int[][] a) {
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++) c[i] = a[i].clone();
		return c;
	}

	@Test
	public void theSavedPlaceAndBagAreBack() {
		assertEquals(190, F.tI(M.x));
		assertEquals(340, F.tI(M.y));
		assertEquals(1, M.level);
		assertEquals(2, M.npc_count);
		assertTrue(Arrays.deepEquals(bag, M.bag));
	}

	/** Row 1 sets camera type 1 with i_cam 0; the camera record holds them as two digits. */
	@Test
	public void theCameraModeIsBack() {
		assertEquals(camType, M.cam_type);
		assertEquals(iCam, M.i_cam);
	}
}
