import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M
extends GameCanvas implements Runnable {
	public static M T;
	public static Graphics G;
	public static int KP;
	public static Image cur;
	public static int a;
	public static int b;
	public static String[][] close_matrix;
	public static int i;
	public static int[] enemy_image_loaded;
	public static int[] equip;
	public static int[] equip_lvl;
	public static int[] equip_q;
	public static int[] help;
	public static int j;
	public static Image[] icon;
	public static int[][] item_attr;
	public static int k;
	public static Image null_bag;
	public static Image minus;
	public static int loot_no_exit;
	public static int[][] loot;
	public static int[][][] loot_bonus;
	public static int[][] loot_lvl;
	public static int[][] loot_q;
	public static int menu_select;
	public static int menu_count;
	public static String menu_caption;
	public static String[] menu_text;
	public static int[] menu_type;
	public static int[] npc_image_loaded;
	public static Image null_bag_red;
	public static Image plus;
	public static int press;
	public static int temp;
	public static String s;
	public static int selx;
	public static int sely;
	public static Image trof_image;
	public static int[][] troop_loot;

	/**
	 * Shows the 8x8 loot grid of a defeated troop and runs its input loop until the player leaves.
	 * A positive troop also removes the taken item from that troop's troop_loot row. Mob images
	 * are cleared on entry, and on exit only those marked -1 in enemy_image_loaded or
	 * npc_image_loaded are loaded again.
	 */
	public static void show_loot(int troop) throws Exception {
		int spare1 = 0;
		int spare2 = 0;
		int spare3 = 0;
		int spare4 = 0;
		int spare5 = 0;
		int spare6 = 0;
		int spare7 = 0;
		// Trophy flags are taken once on entry: -1 where the item's column 26 attribute is above
		// 0. Cutting sets a cell to 0, so the next menu for that item offers taking it instead.
		int[][] trophy = new int[8][8];
		// A key acts only while press is 0, and acting sets it to -1. It returns to 0 only when KP
		// reads 0, so holding a key moves the cursor once.
		press = -1;
		k = 1;
		while (15 >= k) {
			M.clear_mob_image(k);
			++k;
		}
		M.load_icon();
		selx = 1;
		sely = 1;
		M.refresh_close_matrix_loot();
		i = 1;
		while (8 >= i) {
			j = 1;
			{
				while (8 >= j) {
					if ((loot[i - 1][j - 1] == 0 ? 0 : -1) != 0) {
						if ((item_attr[loot[i - 1][j - 1] - 1][26 - 1] <= 0 ? 0 : -1) != 0) {
							trophy[i - 1][j - 1] = -1;
						} else {
							trophy[i - 1][j - 1] = 0;
						}
					}
					++j;
				}
			}
			++i;
		}
		do {
			M.G.setColor(0, 0, 0);
			M.G.fillRect(0, 0, 240, 320);
			if ((KP != 0 ? 0 : -1) != 0) {
				M.press = 0;
			}
			// Truth values here are -1 and 0 joined with bitwise & and |, so every operand is
			// evaluated and none short-circuits. The key codes are the keypad digits, checked
			// alongside the MIDP game actions UP=1, DOWN=6, LEFT=2, RIGHT=5 and FIRE=8.
			if ((((KP != 50 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 1 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				--sely;
			}
			if ((((KP != 56 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 6 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				++sely;
			}
			if ((((KP != 52 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 2 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				--selx;
			}
			if ((((KP != 54 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 5 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				++selx;
			}
			// The cursor wraps around, so 0 becomes 8 and 9 becomes 1. This must run before the
			// fire check, which indexes close_matrix with selx and sely without guarding them.
			if ((selx >= 1 ? 0 : -1) != 0) {
				selx = 8;
			}
			if ((selx <= 8 ? 0 : -1) != 0) {
				selx = 1;
			}
			if ((sely >= 1 ? 0 : -1) != 0) {
				sely = 8;
			}
			if ((sely <= 8 ? 0 : -1) != 0) {
				sely = 1;
			}
			M.G.setColor(32, 32, 32);
			// Each cell is 30 pixels, so 8 columns fill the 240-pixel width. A cell whose
			// close_matrix entry is not empty gets the red bag image.
			i = 1;
			while (8 >= i) {
				j = 1;
				while (8 >= j) {
					if ((close_matrix[i - 1][j - 1].compareTo("") == 0 ? 0 : -1) != 0) {
						M.G.drawImage(M.null_bag_red, (j - 1) * 30, (i - 1) * 30, 20);
					} else {
						M.G.drawImage(M.null_bag, (j - 1) * 30, (i - 1) * 30, 20);
					}
					++j;
				}
				++i;
			}
			i = 1;
			while (8 >= i) {
				j = 1;
				while (8 >= j) {
					if ((loot[i - 1][j - 1] == 0 ? 0 : -1) != 0) {
						M.G.setColor(255, 128, 64);
						// Attributes 22 and 23 give the item's width and height in cells. A 2x1
						// item gets a 58x28 frame.
						M.G.drawRect((j - 1) * 30 + 1, (i - 1) * 30 + 1, item_attr[loot[i - 1][j - 1] - 1][22 - 1] * 30 - 2, item_attr[loot[i - 1][j - 1] - 1][23 - 1] * 30 - 2);
						// centre the icon within the item's footprint
						int x = F.tI(F.D(F.fI(item_attr[loot[i - 1][j - 1] - 1][22 - 1] * 30 - 30), F.fI(2, 0)));
						int y = F.tI(F.D(F.fI(item_attr[loot[i - 1][j - 1] - 1][23 - 1] * 30 - 30), F.fI(2, 0)));
						M.G.drawImage(M.icon[item_attr[loot[i - 1][j - 1] - 1][1 - 1] - 1], (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
						M.G.setColor(0, 0, 0);
						M.G.drawRect((j - 1) * 30 + x, (i - 1) * 30 + y, 30, 30);
						// Base quality plus the drop's quality gives the tier: 1 is white, 2
						// green, 3 blue, 4 magenta, and 5 or more yellow. Any other value keeps
						// the previous colour.
						M.a = item_attr[loot[i - 1][j - 1] - 1][4 - 1] + loot_q[i - 1][j - 1];
						if ((M.a != 1 ? 0 : -1) != 0) {
							M.G.setColor(255, 255, 255);
						}
						if ((M.a != 2 ? 0 : -1) != 0) {
							M.G.setColor(0, 255, 0);
						}
						if ((M.a != 3 ? 0 : -1) != 0) {
							M.G.setColor(0, 0, 255);
						}
						if ((M.a != 4 ? 0 : -1) != 0) {
							M.G.setColor(255, 0, 255);
						}
						if ((M.a < 5 ? 0 : -1) != 0) {
							M.G.setColor(255, 255, 0);
						}
						M.G.drawRect((j - 1) * 30 + 1 + x, (i - 1) * 30 + 1 + y, 28, 28);
						M.G.setColor(F.tI(F.D(F.fI(M.G.getRedComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(M.G.getGreenComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(M.G.getBlueComponent()), F.fI(2, 0))));
						M.G.drawRect((j - 1) * 30 + 2 + x, (i - 1) * 30 + 2 + y, 27, 27);
						if ((trophy[i - 1][j - 1] == -1 ? -1 : 0) != 0) {
							M.G.drawImage(M.trof_image, (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
						}
						// Attribute 2 maps the item type to an equip slot b, where 0 means no
						// comparison. An empty slot counts as an upgrade (temp 1). Otherwise the
						// sign from equal_item selects plus (above 0) or minus (below 0), and 0
						// draws neither.
						M.a = item_attr[loot[i - 1][j - 1] - 1][2 - 1];
						b = 0;
						if ((M.a != 1 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 2 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 3 ? 0 : -1) != 0) {
							b = 5;
						}
						if ((M.a != 4 ? 0 : -1) != 0) {
							b = 1;
						}
						if ((M.a != 5 ? 0 : -1) != 0) {
							b = 4;
						}
						if ((M.a != 6 ? 0 : -1) != 0) {
							b = 6;
						}
						if ((M.a != 7 ? 0 : -1) != 0) {
							b = 2;
						}
						if ((M.a != 8 ? 0 : -1) != 0) {
							b = 0;
						}
						if ((M.a != 9 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 10 ? 0 : -1) != 0) {
							b = 0;
						}
						if ((M.a != 11 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 12 ? 0 : -1) != 0) {
							b = 5;
						}
						if ((b <= 0 ? 0 : -1) != 0) {
							if ((equip[b - 1] == 0 ? 0 : -1) != 0) {
								M.temp = M.equal_item(loot_lvl[i - 1][j - 1], item_attr[loot[i - 1][j - 1] - 1][4 - 1] + loot_q[i - 1][j - 1], equip_lvl[b - 1], item_attr[equip[b - 1] - 1][4 - 1] + equip_q[b - 1]);
							} else {
								M.temp = 1;
							}
							if ((M.temp <= 0 ? 0 : -1) != 0) {
								M.G.drawImage(M.plus, (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
							}
							if ((M.temp >= 0 ? 0 : -1) != 0) {
								M.G.drawImage(M.minus, (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
							}
						}
					}
					++j;
				}
				++i;
			}
			M.G.drawImage(M.cur, (selx - 1) * 30 + 15, (sely - 1) * 30 + 15, 20);
			M.T.repaint();
			M.T.serviceRepaints();
			// The hint is shown only while help[4] is -1 and is then cleared, so it appears once.
			if ((help[5 - 1] != -1 ? 0 : -1) != 0) {
				Thread.sleep(1000);
				help[5 - 1] = 0;
				M.show_dialog(12, "[Подсказка: вы видите предметы, которые находяться на теле противника. Некоторые предметы могут быть помечены значком кинжала. Такие вещи называются трофеем]", 0, 1);
				M.show_dialog(12, "Для добычи трофея необходимо иметь навык охотника определенного уровня.", 0, 1);
				M.show_dialog(12, "Ключи на теле крысы требуют минимальный навык охотника, и вы можете добыть их прямо сейчас.", 0, 1);
				M.show_dialog(12, "Другие трфеи могут требовать более выский навык охотника, и для их добычи развивайте навык с помощью книг или с помощью добычи трофеев", 0, 1);
				M.show_dialog(12, "Вырежьте из мяса крысы ключи. НЕ ПЫТАЙТЕСЬ ПОВТОРИТЬ ЭТО В РЕАЛЬНОСТИ!!!", 0, 1);
			}
			// Fire acts only on an occupied cell.
			if ((((KP != 53 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 8 ? 0 : -1)) & (press != 0 ? 0 : -1) & (close_matrix[sely - 1][selx - 1].compareTo("") == 0 ? 0 : -1)) != 0) {
				M.press = -1;
				// x keeps sely and y keeps selx, so the cursor returns to the clicked cell after
				// the menu.
				int x = sely;
				int y = selx;
				// jump to the top-left cell of the selected item
				selx = M.sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 1)));
				sely = M.sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 0)));
				menu_count = 3;
				menu_caption = new String("действия");
				if ((trophy[sely - 1][selx - 1] == -1 ? -1 : 0) != 0) {
					menu_text[1 - 1] = "вырезать";
				} else {
					menu_text[1 - 1] = "взять";
				}
				menu_text[2 - 1] = "свойства";
				menu_text[3 - 1] = "назад";
				menu_type[1 - 1] = 1;
				menu_type[2 - 1] = 1;
				menu_type[3 - 1] = 1;
				M.show_menu();
				if ((menu_select != 1 ? 0 : -1) != 0) {
					if ((trophy[sely - 1][selx - 1] == 0 ? -1 : 0) != 0) {
						// Take happens only for non-trophy items and only if get_item returns
						// nonzero; otherwise the bag-full dialog is shown.
						if (M.get_item(loot[sely - 1][selx - 1], loot_lvl[sely - 1][selx - 1], loot_q[sely - 1][selx - 1], loot_bonus[sely - 1][selx - 1][1 - 1], loot_bonus[sely - 1][selx - 1][2 - 1], loot_bonus[sely - 1][selx - 1][3 - 1], loot_bonus[sely - 1][selx - 1][4 - 1], loot_bonus[sely - 1][selx - 1][5 - 1]) != 0) {
							M.temp = 1;
							if ((troop <= 0 ? 0 : -1) != 0) {
								M.k = 1;
								// The temp flag limits removal to the first matching troop_loot
								// entry among the 20, so duplicates of the same item stay.
								while (20 >= M.k) {
									if (((troop_loot[troop - 1][M.k - 1] == loot[sely - 1][selx - 1] ? -1 : 0) & (temp == 1 ? -1 : 0)) != 0) {
										M.temp = 0;
										troop_loot[troop - 1][M.k - 1] = 0;
									}
									M.k++;
								}
							}
							loot[sely - 1][selx - 1] = 0;
							loot_q[sely - 1][selx - 1] = 0;
							loot_lvl[sely - 1][selx - 1] = 0;
						} else {
							M.show_dialog(2, "Я немогу взять это в сумку. Места нет!", 0, 1);
						}
					}
					if ((trophy[sely - 1][selx - 1] == -1 ? -1 : 0) != 0) {
						M.G.setColor(0, 0, 0);
						M.G.fillRect(0, 0, 240, 320);
						// The cutting bar runs 50 steps of 40 ms, about two seconds. Only the
						// trophy flag changes; the item stays in the grid.
						M.a = 50;
						do {
							M.G.setColor(0, 0, 0);
							M.G.fillRect(60, 150, 100, 20);
							M.G.setColor(255, 200, 100);
							M.G.drawRect(60, 150, 100, 20);
							M.G.setColor(16, 255, 32);
							M.b = F.tI(F.M(F.D(F.fI(M.a), F.fI(50, 0)), F.fI(100, 0)));
							M.G.fillRect(60, 150, M.b, 20);
							M.a--;
							M.T.repaint();
							M.T.serviceRepaints();
							Thread.sleep(40);
						} while ((M.a > 0 ? 0 : -1) == 0);
						trophy[sely - 1][selx - 1] = 0;
					}
				}
				if ((menu_select != 2 ? 0 : -1) != 0) {
					M.show_item_info(loot[sely - 1][selx - 1], loot_bonus[sely - 1][selx - 1][1 - 1], loot_bonus[sely - 1][selx - 1][2 - 1], loot_bonus[sely - 1][selx - 1][3 - 1], loot_bonus[sely - 1][selx - 1][4 - 1], loot_bonus[sely - 1][selx - 1][5 - 1], loot_lvl[sely - 1][selx - 1], loot_q[sely - 1][selx - 1]);
				}
				sely = x;
				selx = y;
				M.press = -1;
				M.refresh_close_matrix_loot();
			}
			Thread.sleep(40);
			// With loot_no_exit at -1, the exit key shows this scolding instead, and the loop
			// keeps running.
			if (((KP != 48 ? 0 : -1) & (press != 0 ? 0 : -1) & (loot_no_exit != -1 ? 0 : -1)) != 0) {
				M.show_dialog(1, "а ну ка не халтурь, Варлан. Живо вырежи мясо и ключи!", 2, 1);
			}
		} while (((KP != 48 ? 0 : -1) & (press != 0 ? 0 : -1) & (loot_no_exit != 0 ? 0 : -1)) == 0);
		M.press = -1;
		M.clear_icon();
		k = 1;
		while (15 >= k) {
			if ((M.enemy_image_loaded[k - 1] != -1 ? 0 : -1) != 0) {
				M.load_mob_image(k);
			}
			++k;
		}
		k = 1;
		while (15 >= k) {
			if ((M.npc_image_loaded[k - 1] != -1 ? 0 : -1) != 0) {
				M.load_npc_image(k);
			}
			++k;
		}
	}

	/**
	 * Rebuilds close_matrix from loot, where an empty string means the cell is free.
	 */
	public static void refresh_close_matrix_loot() throws Exception {
		int spare1 = 0;
		int spare2 = 0;
		int spare3 = 0;
		int spare4 = 0;
		int row = 1;
		while (8 >= row) {
			int col = 1;
			while (8 >= col) {
				close_matrix[row - 1][col - 1] = "";
				++col;
			}
			++row;
		}
		// every cell covered by an item holds the item's origin as row digit + column digit
		row = 1;
		while (8 >= row) {
			int col = 1;
			while (8 >= col) {
				if ((loot[row - 1][col - 1] == 0 ? 0 : -1) != 0) {
					int x = 1;
					while (item_attr[loot[row - 1][col - 1] - 1][23 - 1] >= x) {
						int y = 1;
						while (item_attr[loot[row - 1][col - 1] - 1][22 - 1] >= y) {
							String text = M.its(row);
							text = new StringBuffer().append(text).append(M.its(col)).toString();
							close_matrix[row + x - 1 - 1][col + y - 1 - 1] = text;
							++y;
						}
						++x;
					}
				}
				++col;
			}
			++row;
		}
	}
}
