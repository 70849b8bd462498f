/*
 * Fills every bag cell with item 7 and orders from the trader with 100 gold: the purchase is
 * refused, gold and bag stay, and the shop still shows item info and closes.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class FullBagTradeTest {
	@Test
	public void aPurchaseWithAFullBagIsRefusedAndTheShopGoesOn() throws Exception {
		Game.begin(0);
		// Item 7 in all 64 cells leaves no room for a bought item.
		for (int[] row : M.bag) Arrays.fill(row, 7);
		M.gold = 100;
		TradeTest.toTrader();
		TradeTest.trade(1);
		TradeTest.menu("Заказ предметов");
		TradeTest.order();
		TradeTest.to(1, 4);
		Game.key(53);
		// '5' and '7' on a cell that is empty in the shop (bag cells are full)
		TradeTest.to(4, 4);
		assertEquals("the grid is the shop's again", "", M.close_matrix[3][3]);
		Game.key(53);
		Game.key(55);
		// No '5' or '7' press spent gold or replaced any of the 64 bag items.
		assertEquals(100, M.gold);
		assertEquals(64, Game.count(7));
		TradeTest.to(1, 4);
		Game.key(55);
		Game.waitFor("the helmet's info", 2000, () -> Game.in("show_item_info"));
		Game.key(48);
		Game.waitFor("the shop", 2000, () -> Game.in("show_trade") && !Game.in("show_item_info"));
		Game.key(48);
		Game.waitFor("play", 2000, () -> Game.in("R") && !Game.in("show_trade"));
	}
}
