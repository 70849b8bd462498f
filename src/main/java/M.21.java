import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class M extends GameCanvas implements Runnable {

    public static Graphics G;
    public static RecordStore rs;
    public static int a;
    public static int b;
    public static int c;
    public static int d;
    public static int i;
    public static int j;
    public static int k;
    public static int r;
    public static int temp;
    public static String s;
    public static int lvl;
    public static int xp;
    public static int level;
    public static int tileset;
    public static int x;
    public static int y;
    public static Image[] tile;
    public static int[][] bag;
    public static int[][] bag_q;
    public static int[][] bag_lvl;
    public static int[][][] bag_bonus;

    public static int[] equip;
    public static int[] equip_q;
    public static int[] equip_lvl;
    public static int[][] equip_bonus;
    public static int camx;
    public static int camy;
    public static int i_cam;
    public static int[] npc_x;
    public static int[] npc_y;
    public static int[] npc_run;
    public static int[] npc_speed_mode;
    public static int[][] pointx;
    public static int[][] pointy;
    public static int[][] point_trigger;

    public static int w_rain, w_light;
    public static int[][] timer;
    public static int[][] timer_trigger;
    public static int gamer_pause;
    public static int cam_type;
    public static int movie_mode;


    public static void loader() throws Exception {
        rs = RS.j("save");
        clear_map();
        s_count = 0;

        s = new String(RS.j(rs, 1));
        lvl = sti(s);

        s = new String(RS.j(rs, 2));
        xp = sti(s);

        s = new String(RS.j(rs, 3));
        x = F.fI(sti(s));

        s = new String(RS.j(rs, 4));
        y = F.fI(sti(s));

        s = new String(RS.j(rs, 5));
        level = sti(s);

        s = new String(RS.j(rs, 6));
        tileset = sti(s);

        s = new String(RS.j(rs, 7));
        //bag: three characters per slot
        for (i = 1; 8 >= i; i++) {
            for (j = 1; 8 >= j; j++) {
                // Slot (i, j) is read from the three characters at offset ((i-1)*8 + j-1)*3, so
                // rows are stored one after another; slot (2,1) starts at offset 24.
                bag[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 8) * 3 - 3)) + (char) S.gc(s, (j + (i - 1) * 8) * 3 - 2) + (char) S.gc(s, (j + (i - 1) * 8) * 3 - 1));
            }
        }

        //bag q
        s = new String(RS.j(rs, 8));
        for (i = 1; 8 >= i; i++) {
            for (j = 1; 8 >= j; j++) {
                // One character per slot here, so the record holds 64 digits and the offset is
                // (i-1)*8 + j-1.
                bag_q[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, j + (i - 1) * 8 - 1)));
            }
        }

        //bag lvl
        s = new String(RS.j(rs, 9));
        for (i = 1; 8 >= i; i++) {
            for (j = 1; 8 >= j; j++) {
                bag_lvl[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 8) * 3 - 3)) + (char) S.gc(s, (j + (i - 1) * 8) * 3 - 2) + (char) S.gc(s, (j + (i - 1) * 8) * 3 - 1));
            }
        }


        //bag bonus
        s = new String(RS.j(rs, 10));
        for (i = 1; 8 >= i; i++) {
            for (j = 1; 8 >= j; j++) {
                for (k = 1; 5 >= k; k++) {
                    // Each slot holds five two-character bonuses, so a row spans 80 characters;
                    // bonus 1 of slot (1,2) starts at offset 10.
                    bag_bonus[i - 1][j - 1][k - 1] = sti(String.valueOf((char) S.gc(s, (k + (i - 1) * 40 + (j - 1) * 5) * 2 - 2)) + (char) S.gc(s, (k + (i - 1) * 40 + (j - 1) * 5) * 2 - 1));
                }

            }
        }



        //player equip
        s = new String(RS.j(rs, 11));
        for (i = 1; 15 >= i; i++)
            equip[i - 1] = sti(String.valueOf((char) S.gc(s, i * 3 - 3)) + (char) S.gc(s, i * 3 - 2) + (char) S.gc(s, i * 3 - 1));

        s = new String(RS.j(rs, 12));
        for (i = 1; 15 >= i; i++)
            equip_q[i - 1] = sti(String.valueOf((char) S.gc(s, i - 1)));

        //player equip level
        s = new String(RS.j(rs, 13));
        for (i = 1; 15 >= i; i++)
            equip_lvl[i - 1] = sti(String.valueOf((char) S.gc(s, i * 3 - 3)) + (char) S.gc(s, i * 3 - 2) + (char) S.gc(s, i * 3 - 1));

        //player equip bonus
        s = new String(RS.j(rs, 14));
        for (i = 1; 15 >= i; i++)
            for (j = 1; 5 >= j; j++) {
                // Five two-character bonuses per equip slot, 10 characters per slot, 150 for all
                // 15 slots.
                equip_bonus[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 5) * 2 - 2)) + (char) S.gc(s, (j + (i - 1) * 5) * 2 - 1));
            }

        //timer
        s = new String(RS.j(rs, 15));
        for (i = 1; 10 >= i; i++)
            for (j = 1; 10 >= j; j++) {
                // Each timer entry is 10 characters: five for the timer value, which is stored one
                // higher than in memory, then five for its trigger.
                timer[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 10 - 10)) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 9) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 8) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 7) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 6)) - 1;
                timer_trigger[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 10 - 5)) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 4) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 3) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 2) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 1));
            }

        //point
        s = new String(RS.j(rs, 16));
        for (i = 1; 10 >= i; i++)
            for (j = 1; 10 >= j; j++) {
                // Points also use 10-character entries: three for x, three for y and four for the
                // trigger.
                pointx[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 10 - 10)) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 9) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 8));
                pointy[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 10 - 7)) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 6) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 5));
                point_trigger[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 10 - 4)) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 3) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 2) + (char) S.gc(s, (j + (i - 1) * 10) * 10 - 1));
            }


        s = new String(RS.j(rs, 17));
        //npc: 11 characters per entry
        temp = s.length();
        // The entry count is the record length divided by 11 in the F number format and converted
        // back, so a 33-character record gives 3 npcs.
        temp = F.tI(F.D(F.fI(temp), F.fI(11, 0)));

        for (i = 1; temp >= i; i++) {
            a = sti(String.valueOf((char) S.gc(s, i * 11 - 11)) + (char) S.gc(s, i * 11 - 10) + (char) S.gc(s, i * 11 - 9));
            b = sti(String.valueOf((char) S.gc(s, i * 11 - 8)) + (char) S.gc(s, i * 11 - 7) + (char) S.gc(s, i * 11 - 6));
            d = sti(String.valueOf((char) S.gc(s, i * 11 - 5)) + (char) S.gc(s, i * 11 - 4));
            c = sti(String.valueOf((char) S.gc(s, i * 11 - 3)));
            // create_npc receives the four-character field d as its fourth argument and the single
            // digit c as its third, so the argument order differs from the storage order.
            create_npc(a, b, c, d);

            // npc_run is indexed by entry order, so the npcs created by this loop must fill slots
            // starting at 0 for the flags to match.
            if (sti(String.valueOf((char) S.gc(s, i * 11 - 2))) == 1)
                npc_run[i - 1] = -1;
            else
                npc_run[i - 1] = 0;


            if (sti(String.valueOf((char) S.gc(s, i * 11 - 1))) == 1)
                npc_speed_mode[i - 1] = -1;
            else
                npc_speed_mode[i - 1] = 0;

        }

        s = new String(RS.j(rs, 18));
        r = sti(s);

        s = new String(RS.j(rs, 19));
        //obj: 8 characters per entry
        temp = s.length();
        // Objects are 8 characters each: three for a, three for b and two for c.
        temp = F.tI(F.D(F.fI(temp), F.fI(8, 0)));

        for (i = 1; temp >= i; i++) {
            a = sti(String.valueOf((char) S.gc(s, i * 8 - 8)) + (char) S.gc(s, i * 8 - 7) + (char) S.gc(s, i * 8 - 6));
            b = sti(String.valueOf((char) S.gc(s, i * 8 - 5)) + (char) S.gc(s, i * 8 - 4) + (char) S.gc(s, i * 8 - 3));
            c = sti(String.valueOf((char) S.gc(s, i * 8 - 2)) + (char) S.gc(s, i * 8 - 1));
            create_object(a, b, c);
        }

        //camera
        s = new String(RS.j(rs, 20));

        camx = sti(String.valueOf((char) S.gc(s, 0)) + (char) S.gc(s, 1) + (char) S.gc(s, 2));
        camy = sti(String.valueOf((char) S.gc(s, 3)) + (char) S.gc(s, 4) + (char) S.gc(s, 5));
        // The single character at offset 6 sets both cam_type and the i_cam flag; i_cam is -1 only
        // when it is 1.
        cam_type = sti(String.valueOf((char) S.gc(s, 6)));
        if (sti(String.valueOf((char) S.gc(s, 6))) == 1)
            i_cam = -1;
        else
            i_cam = 0;


        s = new String(RS.j(rs, 21));

        // Flags in this record are stored as the digit 1 for on and become -1 in memory; any other
        // digit means 0.
        if (sti(String.valueOf((char) S.gc(s, 0))) == 1)
            gamer_pause = -1;
        else
            gamer_pause = 0;

        if (sti(String.valueOf((char) S.gc(s, 1))) == 1)
            movie_mode = -1;
        else
            movie_mode = 0;

        if (sti(String.valueOf((char) S.gc(s, 2))) == 1)
            w_rain = -1;
        else
            w_rain = 0;
        if (sti(String.valueOf((char) S.gc(s, 3))) == 1)
            w_light = -1;
        else
            w_light = 0;


        // The record store is closed before the map and tileset are built, so those calls work
        // from the fields read above.
        RS.L(rs);

        open_map(level);
        load_tileset(tileset);

        // The dialog shows the first npc's position and reads npc_x[0], so a save with no npcs
        // still depends on whatever that slot already holds.
        show_dialog(1, its(npc_x[1 - 1]) + '/' + its(npc_y[1 - 1]), 1, 1);
    }



    /**
     * Draws each of the first 50 tiles over the shadow image at 64 opacity and then replaces the
     * tile with a 30x30 grab from the screen origin.
     */
    public static void effect_night() throws Exception
    {
        Image.createImage(1, 1);

        Image shadow = Image.createImage("/shadow.png");

        for (i = 1; 50 >= i; i++) {
            G.drawImage(shadow, 0, 0, 20);
            G.drawImage(Lib_alpha.setopaque(tile[i - 1], 64), 0, 0, 20);
            tile[i - 1] = S.ii(0, 0, 30, 30);
        }
    }

    public static int s_count;

    public static int[] craft_x;
    public static int[] craft_y;
    public static int craft_count;
    public static int[] craft_type;

    /**
     * Adds a craft at the end of the list. Once the list holds 10 entries, another add overwrites
     * entry 10 instead of growing it.
     */
    public static void create_craft(int x, int y, int t) throws Exception {
        craft_count++;
        if (craft_count > 10)
            craft_count = 10;

        a = craft_count;

        craft_x[a - 1] = x;
        craft_y[a - 1] = y;
        craft_type[a - 1] = t;

    }

    /**
     * ith is 1-based. The last entry is moved into the gap, so the order of entries is not kept.
     * The caller must pass 1 <= ith <= craft_count.
     */
    public static void remove_craft(int ith) throws Exception {
        craft_x[ith - 1] = craft_x[craft_count - 1];
        craft_y[ith - 1] = craft_y[craft_count - 1];
        craft_type[ith - 1] = craft_type[craft_count - 1];
        craft_count--;
    }
}
