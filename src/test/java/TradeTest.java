import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The trader of the Standard start (NPC type 6 at 300,340) sells the goods of loot row 3 and buys
 * from the bag. One game, played on in the methods' order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeTest {
	/**
	 * Item numbers as stored in the bag; item_attr holds item n at row n - 1.
	 */
	static final int HELMET = 3, RING = 5, POTION = 6;

	static void toTrader() throws Exception {
		Game.walk(54, "the trader", () -> F.tI(M.x) >= 290);
	}

	static void menu(String caption) throws Exception {
		// The caption must match as well, so a menu still open from an earlier step does not pass.
		Game.waitFor("menu " + caption, 3000, () -> Game.in("show_menu") && caption.equals(M.menu_caption));
	}

	/** '5' at the trader, '5' past the greeting, then row n of his menu (1 buy, 2 sell). */
	static void trade(int n) throws Exception {
		Game.key(53);
		Game.waitFor("the greeting", 3000, () -> Game.in("show_dialog"));
		Game.key(53);
		menu("Чего желаете?");
		for (int i = 1; i < n; i++) Game.key(56);
		Game.key(53);
	}

	/**
	 * Relies on a_ leaving the order menu open: its third row opens the shop.
	 */
	static void order() throws Exception {
		Game.key(56);
		Game.key(56);
		Game.key(53);
		Game.waitFor("the shop", 3000, () -> Game.in("show_trade") && !Game.in("show_menu"));
	}

	/** Moves the cursor of the bag or the shop down and right (both wrap) to row r, column c. */
	static void to(int r, int c) throws Exception {
		// The cursor wraps over 8 rows, and +8 keeps the count non-negative: from row 6 to row 2
		// is (2 - 6 + 8) % 8 = 4 presses.
		for (int i = (r - M.sely + 8) % 8; i > 0; i--) Game.key(56);
		for (int i = (c - M.selx + 8) % 8; i > 0; i--) Game.key(54);
		Game.waitFor("the cursor at " + r + "," + c, 2000, () -> M.sely == r && M.selx == c);
	}

	/** Moves the bag's cursor to the item and presses '5'. */
	static void select(int item) throws Exception {
		// The bag is 8 by 8, scanned row by row, and the cursor counts from 1; the first match is
		// taken.
		for (int i = 0; i < 64; i++)
			if (M.bag[i / 8][i % 8] == item) {
				to(i / 8 + 1, i % 8 + 1);
				Game.key(53);
				return;
			}
		throw new AssertionError("no item " + item + " in the bag");
	}

	static int[] levelRow() {
		int[] p = new int[180 * 30];
		// A 180 by 30 strip at 25,90 of M.I, with scanline 180.
		M.I.getRGB(p, 0, 180, 25, 90, 180, 30);
		return p;
	}

	/** Presses a key on the order menu's level row and waits for the row to show the new level. */
	static void level(int key, int n) throws Exception {
		int[][] last = {null};
		// Two reads 100 ms apart must agree, so the row has settled before the key; null keeps the
		// first read from matching.
		Game.waitFor("the level row drawn", 3000, () -> {
			int[] now = levelRow();
			boolean same = Arrays.equals(now, last[0]);
			last[0] = now;
			Thread.sleep(100);
			return same;
		});
		Game.key(key);
		// The level value changes at once; the next wait then needs the picture to differ from the
		// settled one.
		assertEquals(n, M.menu_n[0]);
		Game.waitFor("level " + n + " on screen", 2000, () -> !Arrays.equals(levelRow(), last[0]));
	}

	static int gold, helmets, potions;

	@BeforeClass
	public static void toTheTraderWithGold() throws Exception {
		Game.begin(0);
		// The gold lies below the start; '7' picks it up, and the walk back to y 340 puts the hero
		// in line with the trader.
		Game.walk(56, "the gold", () -> F.tI(M.y) >= 378);
		Game.key(55);
		Game.walk(50, "back up", () -> F.tI(M.y) <= 340);
		toTrader();
		gold = M.gold;
		helmets = Game.count(HELMET);
		potions = Game.count(POTION);
		// Every price below is checked against these 50.
		assertEquals(50, gold);
	}

	@Test
	public void a_theOrderMenuShowsEachNewLevelAtOnce() throws Exception {
		trade(1);
		menu("Заказ предметов");
		level(54, 2);
		level(52, 1);
	}

	/** The goods lie from 1,1 in loot row 3's order: the helmet at 1,4, the ring at 1,7, the potion at 1,8. */
	@Test
	public void b_buyingTakesThePriceAndFillsTheBag() throws Exception {
		order();
		to(1, 4);
		Game.key(53);
		Game.waitFor("the helmet bought", 2000, () -> Game.count(HELMET) == helmets + 1);
		// Column 21 of item_attr is the price; a level 1 common item costs that price unchanged.
		assertEquals("level 1, common: the base price", gold - M.item_attr[HELMET - 1][21 - 1], M.gold);
		int left = M.gold, rings = Game.count(RING);
		to(1, 7); // the ring costs 40, more than the 35 left, which is more than the 29 show_dialog leaves in a
		Game.key(53);
		Game.waitFor("the refusal", 2000, () -> Game.in("show_dialog"));
		// '5' closes the refusal before the cursor moves on.
		Game.key(53);
		to(1, 8);
		Game.key(53);
		Game.waitFor("the potion bought", 2000, () -> Game.count(POTION) == potions + 1);
		assertEquals("the ring was refused", rings, Game.count(RING));
		assertEquals(left - M.item_attr[POTION - 1][21 - 1], M.gold);
		// Kept so that c_ checks the sale against the gold left after buying.
		gold = M.gold;
		Game.key(48);
		Game.waitFor("play", 3000, () -> !Game.in("show_trade"));
	}

	@Test
	public void c_sellingAsksAtTheFirstPress() throws Exception {
		trade(2);
		Game.waitFor("the bag", 3000, () -> Game.in("show_bag") && !Game.in("show_menu"));
		select(POTION);
		// The first '5' on an item asks before selling.
		menu("Продать?");
		Game.key(53);
		Game.waitFor("the potion sold", 2000, () -> Game.count(POTION) == potions);
		// The sale pays the item's full price back.
		assertEquals(gold + M.item_attr[POTION - 1][21 - 1], M.gold);
		Game.key(48);
		Game.waitFor("play", 3000, () -> !Game.in("show_bag"));
	}

	/** "вещи", "сумка": the bag is no shop any more. */
	@Test
	public void d_theBagFromTheMenuEquipsAgain() throws Exception {
		Game.key(48);
		menu("Демо-меню");
		// Third row of the demo menu, then the third row of Просмотр... below.
		Game.key(56);
		Game.key(56);
		Game.key(53);
		menu("Просмотр...");
		Game.key(56);
		Game.key(56);
		Game.key(53);
		Game.waitFor("the bag", 3000, () -> Game.in("show_bag") && !Game.in("show_menu"));
		select(HELMET);
		menu("действие");
		Game.key(53);
		// Slot 0 of equip is where the helmet must appear.
		Game.waitFor("the helmet on the head", 2000, () -> M.equip[0] == HELMET);
	}
}
