import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
    static public int xp;
    static public M T;

    static public void lvl_up() throws Exception {
        // The threshold is lvl*100*(1 + lvl/10), computed with F fixed-point values. For example,
        // lvl 5 gives 500*1.5 = 750 xp.
        temp_real = F.fI(lvl);
        temp_real = F.M(F.M(temp_real, F.fI(100, 0)), F.fI(1, 0) + F.D(temp_real, F.fI(10)));
        if (F.fI(xp) >= temp_real)
        {
            // Only the threshold is subtracted, so the surplus carries over. At most one level is
            // gained per call, even if xp covers several thresholds.
            xp = F.tI(F.fI(xp) - temp_real);
            // Ten full-screen frames about 50 ms apart fade the red down while the blue rises,
            // before the caption is shown.
            for (j = 1; j <= 10; j++) {
                G.setColor(255 - j*10, 0, j*25);
                G.fillRect(0, 0, 240, 320);
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(50);
            }
            G.setColor(0, 0, 0);
            G.fillRect(50, 100, 150, 25);
            draw_text("Новый уровень!", 55, 105, 150, 25);
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(1000);
            // lvl is raised only after the animation, and refresh_attr then recomputes the
            // attributes for the new level.
            lvl++;
            refresh_attr();
        }
    }

    static public void show_bag() throws Exception {
        String[] temp_str = new String[11];
        for (IC[0] = 0; IC[0] <= 10; IC[0]++)
            temp_str[IC[0]] = new String();

        press = -1;
        // Mob images are freed before the bag icons load. Afterwards only the slots flagged -1 in
        // enemy_image_loaded and npc_image_loaded are reloaded.
        for (k = 1; k <= 15; k++)
            clear_mob_image(k);
        load_icon();
        selx = 1;
        sely = 1;
        refresh_close_matrix();
        // The labels go in slots 1 to 6, matched to an item's attribute 27. Slot 0 and slots 7 to
        // 10 stay empty strings.
        temp_str[1 - 0] = "надеть";
        temp_str[2 - 0] = "съесть";
        temp_str[3 - 0] = "выпить";
        temp_str[4 - 0] = "обуть";
        temp_str[5 - 0] = "взять в руку";
        temp_str[6 - 0] = "прочитать";

        do {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
            if (KP == 0)
                press = 0;
            // Key 50 is the character code of '2'. press must be 0 for the move to count, and the
            // move sets press to -1, so holding a key moves the cursor once. press is reset only
            // when KP is 0, meaning no key is down.
            if ((((KP == 50 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == UP ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                sely--;
            }
            if ((((KP == 56 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == DOWN ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                sely++;
            }
            if ((((KP == 52 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == LEFT ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                selx--;
            }
            if ((((KP == 54 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == RIGHT ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                selx++;
            }
            // The cursor wraps on both axes. Past column 8 it returns to 1, and before 1 it goes
            // to 8.
            if ((selx < 1 ? -1 : 0) != 0)
                selx = 8;
            if ((selx > 8 ? -1 : 0) != 0)
                selx = 1;
            if ((sely < 1 ? -1 : 0) != 0)
                sely = 8;
            if ((sely > 8 ? -1 : 0) != 0)
                sely = 1;

            G.setColor(32, 32, 32);
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++) {
                    // A cell shows the red background when its close_matrix entry is non-empty,
                    // meaning an item covers it.
                    if ((close_matrix[i - 1][j - 1].compareTo("") == 0 ? 0 : -1) != 0)
                        G.drawImage(null_bag_red, (j-1)*30, (i-1)*30, 20);
                    else
                        G.drawImage(null_bag, (j-1)*30, (i-1)*30, 20);
                }
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++) {
                    if ((bag[i - 1][j - 1] != 0 ? -1 : 0) != 0) {
                        G.setColor(255, 128, 64);
                        // Attributes 22 and 23 are the item's width and height in cells. The frame
                        // spans that many 30-pixel cells, minus a 1-pixel margin on each side.
                        G.drawRect((j - 1)*30 + 1, (i - 1)*30 + 1, item_attr[bag[i - 1][j - 1] - 1][22 - 1]*30 - 2, item_attr[bag[i - 1][j - 1] - 1][23 - 1]*30 - 2);
                        // The offset centres the 30-pixel icon in the item's area. For example, a
                        // width of 2 gives (60-30)/2 = 15.
                        int offset_x = F.tI(F.D(F.fI(item_attr[bag[i - 1][j - 1] - 1][22 - 1]*30 - 30), F.fI(2, 0)));
                        int offset_y = F.tI(F.D(F.fI(item_attr[bag[i - 1][j - 1] - 1][23 - 1]*30 - 30), F.fI(2, 0)));
                        G.drawImage(icon[item_attr[bag[i - 1][j - 1] - 1][1 - 1] - 1], (j - 1)*30 + offset_x, (i - 1)*30 + offset_y, 20);
                        G.setColor(0, 0, 0);
                        G.drawRect((j-1)*30 + offset_x, (i-1)*30 + offset_y, 30, 30);
                        // The quality value a is the base quality from attribute 4 plus the cell's
                        // own bag_q. It picks the border colour, and any value of 5 or more gives
                        // yellow.
                        a = (item_attr[bag[i-1][j-1] - 1][4 - 1] + bag_q[i-1][j-1]);
                        
                        if ((a != 1 ? 0 : -1) != 0) G.setColor(255, 255, 255);
                        if ((a != 2 ? 0 : -1) != 0) G.setColor(  0, 255,   0);
                        if ((a != 3 ? 0 : -1) != 0) G.setColor(  0,   0, 255);
                        if ((a != 4 ? 0 : -1) != 0) G.setColor(255,   0, 255);
                        if ((a >= 5 ? 0 : -1) != 0) G.setColor(255, 255,   0);

                        G.drawRect((j-1)*30 + 1 + offset_x, (i-1)*30 + 1 + offset_y, 28, 28);
                        // The inner frame uses the same colour at half brightness. For example,
                        // 255 becomes 127.
                        G.setColor(F.tI(F.D(F.fI(G.getRedComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(G.getGreenComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(G.getBlueComponent()), F.fI(2, 0))));
						G.drawRect((j-1)*30 + 2 + offset_x, (i-1)*30 + 2 + offset_y, 27, 27);

                        //Обозначаем можно ли надеть вещь, и если да, то какую (<)
                        a = item_attr[bag[i - 1][j - 1] - 1][2 - 1];
                        b = 0;
                        if ((a != 1 ? 0 : -1) != 0) b = 3;
                        if ((a != 2 ? 0 : -1) != 0) b = 3;
                        if ((a != 3 ? 0 : -1) != 0) b = 5;
                        if ((a != 4 ? 0 : -1) != 0) b = 1;
                        if ((a != 5 ? 0 : -1) != 0) b = 4;
                        if ((a != 6 ? 0 : -1) != 0) b = 6;
                        if ((a != 7 ? 0 : -1) != 0) b = 2;
                        if ((a != 8 ? 0 : -1) != 0) b = 0;
                        if ((a != 9 ? 0 : -1) != 0) b = 3;
                        if ((a != 10 ? 0 : -1) != 0) b = 0;
                        if ((a != 11 ? 0 : -1) != 0) b = 3;
                        if ((a != 12 ? 0 : -1) != 0) b = 5;
                        // Plus or minus comes from the sign of equal_item's comparison with what
                        // is already worn. An empty slot always shows plus.
                        if ((b > 0 ? -1 : 0) != 0) {
                            if ((equip[b - 1] != 0 ? -1 : 0) != 0)
                                temp = equal_item(bag_lvl[i - 1][j - 1], item_attr[bag[i - 1][j - 1] - 1][4 - 1] + bag_q[i - 1][j - 1], equip_lvl[b - 1], item_attr[equip[b - 1] - 1][4 - 1] + equip_q[b - 1]);
                            else
                                temp = 1;
                            if ((temp > 0 ? -1 : 0) != 0)
                                G.drawImage(plus, (j-1)*30 + offset_x, (i-1)*30 + offset_y, 20);
                            if ((temp < 0 ? -1 : 0) != 0)
                                G.drawImage(minus, (j-1)*30 + offset_x, (i-1)*30 + offset_y, 20);
                        };
                    }
                }
            G.drawImage(cur, (selx - 1)*30 + 15, (sely - 1)*30 + 15, 20);
            String gold_str = its(gold);
            draw_text("золото: " + gold_str, 25, 245, 200, 30);
            T.repaint();
            T.serviceRepaints();
            // The action fires only on a cell that close_matrix marks as occupied. Character 1 of
            // that entry is the item's origin column and character 0 is its row. Each is a single
            // digit, which works because the bag is 8x8.
            if ((((KP == 53 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == FIRE ? -1 : 0)) & (press == 0 ? -1 : 0) & (close_matrix[sely - 1][selx - 1].compareTo("") == 0 ? 0 : -1)) != 0) {
                press = -1;
                // The cursor is moved to the item's origin so that bag, bag_lvl and bag_q are read
                // there. It is restored afterwards so that it does not jump.
                int saved_sely = sely;
                int saved_selx = selx;
                // selx is overwritten before sely is read back. The second lookup therefore
                // indexes close_matrix with the new column. This gives the right cell only if the
                // origin cell's own entry holds the same row.
                selx = sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 1)));
                sely = sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 0)));
                if ((sell_mode == 0 ? -1 : 0) != 0) {
                    menu_count = 3;
                    menu_caption = new String("действие");
                    menu_text[1 - 1] = temp_str[item_attr[bag[sely - 1][selx - 1] - 1][27 - 1] - 0];
                    menu_text[2 - 1] = "свойства";
                    menu_text[3 - 1] = "удалить";
                    menu_type[1 - 1] = 1;
                    menu_type[2 - 1] = 1;
                    menu_type[3 - 1] = 1;
                    show_menu();
                }
                // The equip results 1 to 4 each map to a refusal message. Any other result shows
                // nothing.
                if (((sell_mode == 0 ? -1 : 0) & (menu_select == 1 ? -1 : 0)) != 0) {
                    int equip_result = equip_item(bag[sely - 1][selx - 1], bag_bonus[sely - 1][selx - 1][1 - 1], bag_bonus[sely - 1][selx - 1][2 - 1], bag_bonus[sely - 1][selx - 1][3 - 1], bag_bonus[sely - 1][selx - 1][4 - 1], bag_bonus[sely - 1][selx - 1][5 - 1], bag_lvl[sely - 1][selx - 1], bag_q[sely - 1][selx - 1]);
                    if ((equip_result == 1 ? -1 : 0) != 0)
                        show_dialog(2, "Я не могу взять в руки щит, так как обе руки заняты оружием!", 0, 2);
                    if ((equip_result == 2 ? -1 : 0) != 0)
                        show_dialog(2, "Я не могу взять в руки реликвию, так как обе руки заняты оружием!", 0, 2);
                    if ((equip_result == 3 ? -1 : 0) != 0)
                        show_dialog(2, "Некуда выложить одноручный предмет и щит/реликвию!", 0, 2);
                    if ((equip_result == 4 ? -1 : 0) != 0)
                        show_dialog(2, "Уровень этого предмета слишком высок, чтобы я смог его использовать!", 0, 2);
                }
                if ((menu_select == 2 ? -1 : 0) != 0)
                    show_item_info(bag[sely - 1][selx - 1], bag_bonus[sely - 1][selx - 1][1 - 1], bag_bonus[sely - 1][selx - 1][2 - 1], bag_bonus[sely - 1][selx - 1][3 - 1], bag_bonus[sely - 1][selx - 1][4 - 1], bag_bonus[sely - 1][selx - 1][5 - 1], bag_lvl[sely - 1][selx - 1], bag_q[sely - 1][selx - 1]);
                if ((menu_select == 3 ? -1 : 0) != 0) {
                    temp = 0;
                    a = bag[sely - 1][selx - 1];
                    // The item is removed only if some delete trigger matches it and is not
                    // blocked. The matching triggers still run even when every match is blocked.
                    for (b = 1; b <= 10; b++)
                        if (((item_trigger_delete[b - 1] == a ? -1 : 0) & (item_trigger_delete_block[b - 1] == 0 ? -1 : 0)) != 0)
                            temp = 1;
                    if ((temp == 1 ? -1 : 0) != 0) {
                        // Deleting clears the level and quality together with the item. Selling
                        // leaves bag_lvl untouched.
                        bag[sely - 1][selx - 1] = 0;
                        bag_lvl[sely - 1][selx - 1] = 0;
                        bag_q[sely - 1][selx - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][1 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][2 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][3 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][4 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][5 - 1] = 0;
                    }
                    for (b = 1; b <= 10; b++)
                        if ((item_trigger_delete[b - 1] == a ? -1 : 0) != 0) {
                            // Each trigger is loaded in turn and then run. The running trigger is
                            // then restored and reloaded, so the surrounding script carries on.
                            prev_trigger = cur_trigger;
                            load_trigger(item_trigger_delete_number[b - 1]);
                            run_trigger(item_trigger_delete_index[b - 1]);
                            cur_trigger = prev_trigger;
                            load_trigger(cur_trigger);
                        }
                }

                if ((sell_mode == -1 ? -1 : 0) != 0) {
                    menu_caption = new String("Продать?");
                    menu_count = 2;
                    menu_type[1 - 1] = 1;
                    menu_text[1 - 1] = "да";
                    menu_type[2 - 1] = 1;
                    menu_text[2 - 1] = "нет";
                    show_menu();
                    if ((menu_select == 1 ? -1 : 0) != 0) {
                        // The sale price uses the total quality, which is the cell's quality plus
                        // the base quality.
                        gold += get_cost(bag[sely - 1][selx - 1], bag_lvl[sely - 1][selx - 1], bag_q[sely - 1][selx - 1] + item_attr[bag[sely - 1][selx - 1] - 1][4 - 1]);
                        bag[sely - 1][selx - 1] = 0;
                        bag_q[sely - 1][selx - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][1 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][2 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][3 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][4 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][5 - 1] = 0;
                    }
                }
                sely = saved_sely;
                selx = saved_selx;
                press = -1;
                // Occupancy is rebuilt after any action, since an item may have been removed or
                // equipped.
                refresh_close_matrix();
            }
            Thread.sleep(40);
        } while (((KP == 48 ? -1 : 0) & (press == 0 ? -1 : 0)) == 0);
        press = -1;
        clear_icon();
        for (k = 1; k <= 15; k++)
            if ((enemy_image_loaded[k - 1] != -1 ? 0 : -1) != 0)
                load_mob_image(k);
        for (k = 1; k <= 15; k++)
            if ((npc_image_loaded[k - 1] != -1 ? 0 : -1) != 0)
                load_npc_image(k);
    }
    
    static public Image cur, icon[], null_bag, plus, minus, null_bag_red;
    //используемые изображения
    static public int i, j, press, IC[], KP, bag[][], bag_lvl[][], temp, bag_q[][], a, b, prev_trigger;
    static public int temp_real, bag_bonus[][][];
    //i и j используются как счётчики циклов
    static public String close_matrix[][], s;
    //close_matrix хранит для каждой ячейки рюкзака координаты занимающего её предмета
    static public Graphics G;
    static public int selx, sely;
    //координаты курсора
    static public int equip[], equip_lvl[], equip_q[];
    //какие предметы надеты
    static public int item_attr[][], k;
    //k - временная переменная, обычно используемая для индексирования
    static public int gold;
    //сколько золота у игрока
    static public int item_trigger_delete[];
    static public int item_trigger_delete_index[];
    static public int item_trigger_delete_block[];
    static public int item_trigger_delete_number[];
    //предметы, вызывающие процедуры при удалении
    static public int sell_mode;
    //режим продажи
    static public int cur_trigger;
    //то, какая процедура запущена сейчас
    static public int menu_select, menu_count, menu_type[];
    //результат работы меню
    static public int npc_image_loaded[], enemy_image_loaded[];
    static public String menu_text[], menu_caption;
    static public int lvl;
}
