import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas for the equipment screen and equipping. All state lives in shared statics: the counters
 * a, b, i, k, the cursor selx/sely and the debounce flag press are reused by several methods, so
 * calling one method can change another's loop variable or cursor.
 */
public class M extends GameCanvas implements Runnable {

    public static M T;
    public static Graphics G;
    public static int KP;
    public static int[] IC;
    public static Image[] doll_image;
    public static int cur_trigger;
    public static Image cur;
    public static int a;
    public static int b;
    public static int[][] bag;
    public static int[][][] bag_bonus;
    public static int[][] bag_lvl;
    public static int[][] bag_q;
    public static String[][] close_matrix;
    public static int i;
    public static int[] enemy_image_loaded;
    public static int[] equip;
    public static int[][] equip_bonus;
    public static int[] equip_lvl;
    public static int[] equip_q;
    public static int[] equip_trigger;
    public static int[] equip_trigger_index;
    public static int[] equip_trigger_block;
    public static int[] equip_trigger_number;
    public static int food;
    public static Image[] icon;
    public static int[][] item_attr;
    public static int k;
    public static int prev_trigger;
    public static int live;
    public static int lvl;
    public static int[] npc_image_loaded;
    public static int press;
    public static int poison;
    public static String s;
    public static int selx;
    public static int sely;

    public static void show_equip() throws Exception {
        final int put[] = new int[25];
        Image head_up;
        Image head;
        Image neck;
        Image shoulder;
        Image body;
        Image belt;
        Image leg;
        Image foot;
        Image hand;
        Image palm_left;
        Image palm_right;
        Image finger_01;
        Image finger_02;
        Image finger_03;
        Image finger_04;
        Image finger_05;
        Image palm_big_left;
        Image im[] = new Image[25];
        int j;

        // Fills every slot with a 1x1 image first so entries not loaded from files are never null.
        IC[0] = 0;
        do {
            im[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (!(IC[0] > 24));
        head_up = Image.createImage("/doll/head_up.png");
        doll_image[1 - 1] = head_up;
        head = Image.createImage("/doll/head.png");
        doll_image[2 - 1] = head;
        neck = Image.createImage("/doll/neck.png");
        doll_image[3 - 1] = neck;
        shoulder = Image.createImage("/doll/shoulder.png");
        doll_image[4 - 1] = shoulder;
        body = Image.createImage("/doll/body.png");
        doll_image[5 - 1] = body;
        belt = Image.createImage("/doll/belt.png");
        doll_image[6 - 1] = belt;
        leg = Image.createImage("/doll/leg.png");
        doll_image[7 - 1] = leg;
        foot = Image.createImage("/doll/foot.png");
        doll_image[8 - 1] = foot;
        hand = Image.createImage("/doll/hand.png");
        doll_image[9 - 1] = hand;
        palm_left = Image.createImage("/doll/palm_left.png");
        doll_image[10 - 1] = palm_left;
        palm_right = Image.createImage("/doll/palm_right.png");
        doll_image[11 - 1] = palm_right;
        finger_01 = Image.createImage("/doll/finger01.png");
        doll_image[12 - 1] = finger_01;
        finger_02 = Image.createImage("/doll/finger02.png");
        doll_image[13 - 1] = finger_02;
        finger_03 = Image.createImage("/doll/finger03.png");
        doll_image[14 - 1] = finger_03;
        finger_04 = Image.createImage("/doll/finger04.png");
        doll_image[15 - 1] = finger_04;
        finger_05 = Image.createImage("/doll/finger05.png");
        doll_image[16 - 1] = finger_05;
        palm_big_left = Image.createImage("/doll/palm_big_left.png");
        doll_image[17 - 1] = palm_big_left;

        i = 1;
        while (!(i > 9)) {
            Image _im;

            _im = Image.createImage("/null0" + its(i) + ".png");
            im[i - 1] = _im;
            i = i + 1;
        }

        i = 10;
        while (!(i > 12)) {
            Image _im;

            _im = Image.createImage("/null" + its(i) + ".png");
            im[i - 1] = _im;
            i = i + 1;
        }

        k = 1;
        while (!(k > 15)) {
            clear_mob_image(k);
            k = k + 1;
        }

        load_icon();

        // Maps list row (1..11) to equipment slot number. Only the first 11 entries are used.
        put[1 - 1] = 12;
        put[2 - 1] = 1;
        put[3 - 1] = 2;
        put[4 - 1] = 9;
        put[5 - 1] = 4;
        put[6 - 1] = 7;
        put[7 - 1] = 8;
        put[8 - 1] = 10;
        put[9 - 1] = 11;
        put[10 - 1] = 3;
        put[11 - 1] = 5;

        selx = 1;
        sely = 1;
        j = 0;

        G.setColor(0, 0, 0);
        G.fillRect(0, 0, 240, 320);
        G.drawImage(doll_image[1 - 1], 48, 0, 20);
        G.drawImage(doll_image[2 - 1], 47, 6, 20);
        G.drawImage(doll_image[3 - 1], 48, 25, 20);
        G.drawImage(doll_image[4 - 1], 18, 31, 20);
        G.drawImage(doll_image[5 - 1], 38, 32, 20);
        G.drawImage(doll_image[6 - 1], 39, 76, 20);
        G.drawImage(doll_image[7 - 1], 23, 77, 20);
        G.drawImage(doll_image[8 - 1], 15, 172, 20);
        G.drawImage(doll_image[9 - 1], 3, 62, 20);
        G.drawImage(doll_image[10 - 1], 104, 86, 20);
        G.drawImage(doll_image[11 - 1], 0, 88, 20);

        do {
            // Conditions are built as ints, with -1 for true and 0 for false, and combined with
            // bitwise & and |. Here press is cleared only once no key is held, so holding a key
            // moves the cursor one row, not one row per frame.
            if (((KP == 0) ? -1 : 0) != 0)
                press = 0;
            a = 0;
            b = 0;
            // Key code 50 is the '2' digit key and 56 is '8', accepted alongside the UP and DOWN
            // game actions. getGameAction is skipped when KP is 0.
            if (((((KP == 50) ? -1 : 0) | ((((KP == 0) ? 0 : T.getGameAction(KP)) == Canvas.UP) ? -1 : 0)) & ((press == 0) ? -1 : 0)) != 0) {
                press = -1;
                b = -1;
            }
            if (((((KP == 56) ? -1 : 0) | ((((KP == 0) ? 0 : T.getGameAction(KP)) == Canvas.DOWN) ? -1 : 0)) & ((press == 0) ? -1 : 0)) != 0) {
                press = -1;
                b = 1;
            }
            if (((b == 0) ? 0 : -1) != 0) {
                // Called with 0 for the row being left before sely changes and with 1 for the row
                // entered afterwards, so both doll parts are redrawn.
                load_doll(sely, 0);
                draw_doll(sely);
            }
            sely = sely + b;
            if (((sely >= 1) ? 0 : -1) != 0)
                sely = 1;
            if (((sely <= 11) ? 0 : -1) != 0)
                sely = 11;
            // j is the scroll offset of the 9-row window over the 11 rows. Keeping sely - j within
            // 1..5 scrolls early, and j is then clamped to 0..2 so that rows j+1..j+9 always exist
            // in put.
            if (((sely - j >= 1) ? 0 : -1) != 0)
                j = j - 1;
            if (((sely - j <= 5) ? 0 : -1) != 0)
                j = j + 1;
            if (((j >= 0) ? 0 : -1) != 0)
                j = 0;
            if (((j <= 2) ? 0 : -1) != 0)
                j = 2;
            if (((b == 0) ? 0 : -1) != 0) {
                load_doll(sely, 1);
                draw_doll(sely);
            }
            b = 0;

            G.setColor(0, 0, 0);
            G.fillRect(200, 0, 35, 320);
            i = 1;
            while (!(i > 9)) {
                // An occupied slot draws its item icon with a frame. An empty slot draws the
                // placeholder image im[slot-1], and only for slot numbers 1..12.
                if (((equip[put[i + j - 1] - 1] == 0) ? 0 : -1) != 0) {
                    G.drawImage(icon[item_attr[equip[put[i + j - 1] - 1] - 1][1 - 1] - 1], 200, (i - 1) * (35), 20);
                    // Frame colour comes from the item's column-4 value plus the worn item's q.
                    // For example, 2 + 1 = 3 gives blue, and any value of 5 or more gives yellow.
                    // A value of 0 or less leaves the previous colour.
                    a = item_attr[equip[put[i + j - 1] - 1] - 1][4 - 1] + equip_q[put[i + j - 1] - 1];
                    if (((a == 1) ? -1 : 0) != 0)
                        G.setColor(255, 255, 255);
                    if (((a == 2) ? -1 : 0) != 0)
                        G.setColor(0, 255, 0);
                    if (((a == 3) ? -1 : 0) != 0)
                        G.setColor(0, 0, 255);
                    if (((a == 4) ? -1 : 0) != 0)
                        G.setColor(255, 0, 255);
                    if (((a >= 5) ? -1 : 0) != 0)
                        G.setColor(255, 255, 0);
                    G.drawRect(200, (i - 1) * (35), 30, 30);
                    // inner frame in half the brightness of the outer one
                    G.setColor(F.tI(F.D(F.fI(G.getRedComponent()), F.fI(2, 0))),
                            F.tI(F.D(F.fI(G.getGreenComponent()), F.fI(2, 0))),
                            F.tI(F.D(F.fI(G.getBlueComponent()), F.fI(2, 0))));
                    G.drawRect(200, (i - 1) * (35), 29, 29);
                } else if ((((put[i + j - 1] > 12) ? 0 : -1) & ((put[i + j - 1] <= 0) ? 0 : -1)) != 0)
                    G.drawImage(im[put[i + j - 1] - 1], 200, (i - 1) * (35), 20);
                i = i + 1;
            }
            a = put[sely - 1];
            // Key code 55 is the '7' key. It shows info for the selected slot if it holds an item.
            if ((((KP == 55) ? -1 : 0) & ((a == 0) ? 0 : -1)) != 0) {
                if (((equip[a - 1] == 0) ? 0 : -1) != 0)
                    show_item_info(equip[a - 1], equip_bonus[a - 1][1 - 1], equip_bonus[a - 1][2 - 1], equip_bonus[a - 1][3 - 1], equip_bonus[a - 1][4 - 1], equip_bonus[a - 1][5 - 1], equip_lvl[a - 1], equip_q[a - 1]);
                G.setColor(0, 0, 0);
            }
            // The cursor y subtracts j because the column shows rows j+1..j+9 at 35-pixel steps.
            G.drawImage(cur, 200 + 15, (sely - 1 - j) * (35) + 15, 20);
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(40);
        } while ((((KP == 48) ? -1 : 0) & ((press == 0) ? -1 : 0)) == 0);
        // Keeps the '0' press marked as handled so the caller does not react to the same held key.
        press = -1;
        clear_icon();
        k = 1;
        while (!(k > 15)) {
            // Reloads only the entries equal to -1, after clear_mob_image emptied all 15 on entry.
            if (((enemy_image_loaded[k - 1] != -1) ? 0 : -1) != 0)
                load_mob_image(k);
            k = k + 1;
        }
        k = 1;
        while (!(k > 15)) {
            if (((npc_image_loaded[k - 1] != -1) ? 0 : -1) != 0)
                load_npc_image(k);
            k = k + 1;
        }

    }// * * * * show_equip() * * * *

    /**
     * Tries to equip or use the item taken from bag cell (sely, selx). Returns 0 on success, 4 if
     * item_lvl exceeds lvl, 1 or 2 if it conflicts with the kind 2, 9 or 11 item in slot 3, or 3
     * if there is no bag room for the item in slot 5. The effects of kind 8 still run, because
     * they are not gated by blocked.
     */
    public static int equip_item(int item, int bonus1, int bonus2, int bonus3, int bonus4, int bonus5, int item_lvl, int item_q) throws Exception {
        int ret = 0;
        int val = 0;
        int ii = 0;
        int jj = 0;
        int ix = 0;
        int jx = 0;
        int kind = 0;
        int x = 0;
        int y = 0;
        int custom = 0;
        int custom_val = 0;
        int equip_wear_tmp = 0;
        int free = 0;

        boolean blocked;
        refresh_close_matrix();

        equip_wear_tmp = 0;
        blocked = false;
        // Column 2 is the item kind. The chain below maps kind to target slot. Kinds 8 and 10 map
        // to 0, meaning the item is not worn, and any kind outside 1..18 also stays 0.
        kind = item_attr[item - 1][2 - 1];

        if (((kind == 1) ? -1 : 0) != 0)
            equip_wear_tmp = 3;
        if (((kind == 2) ? -1 : 0) != 0)
            equip_wear_tmp = 3;
        if (((kind == 3) ? -1 : 0) != 0)
            equip_wear_tmp = 5;
        if (((kind == 4) ? -1 : 0) != 0)
            equip_wear_tmp = 1;
        if (((kind == 5) ? -1 : 0) != 0)
            equip_wear_tmp = 4;
        if (((kind == 6) ? -1 : 0) != 0)
            equip_wear_tmp = 6;
        if (((kind == 7) ? -1 : 0) != 0)
            equip_wear_tmp = 2;
        if (((kind == 8) ? -1 : 0) != 0)
            equip_wear_tmp = 0;
        if (((kind == 9) ? -1 : 0) != 0)
            equip_wear_tmp = 3;
        if (((kind == 10) ? -1 : 0) != 0)
            equip_wear_tmp = 0;
        if (((kind == 11) ? -1 : 0) != 0)
            equip_wear_tmp = 3;
        if (((kind == 12) ? -1 : 0) != 0)
            equip_wear_tmp = 5;
        if (((kind == 13) ? -1 : 0) != 0)
            equip_wear_tmp = 9;
        if (((kind == 14) ? -1 : 0) != 0)
            equip_wear_tmp = 12;
        if (((kind == 15) ? -1 : 0) != 0)
            equip_wear_tmp = 10;
        if (((kind == 16) ? -1 : 0) != 0)
            equip_wear_tmp = 7;
        if (((kind == 17) ? -1 : 0) != 0)
            equip_wear_tmp = 8;
        if (((kind == 18) ? -1 : 0) != 0)
            equip_wear_tmp = 11;

        if (((item_lvl > lvl) ? -1 : 0) != 0) {
            blocked = true;
            equip_wear_tmp = 0;
            ret = 4;
        }

        if (((kind == 8) ? -1 : 0) != 0) {
            b = 1;
            while (!(b > 10)) {
                // The body runs when slot b's trigger is for another item, or is for this item and
                // not blocked.
                if ((((equip_trigger[b - 1] != item) ? -1 : 0) | (((equip_trigger_block[b - 1] == 0) ? -1 : 0) & ((equip_trigger[b - 1] == item) ? -1 : 0))) != 0) {
                    i = 1;
                    while (!(i > 5)) {
                        // Each of the 5 effects occupies three columns: the type at 6+3(i-1), the
                        // base at 7+3(i-1) and the per-level step at 8+3(i-1). For example, with
                        // base 10, step 2 and get_item_lvl 3, the amount is 10 + 2*2 = 14. Type 1
                        // adds to live through F.fI, types 6 and 7 subtract from food and poison,
                        // and type 8 adds to poison.
                        if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 1) ? -1 : 0) != 0) {
                            live = live + F.fI(item_attr[item - 1][(7 + (i - 1) * 3) - 1]) + F.fI(item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_q) - 1));
                        }
                        if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 6) ? -1 : 0) != 0) {
                            food = food - (item_attr[item - 1][(7 + (i - 1) * 3) - 1] + item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_q) - 1));
                        }
                        if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 7) ? -1 : 0) != 0) {
                            poison = poison - (item_attr[item - 1][(7 + (i - 1) * 3) - 1] + item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_q) - 1));
                        }
                        if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 8) ? -1 : 0) != 0) {
                            poison = poison + item_attr[item - 1][(7 + (i - 1) * 3) - 1] + item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_q) - 1);
                        }
                        i = i + 1;
                    }
                    bag[sely - 1][selx - 1] = 0;
                    bag_bonus[sely - 1][selx - 1][1 - 1] = 0;
                    bag_bonus[sely - 1][selx - 1][2 - 1] = 0;
                    bag_bonus[sely - 1][selx - 1][3 - 1] = 0;
                    bag_bonus[sely - 1][selx - 1][4 - 1] = 0;
                    bag_bonus[sely - 1][selx - 1][5 - 1] = 0;
                    bag_lvl[sely - 1][selx - 1] = 0;
                    bag_q[sely - 1][selx - 1] = 0;
                }
                if (((equip_trigger[b - 1] == item) ? -1 : 0) != 0) {
                    // run_trigger works on the loaded trigger set, so the current set is saved and
                    // reloaded afterwards.
                    prev_trigger = cur_trigger;

                    load_trigger(equip_trigger_number[b - 1]);
                    run_trigger(equip_trigger_index[b - 1]);

                    cur_trigger = prev_trigger;
                    load_trigger(cur_trigger);
                }
                b = b + 1;
            }
        }

        if (((equip[3 - 1] == 0) ? 0 : -1) != 0) {
            a = item_attr[equip[3 - 1] - 1][2 - 1];
            if ((((kind == 3) ? -1 : 0) & (((a == 2) ? -1 : 0) | ((a == 9) ? -1 : 0) | ((a == 11) ? -1 : 0))) != 0) {
                blocked = true;
                ret = 1;
            }
            if ((((equip_wear_tmp == 12) ? -1 : 0) & (((a == 2) ? -1 : 0) | ((a == 9) ? -1 : 0) | ((a == 11) ? -1 : 0))) != 0) {
                blocked = true;
                ret = 2;
            }
        }

        // Kinds 2, 9 and 11 need slot 5 empty. The item there is moved into the bag first, and if
        // it does not fit, equipping fails with 3.
        if (((((kind == 2) ? -1 : 0) | ((kind == 9) ? -1 : 0) | ((kind == 11) ? -1 : 0)) & ((blocked == false) ? -1 : 0) & ((equip[5 - 1] == 0) ? 0 : -1)) != 0) {
            // look for a free place in the bag for the item worn in slot 5
            x = 0;
            y = 0;
            // Both loops scan downward and every fit overwrites x and y, so the last fit found is
            // kept. That is the smallest row, then the smallest column. The footprint is column 23
            // rows by column 22 columns, inside the 8x8 bag. An empty string in close_matrix marks
            // a free cell.
            for (ii = 8; ii >= 1; ii--) {
                for (jj = 8; jj >= 1; jj--) {
                    free = -1;
                    for (ix = 0; ix <= (item_attr[equip[5 - 1] - 1][23 - 1]) - 1; ix++) {
                        for (jx = 0; jx <= (item_attr[equip[5 - 1] - 1][22 - 1]) - 1; jx++) {
                            if (((((ii + ix) > 8) ? 0 : -1) & (((jj + jx) > 8) ? 0 : -1) & (((ii + ix) <= 0) ? 0 : -1) & (((jj + jx) <= 0) ? 0 : -1)) != 0
                                    && ((close_matrix[ii + ix - 1][jj + jx - 1].compareTo("") == 0) ? 0 : -1) != 0)
                                free = 0;
                            if (((((ii + ix) > 8) ? -1 : 0) | (((jj + jx) > 8) ? -1 : 0) | (((ii + ix) <= 0) ? -1 : 0) | (((jj + jx) <= 0) ? -1 : 0)) != 0)
                                free = 0;
                        }
                    }
                    if (((free == -1) ? -1 : 0) != 0) {
                        x = jj;
                        y = ii;
                    }
                }
            }
            // x stays 0 only when no position fitted.
            if (((x == 0) ? 0 : -1) != 0) {
                refresh_close_matrix();

                val = equip[5 - 1];
                bag[y - 1][x - 1] = val;
                for (i = 1; i <= 5; i++) {
                    val = equip_bonus[5 - 1][i - 1];
                    bag_bonus[y - 1][x - 1][i - 1] = val;
                }
                val = equip_lvl[5 - 1];
                bag_lvl[y - 1][x - 1] = val;

                equip[5 - 1] = 0;
            } else {
                ret = 3;
                blocked = true;
            }
        }

        // Reached only for wearable, unblocked, non-kind-8 items.
        if ((((equip_wear_tmp != 0) ? -1 : 0) & ((blocked == false) ? -1 : 0) & ((kind != 8) ? -1 : 0)) != 0) {
            custom = 0;
            // Only target slots 3, 5, 1 and 4 change the doll look, as customization 1 to 4, using
            // the value in column 24.
            if (((equip_wear_tmp == 3) ? -1 : 0) != 0)
                custom = 1;
            if (((equip_wear_tmp == 5) ? -1 : 0) != 0)
                custom = 2;
            if (((equip_wear_tmp == 1) ? -1 : 0) != 0)
                custom = 3;
            if (((equip_wear_tmp == 4) ? -1 : 0) != 0)
                custom = 4;
            custom_val = item_attr[item - 1][24 - 1];
            if ((((custom > 0) ? -1 : 0) & ((custom <= 4) ? -1 : 0)) != 0) {
                set_customization(custom, custom_val);
            }
            // The source cell is emptied and close_matrix rebuilt before searching, so the space
            // the new item vacates counts as free for the item it replaces.
            bag[sely - 1][selx - 1] = 0;
            for (int n = 1; n <= 5; n++) {
                bag_bonus[sely - 1][selx - 1][n - 1] = 0;
            }
            bag_lvl[sely - 1][selx - 1] = 0;

            refresh_close_matrix();

            // look for a free place in the bag for the item worn in the target slot
            x = 0;
            y = 0;
            if (((equip[equip_wear_tmp - 1] > 0) ? -1 : 0) != 0) {
                for (ii = 8; ii >= 1; ii--) {
                    for (jj = 8; jj >= 1; jj--) {
                        free = -1;
                        for (ix = 0; ix <= (item_attr[equip[equip_wear_tmp - 1] - 1][23 - 1]) - 1; ix++) {
                            for (jx = 0; jx <= (item_attr[equip[equip_wear_tmp - 1] - 1][22 - 1]) - 1; jx++) {
                                // No lower-bound check is needed here because ii and jj start at
                                // 1.
                                if (((((ii + ix) > 8) ? 0 : -1) & (((jj + jx) > 8) ? 0 : -1)) != 0
                                        && ((close_matrix[ii + ix - 1][jj + jx - 1].compareTo("") == 0) ? 0 : -1) != 0)
                                    free = 0;
                                if (((((ii + ix) > 8) ? -1 : 0) | (((jj + jx) > 8) ? -1 : 0)) != 0)
                                    free = 0;
                            }
                        }
                        if (((free == -1) ? -1 : 0) != 0) {
                            x = jj;
                            y = ii;
                        }
                    }
                }
            }

            // If no place is found, the old item is not copied to the bag.
            if (((x > 0) ? -1 : 0) != 0) {
                val = equip[equip_wear_tmp - 1];
                bag[y - 1][x - 1] = val;
                for (i = 1; i <= 5; i++) {
                    val = equip_bonus[equip_wear_tmp - 1][i - 1];
                    bag_bonus[y - 1][x - 1][i - 1] = val;
                }
                val = equip_lvl[equip_wear_tmp - 1];
                bag_lvl[y - 1][x - 1] = val;
                val = equip_q[equip_wear_tmp - 1];
                bag_q[y - 1][x - 1] = val;
            }
            press = -1;
            // press is reused as a flag here. It starts at -1 and becomes 0 if any trigger for
            // this item has block -1, which stops the item from being put into the slot.
            for (b = 1; b <= 10; b++) {
                if (((equip_trigger_block[b - 1] != -1) ? 0 : -1) != 0) {
                    if (((equip_trigger[b - 1] == item) ? -1 : 0) != 0)
                        press = 0;
                }
                if (((equip_trigger[b - 1] == item) ? -1 : 0) != 0) {
                    prev_trigger = cur_trigger;
                    load_trigger(equip_trigger_number[b - 1]);
                    run_trigger(equip_trigger_index[b - 1]);
                    cur_trigger = prev_trigger;
                    load_trigger(cur_trigger);
                }
            }
            if (((press != -1) ? 0 : -1) != 0) {
                equip[equip_wear_tmp - 1] = item;
                equip_bonus[equip_wear_tmp - 1][1 - 1] = bonus1;
                equip_bonus[equip_wear_tmp - 1][2 - 1] = bonus2;
                equip_bonus[equip_wear_tmp - 1][3 - 1] = bonus3;
                equip_bonus[equip_wear_tmp - 1][4 - 1] = bonus4;
                equip_bonus[equip_wear_tmp - 1][5 - 1] = bonus5;
                equip_lvl[equip_wear_tmp - 1] = item_lvl;
                equip_q[equip_wear_tmp - 1] = item_q;
            }
            refresh_close_matrix();
            refresh_attr();

            // Clears codes set earlier when nothing blocked the equip.
            if (((blocked) ? 0 : -1) != 0)
                ret = 0;
        }

        return ret;
    }

}
