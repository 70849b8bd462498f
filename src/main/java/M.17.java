import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int KP;
    public static int cur_trigger;
    public static Image chest_image;
    public static int a;
    public static int b;
    public static int c;
    public static int chest_count;
    public static int[][] chest_attr;
    public static int[] chest_x;
    public static int[] chest_res;
    public static int[] chest_y;
    public static int i;
    public static int exit;
    public static int[] help;
    public static int j;
    public static int[][] item_attr;
    public static int[][] loot_attr;
    public static Image[] npc_image;
    public static Image null_image;
    public static Image[] object_image;
    public static int object_count;
    public static int[] object_x;
    public static int[] object_type;
    public static int[] object_y;
    public static int press;
    public static int r;
    public static InputStream res;
    public static int temp;
    public static String s;
    public static int xm_p;
    public static String temp_s;
    public static Image temp_image;
    public static int[][] trigger_attr;
    public static int x;
    public static int ym_p;
    public static int y;

    public static void minigame_lockpicking(int chest, int forced) throws Exception {
        Image.createImage(1, 1);
        Image.createImage(1, 1);
        int key = 0;
        // marks[direction][stage] is -1 for the two highlighted directions of a stage
        int[][] marks = new int[8][5];
        // the right direction of each stage, 1..8
        int[] answers = new int[5];
        // -1 while the lock has to be opened before the minigame may end
        int must_open = 0;
        // When forced, pressing 0 alone cannot end the minigame; the loop also needs must_open
        // cleared by a successful open.
        if (forced == 1) {
            must_open = -1;
        }
        exit = 0;
        Image background = Image.createImage("/lockpicking.png");
        Image circle = Image.createImage("/circle.png");
        for (int pin = 1; 3 >= pin; pin++) {
            // Masking with -1 >>> 1 clears the sign bit, so the remainder is never negative and a
            // falls in 1..8.
            a = (RNG.nextInt() & -1 >>> 1) % 8 + 1;
            // The answer is a or the next direction, with 8 + 1 wrapping back to 1, so it is
            // always one of the two marked directions.
            answers[pin - 1] = a + (RNG.nextInt() & -1 >>> 1) % 2;
            if (answers[pin - 1] > 8) {
                answers[pin - 1] = answers[pin - 1] - 8;
            }
            key = 0;
            // Marks a and the following direction, wrapping 8 to 1; for example, a = 8 marks
            // directions 8 and 1.
            for (int n = 1; 2 >= n; n++) {
                marks[a - 1][pin - 1] = -1;
                a++;
                if (a > 8) {
                    a = 1;
                }
            }
        }
        int stage = 1;
        int stages = 2;
        // Starting with press = -1 ignores a key already held on entry until KP reads 0 once.
        press = -1;
        do {
            if (KP == 0) {
                press = 0;
            }
            G.drawImage(background, 0, 0, 20);
            // keypad digits around 5 pick one of eight directions, clockwise from 2
            if (KP == 50 & press == 0) {
                key = 1;
            }
            if (KP == 51 & press == 0) {
                key = 2;
            }
            if (KP == 54 & press == 0) {
                key = 3;
            }
            if (KP == 57 & press == 0) {
                key = 4;
            }
            if (KP == 56 & press == 0) {
                key = 5;
            }
            if (KP == 55 & press == 0) {
                key = 6;
            }
            if (KP == 52 & press == 0) {
                key = 7;
            }
            if (KP == 49 & press == 0) {
                key = 8;
            }
            if (KP == 48 & press == 0) {
                exit = -1;
            }
            // Any direction press locks input until the key is released, so holding a key counts
            // as a single guess.
            if (key != 0) {
                press = -1;
            }
            // Only the stages up to stages are played; answers holds room for more.
            if (key != 0 & answers[stage - 1] == key) {
                show_dialog(2, "\u0423\u0433\u0430\u0434\u0430\u043b!", 0, 2);
                // Clearing key here stops the wrong-guess check below from also firing on the same
                // press.
                key = 0;
                if (++stage > stages) {
                    for (int n = 1; 20 >= n; n++) {
                        if (loot_attr[chest_attr[chest - 1][4 - 1] - 1][j * 2 - 1 - 1] != 0
                                & loot_attr[chest_attr[chest - 1][4 - 1] - 1][j * 2 - 1]
                                > (RNG.nextInt() & -1 >>> 1) % 1000) {
                            temp = 0;
                            if (item_attr[loot_attr[chest_attr[chest - 1][4 - 1] - 1][j * 2 - 1] - 1][3 - 1] > 0) {
                                int range = item_attr[M.i - 1][3 - 1] + 1;
                                temp = (RNG.nextInt() & -1 >>> 1) % range;
                            }
                            create_loot(F.tI(x + F.fI((RNG.nextInt() & -1 >>> 1) % 15)),
                                    F.tI(y + F.fI((RNG.nextInt() & -1 >>> 1) % 15)),
                                    loot_attr[chest_attr[chest - 1][4 - 1] - 1][j * 2 - 1 - 1], 1);
                        }
                    }
                    show_dialog(2, "\u0417\u0430\u043c\u043e\u043a \u043e\u0442\u043a\u0440\u044b\u0442!", 0, 2);
                    must_open = 0;
                    exit = -1;
                }
            }
            // By this point key is non-zero only if the guess did not match the current stage.
            if (key != 0 & answers[stage - 1] != key) {
                // a wrong guess breaks the pick half of the time and restarts from the first stage
                if ((RNG.nextInt() & -1 >>> 1) % 2 == 0) {
                    show_dialog(2,
                            "\u0412\u043e\u0442 \u0431\u043b\u0438\u043d... \u043e\u0442\u043c\u044b\u0447\u043a\u0430 \u043f\u043e\u0433\u043d\u0443\u043b\u0430\u0441\u044c... \u0432\u0441\u0451 \u0441\u043d\u0430\u0447\u0430\u043b\u0430...",
                            0, 2);
                    key = 0;
                    stage = 1;
                } else {
                    show_dialog(2,
                            "\u0423\u0444! \u041a\u0430\u0436\u0435\u0442\u0441\u044f, \u044f \u043e\u0448\u0438\u0431\u0441\u044f, \u043d\u043e \u043e\u0442\u043c\u044b\u0447\u043a\u0430 \u0443\u0446\u0435\u043b\u0435\u043b\u0430!",
                            0, 2);
                    key = 0;
                }
            }
            // Draws a circle for each of the two marked directions of the current stage.
            for (int direction = 1; 8 >= direction; direction++) {
                if (marks[direction - 1][stage - 1] == -1) {
                    int pi = F.fI(3, 14100);
                    // Places the mark on a circle of radius 90 around (120, 124), at 45 degrees
                    // per step, clockwise from the top. Direction 1 gives x = 100, y = 14, and
                    // direction 3 gives x = 190, y = 104. The 20 shifts the image's top-left
                    // corner off the point.
                    int circle_x = 120 + F.tI(F.M(F.s(F.D(F.M(F.fI(45 * (direction - 1)), pi), F.fI(180, 0))), F.fI(90))) - 20;
                    int pi1 = F.fI(3, 14100);
                    G.drawImage(circle, circle_x,
                            124 + F.tI(F.M(F.C(F.D(F.M(F.fI(45 * (direction - 1)), pi1), F.fI(180, 0))), F.fI(-90))) - 20, 20);
                }
            }
            draw_text("\u043f\u0440\u043e\u043b\u0435\u0442: " + its(stage), 0, 0, 200, 25);
            T.repaint();
            T.serviceRepaints();
            // help[3] set to -1 requests the tutorial, which is cleared first so it runs only
            // once.
            if (help[4 - 1] == -1) {
                help[4 - 1] = 0;
                // The pause lets the first drawn frame stay on screen before the dialogs cover it.
                Thread.sleep(1000);
                show_dialog(2,
                        "\u0418 \u0447\u0442\u043e \u043c\u043d\u0435 \u0441 \u044d\u0442\u0438\u043c \u0434\u0435\u043b\u0430\u0442\u044c?",
                        1, 2);
                show_dialog(1,
                        "\u0421\u043f\u043e\u043a\u043e\u0439\u043d\u043e. \u0412\u0438\u0434\u0438\u0448, \u0438\u0437 \u0432\u043e\u0441\u044c\u043c\u0438 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0439 \u043f\u043e\u0434\u0441\u0432\u0435\u0447\u0435\u043d\u044b \u0434\u0432\u0430? \u042d\u0442\u043e - \u0432\u043e\u0437\u043c\u043e\u0436\u043d\u044b\u0435 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u043d\u0430 \u0432\u0435\u0440\u043d\u0443\u044e \u0449\u0435\u043b\u044c",
                        2, 1);
                show_dialog(1,
                        "\u041e\u0434\u043d\u043e \u0438\u0437 \u043f\u043e\u0434\u0441\u0432\u0435\u0447\u0435\u043d\u043d\u044b\u0445 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0439 \u043b\u043e\u0436\u043d\u043e\u0435, \u0438 \u0435\u0441\u043b\u0438 \u0442\u044b \u043f\u043e\u043f\u044b\u0442\u0430\u0435\u0448\u0441\u044f \u0437\u0430\u0441\u0443\u043d\u0443\u0442\u044c \u0432 \u043d\u0435\u0433\u043e \u043f\u0430\u0437 \u043e\u0442\u043c\u044b\u0447\u043a\u0438, \u0442\u043e \u043e\u043d\u0430 \u0441\u043a\u043e\u0440\u0435\u0435 \u0432\u0441\u0435\u0433\u043e \u0441\u043b\u043e\u043c\u0430\u0435\u0442\u0441\u044f \u0438\u043b\u0438 \u0441\u043e\u0433\u043d\u0435\u0442\u0441\u044f, \u0438 \u043f\u0440\u0438\u0434\u0435\u0442\u0441\u044f \u0432\u0441\u0442\u0430\u0432\u043b\u044f\u0442\u044c \u043d\u043e\u0432\u0443\u044e. \u0421\u0430\u043c\u043e \u0441\u043e\u0431\u043e\u0439, \u0432\u0437\u043b\u043e\u043c \u043f\u0440\u0438\u0434\u0435\u0442\u0441\u044f \u043d\u0430\u0447\u0438\u043d\u0430\u0442\u044c \u0441 \u0441\u0430\u043c\u043e\u0433\u043e \u043f\u0435\u0440\u0432\u043e\u0433\u043e \u043f\u0440\u043e\u043b\u0435\u0442\u0430.",
                        2, 1);
                show_dialog(2,
                        "\u0410 \u0435\u0441\u043b\u0438 \u043e\u0442\u043c\u044b\u0447\u043a\u0430 \u043d\u0435 \u0441\u043b\u043e\u043c\u0430\u0435\u0442\u0441\u044f?",
                        1, 2);
                show_dialog(1,
                        "\u0422\u043e\u0433\u0434\u0430 \u0442\u044b \u0447\u0435\u0440\u0442\u043e\u0432\u0441\u043a\u0438 \u0432\u0435\u0437\u0443\u0447\u0438\u0439 \u043c\u0430\u043b\u044b\u0439. \u0423 \u0442\u0435\u0431\u044f \u0431\u0443\u0434\u0435\u0442 \u0435\u0449\u0435 \u043e\u0434\u0438\u043d \u0448\u0430\u043d\u0441 \u043d\u0430 \u0432\u0437\u043b\u043e\u043c, \u0434\u0430 \u0438 \u043e\u0442\u043c\u044b\u0447\u043a\u0430 \u0446\u0435\u043b\u0430\u044f \u043e\u0441\u0442\u0430\u043d\u0435\u0442\u0441\u044f.",
                        2, 1);
                show_dialog(1,
                        "\u0415\u0441\u043b\u0438 \u0442\u044b \u0443\u0433\u0430\u0434\u0430\u0435\u0448\u044c \u0432\u0435\u0440\u043d\u043e\u0435 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435, \u0442\u044b \u043f\u0435\u0440\u0435\u0439\u0434\u0435\u0448 \u043d\u0430 \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439 \u043f\u0440\u043e\u043b\u0435\u0442. \u042d\u0442\u043e\u0442 \u0437\u0430\u043c\u043e\u043a \u0438\u043c\u0435\u0435\u0442 2 \u043f\u0440\u043e\u043b\u0435\u0442\u0430. \u0423\u0433\u0430\u0434\u0430\u0435\u0448 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0432\u043e \u0432\u0441\u0435\u0445 \u043f\u0440\u043e\u043b\u0435\u0442\u0430\u0445 - \u0437\u0430\u043c\u043e\u043a \u0433\u043e\u0442\u043e\u0432.",
                        2, 1);
            }
            // The 40 ms sleep paces the loop at about 25 frames per second.
            Thread.sleep(40);
        } while (!(exit == -1 & must_open == 0));
    }

    public static void draw_chest() throws Exception {
        // chest_res counts down once per call, and a chest stays hidden and unpickable until its
        // count reaches 0.
        for (int n = 1; chest_count >= n; n++) {
            if (chest_res[n - 1] > 0) {
                chest_res[n - 1] = chest_res[n - 1] - 1;
            }
            // This draws only chests whose x lies strictly between xm_p and xm_p + 240, and whose
            // y lies strictly between ym_p - 40 and ym_p + 280.
            if ((F.A(F.fI(xm_p - chest_x[n - 1] + 120)) < F.fI(120)
                    & F.A(F.fI(ym_p - chest_y[n - 1] + 120)) < F.fI(160))
                    && chest_res[n - 1] <= 0) {
                // The chest image is anchored at its bottom centre on the chest point.
                G.drawImage(chest_image,
                        chest_x[n - 1] - xm_p - F.tI(F.D(F.fI(chest_image.getWidth()), F.fI(2, 0))),
                        chest_y[n - 1] - ym_p - chest_image.getHeight(), 20);
            }
        }
    }

    public static void pick_chest() throws Exception {
        // a starts as the 15-unit pick radius and shrinks to the best distance found, so the
        // nearest chest wins.
        a = 15;
        // A b of 0 means no chest was in reach, and no minigame starts.
        b = 0;
        for (i = 1; chest_count >= i; i++) {
            // The distance is the absolute value of (dx + dy) / 2 against the fixed-point player
            // position x, y.
            if (chest_res[i - 1] <= 0
                    & F.A(F.D(x - F.fI(chest_x[i - 1]) + (y - F.fI(chest_y[i - 1])), F.fI(2, 0))) < F.fI(a)) {
                a = F.tI(F.A(F.D(x - F.fI(chest_x[i - 1]) + (y - F.fI(chest_y[i - 1])), F.fI(2, 0))));
                b = i;
            }
        }
        if (b > 0) {
            minigame_lockpicking(b, 0);
        }
    }

    public static void load_npc_image(int npc) throws Exception {
        s = "";
        // Numbers below 10 get a leading zero; for example, npc 7 loads "/npc07.png".
        if (npc < 10) {
            s = String.valueOf('0');
        }
        s = s + its(npc);
        temp_image = Image.createImage("/npc" + s + ".png");
        // the sheet holds 3 frames across and 4 directions down
        a = F.tI(F.D(F.fI(temp_image.getWidth()), F.fI(3, 0)));
        b = F.tI(F.D(F.fI(temp_image.getHeight()), F.fI(4, 0)));
        for (i = 1; 4 >= i; i++) {
            for (j = 1; 3 >= j; j++) {
                // Each npc owns 12 consecutive slots at row * 3 + column; for example, npc 2, row
                // 2, column 1 maps to index 15.
                npc_image[j + (i - 1) * 3 + 12 * (npc - 1) - 1] = S.ii(temp_image, (j - 1) * a, (i - 1) * b, a, b);
                // the top-left pixel's colour is treated as transparent
                temp = Lib_alpha.getcolor(npc_image[j + (i - 1) * 3 + 12 * (npc - 1) - 1], 0, 0);
                npc_image[j + (i - 1) * 3 + 12 * (npc - 1) - 1] =
                        Lib_alpha.replacecolor(npc_image[j + (i - 1) * 3 + 12 * (npc - 1) - 1], temp, 0);
            }
        }
        // Resetting temp_image to null_image drops the reference to the full sheet.
        temp_image = null_image;
    }

    public static void clear_npc_image(int npc) throws Exception {
        for (i = 1; 4 >= i; i++) {
            for (j = 1; 3 >= j; j++) {
                // These are the same 12 slots that load_npc_image fills for this npc.
                npc_image[j + (i - 1) * 3 + 12 * (npc - 1) - 1] = null_image;
            }
        }
    }

    public static void effect_blur() throws Exception {
        // Grabs the 240 x 320 screen with alpha 32 for stacking.
        temp_image = Lib_alpha.setopaque(S.ii(0, 0, 240, 320), 32);
        G.setColor(255, 255, 255);
        G.fillRect(0, 0, 240, 320);
        // Five copies are drawn on white, each shifted by -3..3 pixels on each axis, which blurs
        // the frame.
        for (int n = 1; 5 >= n; n++) {
            G.drawImage(temp_image, (RNG.nextInt() & -1 >>> 1) % 7 - 3, (RNG.nextInt() & -1 >>> 1) % 7 - 3, 20);
        }
        T.repaint();
        T.serviceRepaints();
        temp_image = null_image;
        // The cleanup runs after the screenshot reference is dropped, so its memory can be
        // reclaimed.
        Lib_memclean.clean();
    }

    public static void load_trigger(int cur_trigger) throws Exception {
        M.cur_trigger = cur_trigger;
        temp_s = "";
        // The first line of the file gives the number of trigger rows that follow.
        res = S.r("/#data/trigger" + its(cur_trigger) + ".js");
        s = S.nl(res);
        int count = sti(s);
        for (i = 1; count >= i; i++) {
            // each line holds comma-terminated values
            s = S.nl(res);
            temp = 0;
            for (j = 1; s.length() >= j; j++) {
                // 44 is the comma; each comma stores the collected text as the next column,
                // starting at column 1.
                if (S.gc(s, j - 1) != 44) {
                    temp_s = temp_s + (char) S.gc(s, j - 1);
                } else {
                    temp++;
                    trigger_attr[i - 1][temp - 1] = sti(temp_s);
                    temp_s = "";
                }
            }
        }
        S.r(res);
    }

    public static void create_object(int obj_x, int obj_y, int obj_type) throws Exception {
        object_count++;
        // The list holds at most 10 objects, and once full, each new object overwrites slot 10.
        if (object_count > 10) {
            object_count = 10;
        }
        object_x[object_count - 1] = obj_x;
        object_y[object_count - 1] = obj_y;
        object_type[object_count - 1] = obj_type;
    }

    public static void draw_object() throws Exception {
        for (int n = 1; object_count >= n; n++) {
            if (F.A(F.fI(xm_p - object_x[n - 1] + 120)) < F.fI(120)
                    & F.A(F.fI(ym_p - object_y[n - 1] + 120)) < F.fI(160)) {
                // The sprite is drawn with its top-left 15 pixels up and left of the object point,
                // centring a 30-pixel image.
                G.drawImage(object_image[object_type[n - 1] - 1], F.tI(F.fI(object_x[n - 1] - 15 - xm_p)),
                        F.tI(F.fI(object_y[n - 1] - 15 - ym_p)), 20);
            }
        }
    }

    public static void play_sound(int sound) throws Exception {
        s = "";
        // Numbers below 10 get a leading zero; for example, sound 5 plays "m05.mid".
        if (sound < 10) {
            s = String.valueOf('0');
        }
        s = s + its(sound);
        if (sound > 0) {
            // Each of the three calls that returns something other than -1 sets press to -1, so
            // the next key is ignored until release.
            if (P.a(String.valueOf('m') + s + ".mid", "audio/midi") != -1) {
                press = -1;
            }
            if (P.a(-1) != -1) {
                press = -1;
            }
            if (P.a() != -1) {
                press = -1;
            }
        }
        // sound 0 stops playback
        if (sound == 0) {
            P.b();
        }
    }
}
