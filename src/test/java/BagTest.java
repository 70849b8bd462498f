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
		for (int r = 1; r <= 8; r++)
			for (int c = 1; c <= 8; c++)
				put(r, c, 0, 0, 0);
	}

	static void put(int row, int col, int item, int lvl, int q, int... bonus) {
		M.bag[row - 1][col - 1] = item;
		M.bag_lvl[row - 1][col - 1] = lvl;
		M.bag_q[row - 1][col - 1] = q;
		for (int k = 0; k < 5; k++) M.bag_bonus[row - 1][col - 1][k] = k < bonus.length ? bonus[k] : 0;
	}

	/** menu -> вещи -> row n of "Просмотр..." (2 экепировка, 3 сумка). */
	static void openThings(int n) throws Exception {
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
		Game.key(53);
		Game.waitFor("the game", 2000, () -> M.menu_count == 0);
	}

	/** Opens the bag, picks row n of the action menu of the item at the cursor (row 1, column 1). */
	static void act(int n) throws Exception {
		openBag();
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
		assertEquals("attack from the sword's first stat", 15, M.hero_attr[6 - 1]);
		backToGame();
	}

	@Test
	public void framesTheItemsByQuality() throws Exception {
		put(1, 1, 1, 1, 0);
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
		assertEquals(F.fI(110), M.live - life);
		backToGame();
	}
}
