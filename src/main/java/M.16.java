import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{

    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int KP;
    public static int[] IC;
    public static int a;
    public static int b;
    public static int[][] bag;
    public static int[][] bag_lvl;
    public static int[][] bag_q;
    public static int craft_count;
    public static int[][] craft_attr;
    public static int[] craft_x;
    public static int[] craft_res;
    public static Image[] craft_model_image;
    public static int[] craft_type;
    public static Image[] craft_type_image;
    public static int[] craft_y;
    public static int i;
    public static int[] enemy_image_loaded;
    public static int j;
    public static Image[] icon;
    public static int[][] item_attr;
    public static String[] item_name;
    public static int k;
    public static int[][] loot_attr;
    public static int[] npc_image_loaded;
    public static Image null_image;
    public static int press;
    public static int[][] pro_attr;
    public static int temp;
    public static String s;
    public static int sely;
    public static int xm_p;
    public static Image temp_image;
    public static int x;
    public static int ym_p;
    public static int y;

    public static void show_profession() throws Exception {
        int t = 0;
        sely = 1;
        k = 1;
        while (k <= 15) {
            clear_mob_image(k);
            k++;
        }
        load_icon();
        do {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
            //LIST
            i = 1;
            do {
                if (sely - t == i) {
                    G.setColor(100, 50, 25);
                } else {
                    G.setColor(50, 25, 12);
                }
                G.fillRect(15, 15 + (i - 1) * 15, 210, 15);
                if (sely - t == i) {
                    G.setColor(128, 100, 50);
                } else {
                    G.setColor(64, 50, 25);
                }
                G.drawRect(15, 15 + (i - 1) * 15, 210, 15);
                // List rows show the product item of recipe t + i - 1; a product id of 0 leaves
                // the row empty.
                if (pro_attr[t + i - 1][12 - 1] > 0) {
                    draw_text(item_name[pro_attr[t + i - 1][12 - 1] - 1], 15, 15 + (i - 1) * 15, 210, 15);
                }
                i = i + 1;
            } while (i <= 5);
            //GIVE
            G.setColor(15, 25, 12);
            G.fillRect(15, 90, 150, 15);
            G.setColor(100, 50, 25);
            G.drawRect(15, 90, 150, 15);
            draw_text("требуется:", 15, 90, 210, 15);
            i = 1;
            do {
                G.setColor(50, 25, 12);
                G.fillRect(15 + 15, 90 + 15 + (i - 1) * 30, 200, 30);
                G.setColor(100, 50, 25);
                G.drawRect(15 + 15, 90 + 15 + (i - 1) * 30, 199, 29);
                // Columns 1..5 of a recipe hold ingredient item ids (1-based, 0 for an unused
                // slot) and columns 6..10 the counts needed for each.
                if (pro_attr[sely - 1][1 + i - 1] > 0) {
                    G.drawImage(icon[item_attr[pro_attr[sely - 1][1 + i - 1] - 1][1 - 1] - 1], 30, 105 + (i - 1) * 30, 20);
                    G.setColor(255, 255, 255);
                    G.drawRect(30, 105 + (i - 1) * 30, 29, 29);
                    draw_text(item_name[pro_attr[sely - 1][1 + i - 1] - 1], 30 + 35, 105 + (i - 1) * 30, 170, 25);
                    String s = its(pro_attr[sely - 1][6 + i - 1]);
                    draw_text("требует штук: " + s, 30 + 35, 105 + (i - 1) * 30 + 15, 170, 25);
                }
                i = i + 1;
            } while (i <= 5);
            //GET
            G.setColor(15, 25, 12);
            G.fillRect(15, 90 + 170, 150, 15);
            G.setColor(100, 50, 25);
            G.drawRect(15, 90 + 170, 150, 15);
            draw_text("производит:", 15, 90 + 170, 210, 15);
            G.setColor(50, 25, 12);
            G.fillRect(15 + 15, 90 + 170 + 15, 150, 30);
            G.setColor(100, 50, 25);
            G.drawRect(15 + 15, 90 + 170 + 15, 149, 29);
            if (pro_attr[sely - 1][12 - 1] > 0) {
                G.drawImage(icon[item_attr[pro_attr[sely - 1][12 - 1] - 1][1 - 1] - 1], 15 + 15, 90 + 170 + 15, 20);
            }
            // Column 14 sets the frame colour: 1 white, 2 green, 3 blue, 4 cyan, 5 or more yellow;
            // other values keep the last colour set.
            if (pro_attr[sely - 1][14 - 1] == 1) {
                G.setColor(255, 255, 255);
            }
            if (pro_attr[sely - 1][14 - 1] == 2) {
                G.setColor(0, 255, 0);
            }
            if (pro_attr[sely - 1][14 - 1] == 3) {
                G.setColor(0, 0, 255);
            }
            if (pro_attr[sely - 1][14 - 1] == 4) {
                G.setColor(0, 255, 255);
            }
            if (pro_attr[sely - 1][14 - 1] >= 5) {
                G.setColor(255, 255, 0);
            }
            G.drawRect(15 + 15, 90 + 170 + 15, 29, 29);
            //MOVE
            if (KP == 0) {
                press = 0;
            }
            // A key acts only while press is 0; any key sets press to -1 and only a frame with KP
            // at 0 clears it, so holding a key moves the cursor just one row.
            if ((KP == 50 || (KP != 0 ? T.getGameAction(KP) : 0) == UP) & press == 0) {
                press = -1;
                sely--;
            }
            if ((KP == 56 || (KP != 0 ? T.getGameAction(KP) : 0) == DOWN) & press == 0) {
                press = -1;
                sely++;
            }
            // t is the first of the five visible rows; these two checks scroll the window by one
            // so sely - t stays within 1..5.
            if (sely - t > 5) {
                t++;
            }
            if (sely - t < 1) {
                t--;
            }
            // The list is clamped to 15 recipes; at either end the window snaps to its first rows
            // (t 0) or last rows (t 10, showing 11..15).
            if (sely < 1) {
                sely = 1;
                t = 0;
            }
            if (sely > 15) {
                sely = 15;
                t = 10;
            }

            if ((KP == 53 || (KP != 0 ? T.getGameAction(KP) : 0) == FIRE) & press == 0) {
                press = -1;
                // -1 while every ingredient is present in the bag in the needed amount
                int enough = -1;
                i = 1;
                do {
                    if (pro_attr[sely - 1][1 + i - 1] > 0) {
                        temp = 0;
                        // Counts every one of the 64 bag cells holding this ingredient; each cell
                        // counts as one piece, whatever it stacks.
                        for (int r = 1; r <= 8; r++) {
                            for (int c = 1; c <= 8; c++) {
                                if (bag[r - 1][c - 1] == pro_attr[sely - 1][1 + i - 1]) {
                                    temp++;
                                }
                            }
                        }
                        if (temp < pro_attr[sely - 1][6 + i - 1]) {
                            enough = 0;
                        }
                    }
                    i++;
                } while (i <= 5);
                //CRAFT
                if (enough == -1) {
                    i = 1;
                    do {
                        if (pro_attr[sely - 1][1 + i - 1] > 0) {
                            temp = pro_attr[sely - 1][6 + i - 1];
                            for (int r = 1; r <= 8; r++) {
                                for (int c = 1; c <= 8; c++) {
                                    // temp counts down the pieces still to take, so only the
                                    // needed number of cells is cleared, scanning row by row from
                                    // the top left.
                                    if ((temp > 0) & (bag[r - 1][c - 1] == pro_attr[sely - 1][1 + i - 1])) {
                                        temp--;
                                        bag[r - 1][c - 1] = 0;
                                        bag_lvl[r - 1][c - 1] = 0;
                                        bag_q[r - 1][c - 1] = 0;
                                    }
                                }
                            }
                            // no room in the bag: drop the product on the ground
                            if (get_item(pro_attr[sely - 1][12 - 1],
                                    pro_attr[sely - 1][13 - 1], pro_attr[sely - 1][14 - 1],
                                    0, 0, 0, 0, 0) != -1) {
                                create_loot(F.tI(x), F.tI(y), pro_attr[sely - 1][12 - 1], pro_attr[sely - 1][13 - 1]);
                            }
                            //EFFECT.CRAFT
                            G.setColor(0, 0, 0);
                            G.fillRect(60, 155, 100, 10);
                            G.setColor(32, 32, 32);
                            G.drawRect(60, 155, 99, 9);
                            int n = 0;
                            // 50 steps of 100 ms hold the screen for about five seconds; the
                            // colour moves from red to green as n grows, and each line is 2 pixels
                            // right of the last.
                            do {
                                G.setColor(255 - n * 5, n * 5, 17);
                                n++;
                                G.drawLine(60 + n * 2, 156,
                                        60 + n * 2, 163);
                                T.repaint();
                                T.serviceRepaints();
                                Thread.sleep(100);
                            } while (!(n >= 50));
                        }
                        i++;
                    } while (i <= 5);
                }
                if (enough == 0) {
                    show_dialog(2, "недостаточно ингридиентов!", 0, 2);
                }
            }
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(10);
        } while (!(KP == 48));
        press = -1;
    }

    public static void draw_craft() throws Exception {

        int m = 0;


        m = 1;
        while (m <= craft_count) {
            // Draws a point only when its offset from the view origin, shifted by 120, is under
            // 120 across and 160 down, i.e. inside the 240 by 320 screen.
            if ((F.A(F.fI(xm_p - craft_x[m - 1] + 120)) < F.fI(120)) & (F.A(F.fI(ym_p - craft_y[m - 1] + 120)) < F.fI(160))) {
                G.drawImage(craft_model_image[craft_attr[craft_type[m - 1] - 1][1 - 1] - 1], craft_x[m - 1] - xm_p - 15, craft_y[m - 1] - ym_p - 30, 20);
                // A point still on cooldown (craft_res above 0) gets its type overlay drawn on
                // top.
                if (craft_res[m - 1] > 0) {
                    G.drawImage(craft_type_image[craft_attr[craft_type[m - 1] - 1][1 - 1] - 1], craft_x[m - 1] - xm_p - 15, craft_y[m - 1] - ym_p - 30, 20);
                }
            }
            m++;
        }
    }

    public static void pick_craft() throws Exception {
        // a starts at 999 so any point within reach is nearer; b stays 0 when none qualifies.
        a = 999;
        b = 0;
        i = 1;
        // nearest resource point within reach that is not on cooldown
        while (i <= craft_count) {
            // Both axis gaps must be under 15 units and the Manhattan distance below the best
            // found so far.
            if (((F.A(x - F.fI(craft_x[i - 1])) < F.fI(15)) & (F.A(y - F.fI(craft_y[i - 1])) < F.fI(15)) & (craft_res[i - 1] <= 0) & (F.A(x - F.fI(craft_x[i - 1])) + F.A(y - F.fI(craft_y[i - 1])) < F.fI(a)))) {
                a = F.tI(F.A(x - F.fI(craft_x[i - 1])) + F.A(y - F.fI(craft_y[i - 1])));
                b = i;
            }
            i++;
        }
        if (b != 0) {
            // The chosen point gets a 200 tick cooldown that craft_process counts down by one per
            // call.
            craft_res[b - 1] = 200;
            j = 1;
            do {
                // The loot row holds 20 pairs: an even column with an item id and the next with
                // its chance out of 1000, e.g. 250 gives a 25% roll.
                if (loot_attr[craft_attr[craft_type[b - 1] - 1][3 - 1] - 1][j * 2 - 1 - 1] > 0
                        & loot_attr[craft_attr[craft_type[b - 1] - 1][3 - 1] - 1][j * 2 - 1] > (RNG.nextInt() & Integer.MAX_VALUE) % 1000) {
                    press = get_item_loot(loot_attr[craft_attr[craft_type[b - 1] - 1][3 - 1] - 1][j * 2 - 1 - 1], 1,
                            0, 0, 0, 0, 0, 0);
                }
                j = j + 1;
            } while (j <= 20);
            show_loot(0);

        }
    }

    public static void craft_process() throws Exception {
        i = 1;
        while (i <= craft_count) {
            if (craft_res[i - 1] > 0) {
                craft_res[i - 1] = craft_res[i - 1] - 1;
            }
            i++;
        }
    }

    public static void effect_bang() throws Exception {
        Image[][] tile = new Image[8][8];
        int[][] tx, ty;
        int row, cell;

        IC[0] = 0;
        do {
            IC[1] = 0;
            do {
                // Each slot gets a 1 by 1 image first so no slot is null before the cut from the
                // screen shot fills it.
                tile[IC[0]][IC[1]] = Image.createImage(1, 1);
                IC[1]++;
            } while (!(IC[1] > 7));
            IC[0]++;
        } while (!(IC[0] > 7));

        ty = new int[8][8];
        tx = new int[8][8];

        // Creature images and icons are dropped before the screen shot is taken and only creature
        // images are reloaded afterwards.
        k = 1;
        do {
            clear_mob_image(k);
            k++;
        } while (k <= 15);
        clear_icon();
        draw_all();
        T.repaint();
        T.serviceRepaints();
        // split the screen shot into 8x8 tiles with random flight speeds
        temp_image = S.ii(0, 0, 240, 320);
        row = 1;
        do {
            cell = 1;
            do {
                // 8 columns of 30 and 8 rows of 40 pixels cover the whole 240 by 320 screen.
                tile[cell - 1][row - 1] = S.ii(temp_image, (cell - 1) * 30, (row - 1) * 40, 30, 40);
                // Each tile flies 6 to 11 pixels a frame per axis, in a random direction.
                tx[cell - 1][row - 1] = 6 + (RNG.nextInt() & Integer.MAX_VALUE) % 6;
                if ((RNG.nextInt() & Integer.MAX_VALUE) % 2 == 0) {
                    tx[cell - 1][row - 1] = tx[cell - 1][row - 1] * (-1);
                }
                ty[cell - 1][row - 1] = 6 + (RNG.nextInt() & Integer.MAX_VALUE) % 6;
                if ((RNG.nextInt() & Integer.MAX_VALUE) % 2 == 0) {
                    ty[cell - 1][row - 1] = ty[cell - 1][row - 1] * (-1);
                }

                cell++;
            } while (!(cell > 8));
            row++;
        } while (!(row > 8));
        int t = 0;
        do {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
            row = 1;
            do {
                cell = 1;
                do {
                    G.drawImage(tile[cell - 1][row - 1],
                            (cell - 1) * 30 + t * tx[cell - 1][row - 1],
                            (row - 1) * 40 + 0 + t * ty[cell - 1][row - 1],
                            20);
                    cell++;
                } while (!(cell > 8));
                row++;
            } while (!(row > 8));
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(40);
            // 50 frames of 40 ms make a two second effect; after 50 frames a tile has moved 300 to
            // 550 pixels.
            t = F.tI(F.fI(t) + F.fI(1, 0));
        } while (!(t >= 50));
        k = 1;
        do {
            // Only images marked as loaded (-1) before the effect are reloaded.
            if (enemy_image_loaded[k - 1] == -1) {
                load_mob_image(k);
            }
            k++;
        } while (k <= 15);

        //Npc
        k = 1;
        do {
            if (npc_image_loaded[k - 1] == -1) {
                load_npc_image(k);
            }
            k++;
        } while (k <= 15);
        // Drops the reference to the full screen shot.
        temp_image = null_image;
    }

}
