import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Items put into the bag (items_file.db: 1 sword, 6 healing potion), then used through menu -> вещи -> сумка. */
public class BagTest {
	@BeforeClass
	public static void play() throws Exception {
		Game.begin(0);
	}

	@Before
	public void emptyBag() {
		// Rows and columns are 1-based here; put maps them onto the 0-based arrays, and each test
		// starts from an empty 8x8 bag.
		for (int r = 1; r <= 8; r++)
			for (int c = 1; c <= 8; c++)
				put(r, c, 0, 0, 0);
	}

	static void put(int row, int col, int item, int lvl, int q, int... bonus) {
		M.bag[row - 1][col - 1] = item;
		M.bag_lvl[row - 1][col - 1] = lvl;
		M.bag_q[row - 1][col - 1] = q;
		// Up to five bonuses; those not given are written as 0, so a reused cell keeps no bonus
		// from an earlier test.
		for (int k = 0; k < 5; k++) M.bag_bonus[row - 1][col - 1][k] = k < bonus.length ? bonus[k] : 0;
	}

	/** menu -> вещи -> row n of "Просмотр..." (2 экепировка, 3 сумка). */
	static void openThings(int n) throws Exception {
		// '0' is pressed until the nine-row in-game menu is up, since play may swallow a single
		// press.
		Game.keyUntil(48, "the menu", 3000, () -> M.menu_count == 9);
		Game.choose(3);
		Game.waitFor("the things menu", 2000, () -> M.menu_count == 3 && "Просмотр...".equals(M.menu_caption));
		Game.choose(n);
	}

	static void openBag() throws Exception {
		openThings(3);
		Game.waitFor("the bag", 3000, () -> Game.text().startsWith("золото"));
	}

	/** Leaves the screen on show with '0', then the menu it returns to with "назад". */
	static void backToGame() throws Exception {
		Game.keyUntil(48, "the menu", 3000, () -> M.menu_count == 9);
		// '5' on the first row, "назад", returns to play.
		Game.key(53);
		Game.waitFor("the game", 2000, () -> M.menu_count == 0);
	}

	/** Opens the bag, picks row n of the action menu of the item at the cursor (row 1, column 1). */
	static void act(int n) throws Exception {
		openBag();
		// '5' on the item at the cursor opens its three-row action menu.
		Game.key(53);
		Game.waitFor("the action menu", 2000, () -> M.menu_count == 3 && "действие".equals(M.menu_caption));
		Game.choose(n);
	}

	@Test
	public void equipsAnItemAndShowsItInTheEquipmentAndTheAttributes() throws Exception {
		put(1, 1, 1, 1, 0);
		act(1);
		Game.waitFor("the sword in the hand slot", 2000, () -> M.equip[3 - 1] == 1 && M.bag[0][0] == 0);
		backToGame();
		openThings(2);
		// row 10 is the hand slot; '7' shows the info of the item in it
		for (int k = 1; k <= 9; k++) Game.key(56);
		Game.key(55);
		Game.waitFor("the info of the hand slot", 3000, () -> Game.text().startsWith("Меч"));
		Game.key(48);
		backToGame();
		Game.keyUntil(48, "the menu", 3000, () -> M.menu_count == 9);
		Game.choose(2);
		// the first page's last line
		Game.waitFor("the hero's attributes", 2000, () -> Game.text().startsWith("Удача"));
		// hero_attr is 0-based, so attribute 6 sits at index 5.
		assertEquals("attack from the sword's first stat", 15, M.hero_attr[6 - 1]);
		backToGame();
	}

	/** Equipping loses no item: with no room for the worn one, or with a blocking equip hook, both stay; a shield moved out keeps its quality. */
	@Test
	public void equippingLosesNoItem() throws Exception {
		// a full bag of herbs (item 7) but the helmet (3) at row 1, column 1; a 2x2 shield (4) worn as a helmet has no room
		for (int r = 1; r <= 8; r++)
			for (int c = 1; c <= 8; c++)
				put(r, c, 7, 1, 0);
		put(1, 1, 3, 1, 2);
		// The shield is worn in slot 1 while every other cell of the bag holds a herb.
		M.equip[1 - 1] = 4;
		act(1);
		Game.waitFor("the bag again", 2000, () -> Game.text().startsWith("золото"));
		assertEquals(3, M.bag[0][0]);
		assertEquals(4, M.equip[1 - 1]);
		backToGame();

		// hook 1 blocks the helmet; it runs row 22 of set 1, which does nothing
		emptyBag();
		put(1, 1, 3, 1, 2);
		M.equip[1 - 1] = 3;
		M.equip_q[1 - 1] = 0;
		M.equip_trigger[0] = 3;
		M.equip_trigger_block[0] = -1;
		M.equip_trigger_number[0] = 1;
		M.equip_trigger_index[0] = 22;
		act(1);
		Game.waitFor("the bag again", 2000, () -> Game.text().startsWith("золото"));
		// The hook is cleared before the asserts, so a failing assert leaves no blocking hook for
		// the tests after it.
		M.equip_trigger[0] = 0;
		// Exactly one helmet: the blocked equip neither moved nor copied it.
		assertEquals(1, Game.count(3));
		assertEquals(2, M.bag_q[0][0]);
		assertEquals(3, M.equip[1 - 1]);
		assertEquals(0, M.equip_q[1 - 1]);
		backToGame();

		// the sword made two-handed moves the worn shield (quality 2) into the bag
		emptyBag();
		put(1, 1, 1, 1, 0);
		// Attribute 2 of item 1 is changed only for this case and set back to 1 right after, since
		// the game is shared by every test in the class.
		M.item_attr[0][2 - 1] = 2;
		M.equip[3 - 1] = 0;
		M.equip[5 - 1] = 4;
		M.equip_q[5 - 1] = 2;
		act(1);
		Game.waitFor("the sword in the hand slot", 2000, () -> M.equip[3 - 1] == 1);
		M.item_attr[0][2 - 1] = 1;
		assertEquals(0, M.equip[5 - 1]);
		assertEquals("the shield's quality", 2, M.bag_q[0][1]);
		assertEquals(4, M.bag[0][1]);
		// Both slots are emptied so later tests start with nothing in the helmet and hand slots.
		M.equip[1 - 1] = 0;
		M.equip[3 - 1] = 0;
		backToGame();
	}

	@Test
	public void framesTheItemsByQuality() throws Exception {
		put(1, 1, 1, 1, 0);
		// A displayed quality is bag_q + 1: 0 gives quality 1 and 4 gives quality 5. Column 3
		// starts 60 px right of column 1, so cells are 30 px wide.
		put(1, 3, 1, 1, 4);
		openBag();
		// the quality frame of a 1x2 item runs down the left of its icon, 1 px in from the cell
		Game.waitFor("a white frame for quality 1", 2000, () -> Game.pixel(1, 30) == 0xffffff);
		Game.waitFor("a yellow frame for quality 5", 2000, () -> Game.pixel(61, 30) == 0xffff00);
		backToGame();
	}

	@Test
	public void showsTheInfoOfAnItemWithFiveBonuses() throws Exception {
		put(1, 1, 1, 1, 0, 1, 2, 3, 4, 5);
		act(2);
		Game.waitFor("the item's info", 3000, () -> Game.text().contains("стоимость"));
		String info = Game.text();
		assertTrue(info, info.startsWith("Меч крепкий защитный уклонения"));
		assertTrue(info, info.contains("качество обычное"));
		Game.key(48);
		backToGame();
	}

	@Test
	public void deletesAnItem() throws Exception {
		put(1, 1, 1, 1, 0, 1);
		act(3);
		// The bonus goes with the item, so a new item put into this cell starts without it.
		Game.waitFor("the sword gone", 2000, () -> M.bag[0][0] == 0 && M.bag_bonus[0][0][0] == 0);
		backToGame();
	}

	/** Potion: life + 100 + 10 per level over 1; level 1 at quality 1 + 3 counts as level 2. */
	@Test
	public void drinksAPotionOnce() throws Exception {
		put(1, 1, 6, 1, 3);
		openBag();
		int life = M.live;
		Game.key(53);
		Game.waitFor("the action menu", 2000, () -> M.menu_count == 3 && "выпить".equals(M.menu_text[0]));
		Game.choose(1);
		Game.waitFor("the potion gone", 2000, () -> M.bag[0][0] == 0);
		// 100 + 10 * (2 - 1) = 110.
		assertEquals(F.fI(110), M.live - life);
		backToGame();
	}
}
