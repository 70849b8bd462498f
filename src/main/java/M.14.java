import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{
    public static M T;
    public static Graphics G;
    public static int KP;
    public static Image cur;
    public static int a;
    public static int a_object_count;
    public static int b;
    public static int blue_light_frame;
    public static int chest_count;
    public static String[][] close_matrix;
    public static int craft_count;
    public static int i;
    public static int[] enemy_image_loaded;
    public static int[] equip;
    public static int[] equip_lvl;
    public static int[] equip_q;
    public static int fbt;
    public static int flash_time;
    public static int[] float_text_time;
    public static int gold;
    public static int j;
    public static Image[] icon;
    public static int[][] item_attr;
    public static int k;
    public static Image null_bag;
    public static Image minus;
    public static int light_count;
    public static int[][] light_attr;
    public static int[][] loot_attr;
    public static int lvl;
    public static int menu_count;
    public static String menu_caption;
    public static String[][] menu_item;
    public static int[] menu_max_n;
    public static int[] menu_min_n;
    public static int[] menu_n;
    public static String[] menu_text;
    public static int[] menu_type;
    public static Image movie_image;
    public static int movie_mode;
    public static int npc_count;
    public static int[] npc_anim;
    public static int[] npc_image_loaded;
    public static int[] npc_x;
    public static int[] npc_type;
    public static int[] npc_timea;
    public static int[] npc_r;
    public static int[] npc_run;
    public static int[] npc_speed_mode;
    public static int[] npc_y;
    public static Image null_bag_red;
    public static Image plus;
    public static int object_count;
    public static int point_label_there;
    public static int press;
    public static int[] rain_x;
    public static int[] rain_y;
    public static int temp;
    public static String s;
    public static int s_count;
    public static int selx;
    public static int sely;
    public static int[] sort_matrix;
    public static int[] sort_matrix_type;
    public static int target;
    public static int temp_real;
    public static int[][] trade;
    public static int[][][] trade_bonus;
    public static int[][] trade_lvl;
    public static int[][] trade_q;
    public static int troop_count;
    public static int view_world;
    public static int w_rain;

    /**
     * Opens the 8x8 order grid for one chest's item list and runs its own input and draw loop
     * until the 0 key is released and pressed again. The chest_count parameter shadows the static
     * field of the same name.
     */
    public static void show_trade(int chest_count) throws Exception
    {
        // An empty string in close_matrix marks a free cell; trade holds the item id at the item's
        // top-left cell only.
        for (int i = 1; i <= 8; i++)
            for (int j = 1; j <= 8; j++)
            {
                close_matrix[i-1][j-1] = "";
                trade[i-1][j-1] = 0;
            }
        // Mob images are freed to make room for the icons and are reloaded on exit, but only those
        // flagged -1 in enemy_image_loaded.
        for (k = 1; k <= 15; k++)
            clear_mob_image(k);
        load_icon();
        selx = 1;
        sely = 1;
        menu_caption = new String("Заказ предметов");
        menu_count = 3;
        menu_type[0] = 2;
        // The level can be picked within lvl±5, floored at 1. For example, lvl 3 gives a range of
        // 1..8.
        menu_max_n[0] = (lvl + 5);
        menu_min_n[0] = (lvl - 5);
        menu_n[0] = lvl;
        if (menu_min_n[0] < 1)
            menu_min_n[0] = 1;
        menu_text[0] = "уровень ";
        menu_type[1] = 4;
        menu_max_n[1] = 4;
        menu_min_n[1] = 1;
        menu_n[1] = 1;
        menu_item[1][0] = "обычное"; //0
        menu_item[1][1] = "высокое"; //1
        menu_item[1][2] = "редкое"; //2
        menu_item[1][3] = "элитное"; //3
        menu_text[1] = "качество ";
        menu_type[2] = 1;
        menu_text[2] = "готово!";
        // The menu has to run before items are placed, because each placed item takes its level
        // from menu_n[0] and its quality from menu_n[1].
        show_menu();
        press = -1;
        // Entries in loot_attr are read at even indexes 0,2,...,38. An id of 0 or less is skipped.
        for (i = 1; i <= 20; i++)
            if (loot_attr[chest_count-1][i*2-1-1] > 0)
            {
                int b = 0;
                int d = 0;
                a = loot_attr[chest_count-1][i*2-1-1];
                //ищем свободное место
                for (int i = 8; i >= 1; i--)
                    for (int j = 8; j >= 1; j--)
                    {
                        //проверяем ему параметры вещи. хватит ли места?
                        boolean qqq=true;
                        // Column 23 of item_attr is the height in rows and column 22 is the width
                        // in columns, matching drawRect below.
                        for (int k = 0; k <= item_attr[a-1][23-1]-1; k++)
                            for (int kk = 0; kk <= item_attr[a-1][22-1]-1; kk++)
                            {
                                if ((i+k<=8)&(j+kk<=8))
                                    if (close_matrix[i+k-1][j+kk-1].compareTo("") != 0) qqq = false;
                                if ((i+k>8)|(j+kk>8))  qqq = false;
                            }
                        if (qqq)
                        {
                            b = i;
                            d = j;
                        }
                    }
                // b stays 0 when no spot fits, and the item is then left out of the grid.
                if (b > 0)
                {
                    int inv_item = loot_attr[chest_count-1][i*2-1-1];
                    trade[b-1][d-1] = inv_item;
                    int n = menu_n[1-1];
                    trade_lvl[b-1][d-1] = n;
                    n = menu_n[2-1];
                    // Menu quality runs 1..4 and is stored as 0..3.
                    trade_q[b-1][d-1] = n-1;
                    refresh_close_matrix_trade();
                }
            }
        do
        {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
            // Each action sets press to -1, and press only resets once the key is released, so
            // holding a key moves or buys just once.
            if (KP == 0) press = 0;
            if (((KP == 50)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.UP))&(press == 0))
            {
                press = -1;
                sely--;
            }
            if (((KP == 56)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.DOWN))&(press == 0))
            {
                press = -1;
                sely++;
            }
            if (((KP == 52)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.LEFT))&(press == 0))
            {
                press = -1;
                selx--;
            }
            if (((KP == 54)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.RIGHT))&(press == 0))
            {
                press = -1;
                selx++;
            }
            // The cursor wraps around on both axes.
            if (selx < 1) selx = 8;
            if (selx > 8) selx = 1;
            if (sely < 1) sely = 8;
            if (sely > 8) sely = 1;
            if (((KP == 53)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.FIRE))&(press == 0))
                if (close_matrix[sely-1][selx-1].compareTo("") != 0)
            { //покупка вещи.
                press = -1;
                int vremx = selx;
                int vremy = sely;
                // An occupied cell's string gives the origin of the item covering it: char 1 is
                // the column and char 0 the row. The cursor is moved there for the lookup and
                // restored afterwards. selx is replaced first, so sely is read from the cell at
                // the new column.
                selx = sti(String.valueOf((char) S.gc(close_matrix[sely-1][selx-1], 1)));
                sely = sti(String.valueOf((char) S.gc(close_matrix[sely-1][selx-1], 0)));
                // Cost uses the effective quality, which is the item's base quality plus the
                // chosen quality.
                a = get_cost(trade[sely-1][selx-1], trade_lvl[sely-1][selx-1], trade_q[sely-1][selx-1]+item_attr[trade[sely-1][selx-1]-1][3]);
                if (gold < a) show_dialog(1, "У Вас недостаточно золота!", 0, 2);
                // Gold is only taken when get_item returns -1.
                if ((gold >= a)&&(get_item(trade[sely-1][selx-1], trade_lvl[sely-1][selx-1], trade_q[sely-1][selx-1], 0, 0, 0, 0, 0) == -1))
                {
                    gold -= a;
                    refresh_close_matrix_trade();
                }
                selx = vremx;
                sely = vremy;
            }
            G.setColor(32, 32, 32);
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++)
                    if (close_matrix[i-1][j-1].compareTo("") != 0) G.drawImage(null_bag_red, (j-1)*30, (i-1)*30, Graphics.TOP | Graphics.LEFT);
                    else G.drawImage(null_bag, (j-1)*30, (i-1)*30, Graphics.TOP | Graphics.LEFT);
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++)
                    if (trade[i-1][j-1] != 0)
                    {
                        // This centres the 30px icon in the item's box: (width*30-30)/2. For
                        // example, width 2 gives 15.
                        int x = F.tI(F.D(F.fI(item_attr[trade[i-1][j-1]-1][22-1]*30-30), F.fI(2, 0)));
                        int y = F.tI(F.D(F.fI(item_attr[trade[i-1][j-1]-1][23-1]*30-30), F.fI(2, 0)));
                        G.setColor(255, 128, 64);
                        G.drawRect((j-1)*30+1, (i-1)*30+1, item_attr[trade[i-1][j-1]-1][22-1]*30-2, item_attr[trade[i-1][j-1]-1][23-1]*30-2);
                        G.drawImage(icon[item_attr[trade[i-1][j-1]-1][1-1]-1], x+(j-1)*30, y+(i-1)*30, Graphics.TOP | Graphics.LEFT);
                        G.setColor(0, 0, 0);
                        G.drawRect(x+(j-1)*30, y+(i-1)*30, 30, 30);
                        // The frame colour follows the effective quality: 1 white, 2 green, 3
                        // blue, 4 magenta, 5 and up yellow.
                        a = item_attr[trade[i-1][j-1]-1][3]+trade_q[i-1][j-1];
                        if ((a == 1)) G.setColor(255, 255, 255);
                        if ((a == 2)) G.setColor(0, 255, 0);
                        if ((a == 3)) G.setColor(0, 0, 255);
                        if ((a == 4)) G.setColor(255, 0, 255);
                        if ((a >= 5)) G.setColor(255, 255, 0);
                        G.drawRect((j-1)*30+1+x, (i-1)*30+1+y, 28, 28);
                        // The inner frame uses the same colour at half intensity.
                        G.setColor(F.tI(F.D(F.fI(G.getRedComponent()), F.fI(2, 0))),
                                F.tI(F.D(F.fI(G.getGreenComponent()), F.fI(2, 0))),
                                F.tI(F.D(F.fI(G.getBlueComponent()), F.fI(2, 0))));
                        G.drawRect((j-1)*30+2+x, (i-1)*30+2+y, 27, 27);
                        // Column 1 of item_attr is mapped to an equip slot 1..6. A result of 0
                        // means no comparison mark is drawn.
                        a = item_attr[trade[i-1][j-1]-1][1];
                        b = 0;
                        if (a == 1) b = 3;
                        if (a == 2) b = 3;
                        if (a == 3) b = 5;
                        if (a == 4) b = 1;
                        if (a == 5) b = 4;
                        if (a == 6) b = 6;
                        if (a == 7) b = 2;
                        if (a == 8) b = 0;
                        if (a == 9) b = 3;
                        if (a == 10) b = 0;
                        if (a == 11) b = 3;
                        if (a == 12) b = 5;
                        if (b > 0)
                        {
                            if (equip[b-1] != 0)
                            {
                                temp = equal_item(trade_lvl[i-1][j-1], item_attr[trade[i-1][j-1]-1][3]+trade_q[i-1][j-1], equip_lvl[b-1], item_attr[equip[b-1]-1][3]+equip_q[b-1]);
                            }
                            else temp=1;
                            if (temp > 0) G.drawImage(plus, (j-1)*30+x, (i-1)*30+y, Graphics.TOP | Graphics.LEFT);
                            if (temp < 0) G.drawImage(minus, (j-1)*30+x, (i-1)*30+y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
            // Unlike buying, the cursor is not restored here, so it stays on the item's origin
            // cell.
            if (((KP == 55))&(close_matrix[sely-1][selx-1].compareTo("") != 0))
            {
                selx = sti(String.valueOf((char) S.gc(close_matrix[sely-1][selx-1], 1)));
                sely = sti(String.valueOf((char)S.gc(close_matrix[sely-1][selx-1],0)));
                show_item_info(trade[sely-1][selx-1], trade_bonus[sely-1][selx-1][1-1], trade_bonus[sely-1][selx-1][2-1], trade_bonus[sely-1][selx-1][3-1], trade_bonus[sely-1][selx-1][4-1], trade_bonus[sely-1][selx-1][5-1], trade_lvl[sely-1][selx-1], trade_q[sely-1][selx-1]);
            }
            G.drawImage(cur, 15+(selx-1)*30, 15+(sely-1)*30, Graphics.TOP | Graphics.LEFT);
            String s = its(gold);
            draw_text(new StringBuffer().append("золото: ").append(s).toString(), 25, 245, 200, 30);
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(40);
        }
        while (!((KP == 48)&(press == 0))); //ноль для выхода...
        // This blocks the key that closed the screen from acting again until it is released.
        press = -1;
        clear_icon();
        for (k = 1; k <= 15; k++)
            if (enemy_image_loaded[k-1] == -1)
            load_mob_image(k);
        for (k = 1; k <= 15; k++)
            if (npc_image_loaded[k-1] == -1)
            load_npc_image(k);
    }

    /**
     * Price = base (column 21 of item_attr) × level × a quality factor. The factor is 1 for
     * quality 0 or 1, then 2, 4, 8, and 16 for quality 5 and up. For example, base 5, level 10 and
     * quality 3 give 5×10×4 = 200.
     */
    public static int get_cost(int trade, int trade_lvl, int trade_q) throws Exception
    {
        if ((trade_q == 0)|(trade_q == 1)) temp_real = F.M(F.fI(trade_lvl), F.fI(1,0));
        if (trade_q == 2) temp_real = F.M(F.fI(trade_lvl), F.fI(2,0));
        if (trade_q == 3) temp_real = F.M(F.fI(trade_lvl), F.fI(4,0));
        if (trade_q == 4) temp_real = F.M(F.fI(trade_lvl), F.fI(8,0));
        if (trade_q >= 5) temp_real = F.M(F.fI(trade_lvl), F.fI(16,0));
        temp_real = F.M(F.fI(item_attr[trade-1][21-1]), temp_real);
        return F.tI(temp_real);
    }

    /**
     * Adds an NPC and registers it in the sort list as type 3.
     */
    public static void create_npc(int x, int y, int r, int t) throws Exception
    {
        s_count++;
        npc_count++;
        // npc_count is capped at 10, so later calls overwrite slot 10 while s_count keeps growing.
        if (npc_count >= 10)  npc_count = 10;
        sort_matrix[s_count-1] = npc_count;
        sort_matrix_type[s_count-1] = 3;
        npc_speed_mode[npc_count-1] = 0;
        npc_x[npc_count-1] = x;
        npc_y[npc_count-1] = y;
        npc_r[npc_count-1] = r;
        npc_type[npc_count-1] = t;
        npc_timea[npc_count-1] = 0;
        npc_anim[npc_count-1] = 1;
        npc_run[npc_count-1] = 0;
    }
    /**
     * Draws one frame back to front, so later calls cover earlier ones.
     */
    public static void draw_all() throws Exception
    {
        // During a flash the world is not drawn, and a full-screen fill covers the frame while
        // flash_time counts down.
        if ((flash_time <= 0)&(view_world == -1)) draw_world();
        if (point_label_there == -1) draw_point_label();
        if (view_world == 0)
        {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
        }
        if (craft_count > 0) draw_craft();
        if (object_count > 0) draw_object();
        if (chest_count > 0) draw_chest();
        if (a_object_count > 0) draw_a_object();
        if (flash_time > 0)
        {
           G.setColor(240, 245, 255);
           flash_time--;
           G.fillRect(0, 0, 240, 320);
        }
        draw_blood();
        for (i = 1; i <= troop_count; i++) draw_troop(i);
        // Sorting only happens while the world is shown.
        if (view_world == -1) sort();
        if (fbt > 0) fireball();
        draw_loot();
        draw_gold_loot();
        if (blue_light_frame > 0) draw_blue_light();
        for (i = 1; i <= light_count; i++)
        {
            draw_light(light_attr[i-1][1-1], light_attr[i-1][2-1], light_attr[i-1][3-1], light_attr[i-1][4-1], i);
        }
        if (w_rain == -1) draw_rain();
        // Float text and the panel are hidden in movie mode.
        if (movie_mode == 0)
          for (i = 1; i <= 20; i++)
            if (float_text_time[i-1] > 0)
                draw_float(i);
        if (movie_mode == 0) draw_panel();
        if (movie_mode == -1)
        {
            G.drawImage(movie_image, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The same image is drawn as a top bar and a bottom bar at y 290.
            G.drawImage(movie_image, 0, 290, Graphics.TOP | Graphics.LEFT);
        }
        if (target != 0) draw_buff();
    }
    /**
     * Each drop is a short slanted stroke going 1px right and 3px down.
     */
    public static void draw_rain() throws Exception
    {
        G.setColor(16, 200, 255);
        for (i = 1; i <= 20; i++)
            G.drawLine(rain_x[i-1], rain_y[i-1], rain_x[i-1]+1, rain_y[i-1]+3);
    }

}
