import java.io.InputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{
    public static int c;
    public static int[][] bag;
    public static int blood_count;
    public static int[][] condition_attr;
    public static int craft_count;
    public static int i;
    public static int enemy_count;
    public static int[] enemy_anim;
    public static int[][] enemy_attr;
    public static int[] enemy_x;
    public static int[] enemy_sx;
    public static int[] enemy_res;
    public static int[] enemy_r;
    public static int[] enemy_live;
    public static int[] enemy_run;
    public static int[] enemy_sy;
    public static int[] enemy_type;
    public static int[] enemy_timea;
    public static int[] enemy_y;
    public static int[] equip;
    public static int[][] equip_bonus;
    public static int[] equip_lvl;
    public static int[] equip_q;
    public static int gold;
    public static int gold_loot_count;
    public static int[] hero_attr;
    public static int j;
    public static int[][] item_attr;
    public static int level;
    public static int[][] map;
    public static int live;
    public static int lvl;
    public static int[][] map_col;
    public static int npc_count;
    public static int[] multiply;
    public static int object_loot_count;
    public static int object_count;
    public static int[][] pointx;
    public static int[][] point_trigger;
    public static int[][] pointy;
    public static int r;
    public static int[][] quest_progress;
    public static InputStream res;
    public static int temp;
    public static String s;
    public static int s_count;
    public static int[] sort_matrix;
    public static int[] sort_matrix_type;
    public static Image temp_image;
    public static int[] trigger_cell;
    public static Image[] tile;
    public static int tileset;
    public static int[][] timer;
    public static int[][] timer_trigger;
    public static int troop_count;
    public static int x;
    public static int y;
    public static int xp;
    public static void refresh_attr() throws Exception
    {
        // Every derived value is rebuilt from zero, so this must run before any stat that adds
        // onto its previous value, such as attributes 5, 8 and 34.
        for (M.i = 1; 50 >= M.i; M.i++)
        {
            M.hero_attr[M.i - 1] = 0;
        }
        // All five base stats start at 5 at level 1 and grow by one per level; for lvl 12 this
        // gives 16, so attribute 1 becomes 1600 and attribute 10 gains (16 - 10) * 5 = 30.
        M.hero_attr[14 - 1] = 5 + M.lvl - 1;
        M.hero_attr[1 - 1] = M.hero_attr[14 - 1]* 100;
        if (M.hero_attr[14 - 1] > 10)
        {
            M.hero_attr[10 - 1] = M.hero_attr[10 - 1]+(M.hero_attr[14 - 1]- 10    )* 5;
        }
        if (M.hero_attr[14 - 1] > 20)
        {
            M.hero_attr[2 - 1] = M.hero_attr[2 - 1]+(M.hero_attr[14 - 1]- 20    )* 10;
        }
        M.hero_attr[15 - 1] = M.hero_attr[14 - 1];
        M.hero_attr[34 - 1] = M.hero_attr[15 - 1]* 2;
        if (M.hero_attr[15 - 1] > 10)
        {
            M.hero_attr[44 - 1] = (M.hero_attr[15 - 1]- 10    )* 2;
        }
        if (M.hero_attr[15 - 1] > 20)
        {
            M.hero_attr[45 - 1] = (M.hero_attr[15 - 1]- 20    )* 2;
        }
        M.hero_attr[16 - 1] = M.hero_attr[14 - 1];
        M.hero_attr[13 - 1] = M.hero_attr[16 - 1]* 100;
        M.hero_attr[17 - 1] = M.hero_attr[14 - 1];
        M.hero_attr[19 - 1] = 5 + M.lvl - 1;
        M.hero_attr[42 - 1] = M.hero_attr[19 - 1];
        if (M.hero_attr[19 - 1] > 25)
        {
            M.hero_attr[5 - 1] = M.hero_attr[5 - 1]+M.hero_attr[19 - 1]- 25;
        }
        if (M.hero_attr[19 - 1] > 50)
        {
            M.hero_attr[6 - 1] = (M.hero_attr[19 - 1]- 50    )* 5;
        }
        M.hero_attr[21 - 1] = M.hero_attr[19 - 1];
        M.hero_attr[3 - 1] = M.hero_attr[21 - 1];
        if (M.hero_attr[21 - 1] > 25)
        {
            M.hero_attr[20 - 1] = M.hero_attr[21 - 1]- 25;
        }
        M.hero_attr[22 - 1] = M.hero_attr[19 - 1];
        M.hero_attr[9 - 1] = M.hero_attr[22 - 1];
        M.hero_attr[23 - 1] = M.hero_attr[19 - 1];
        M.hero_attr[24 - 1] = M.hero_attr[23 - 1];
        if (M.hero_attr[23 - 1] > 25)
        {
            M.hero_attr[11 - 1] = M.hero_attr[23 - 1]- 25;
        }
        M.hero_attr[25 - 1] = 5 + M.lvl - 1;
        M.hero_attr[12 - 1] = M.hero_attr[25 - 1]* 50;
        if (M.hero_attr[25 - 1] > 25)
        {
            M.hero_attr[26 - 1] = (M.hero_attr[25 - 1]- 25    )* 5;
        }
        if (M.hero_attr[25 - 1] > 50)
        {
            M.hero_attr[27 - 1] = M.hero_attr[25 - 1]- 50;
        }
        M.hero_attr[28 - 1] = M.hero_attr[25 - 1];
        M.hero_attr[29 - 1] = M.hero_attr[28 - 1]* 2;
        M.hero_attr[40 - 1] = M.hero_attr[28 - 1];
        M.hero_attr[30 - 1] = M.hero_attr[40 - 1]* 2;
        M.hero_attr[31 - 1] = 5 + M.lvl - 1;
        M.hero_attr[32 - 1] = M.hero_attr[31 - 1]* 2;
        if (M.hero_attr[31 - 1] > 25)
        {
            M.hero_attr[33 - 1] = M.hero_attr[31 - 1]- 25;
        }
        if (M.hero_attr[31 - 1] > 50)
        {
            // This adds onto the value set from attribute 15, so that assignment has to come
            // first.
            M.hero_attr[34 - 1] = M.hero_attr[34 - 1]+M.hero_attr[31 - 1]- 50;
        }
        M.hero_attr[41 - 1] = M.hero_attr[31 - 1];
        M.hero_attr[36 - 1] = M.hero_attr[41 - 1]* 10;
        if (M.hero_attr[41 - 1] > 25)
        {
            M.hero_attr[35 - 1] = M.hero_attr[41 - 1]- 25;
        }
        M.hero_attr[39 - 1] = M.hero_attr[31 - 1];
        // Attribute 5 may already hold the bonus over 25 from attribute 19; this adds to it rather
        // than replacing it.
        M.hero_attr[5 - 1] = M.hero_attr[5 - 1]+M.hero_attr[39 - 1];
        M.hero_attr[4 - 1] = 0;
        M.hero_attr[7 - 1] = 0;
        M.hero_attr[8 - 1] = M.hero_attr[8 - 1]+50;
        // Slot 3 empty gives attribute 4 a base of 10; a filled slot 3 leaves it at the 0 set just
        // above.
        if (M.equip[3 - 1] == 0)
        {
            M.hero_attr[4 - 1] = 10;
        }
        for (M.i = 1; 7 >= M.i; M.i++)
        {
            // Slot value 0 means empty; item ids are 1-based, so a nonzero id indexes item_attr at
            // id - 1.
            if (M.equip[M.i - 1] != 0)
            {
                // The item level is derived from the slot's own level and the item's column 4 plus
                // its quality, so the same item can give different amounts in different slots.
                int level2 = get_item_lvl(M.equip_lvl[M.i - 1], M.item_attr[M.equip[M.i - 1]- 1][4 - 1]+M.equip_q[M.i - 1]);
                for (M.j = 1; 5 >= M.j; M.j++)
                {
                    if (M.item_attr[M.equip[M.i - 1]- 1][6 + (M.j - 1    )* 3 - 1] > 0)
                    {
                        // Each item row holds up to five bonuses in triples starting at column 6:
                        // attribute number, base value, per-level step. A bonus of base 4 and step
                        // 2 on an item of computed level 3 adds 4 + 2*2 = 8 to that attribute.
                        M.hero_attr[M.item_attr[M.equip[M.i - 1]- 1][6 + (M.j - 1    )* 3 - 1]- 1] = M.hero_attr[M.item_attr[M.equip[M.i - 1]- 1][6 + (M.j - 1    )* 3 - 1]- 1]+M.item_attr[M.equip[M.i - 1]- 1][7 + (M.j - 1    )* 3 - 1]+M.item_attr[M.equip[M.i - 1]- 1][8 + (M.j - 1    )* 3 - 1]* (level2- 1    );
                    }
                    if (M.equip_bonus[M.i - 1][M.j - 1] > 0)
                    {
                        // A rolled bonus reuses the base and step of the item's own triple at the
                        // same position, so its size follows the item, but it lands on the
                        // attribute in equip_bonus scaled by that attribute's multiply entry.
                        M.hero_attr[M.equip_bonus[M.i - 1][M.j - 1]- 1] = M.hero_attr[M.equip_bonus[M.i - 1][M.j - 1]- 1]+(M.item_attr[M.equip[M.i - 1]- 1][7 + (M.j - 1    )* 3 - 1]+M.item_attr[M.equip[M.i - 1]- 1][8 + (M.j - 1    )* 3 - 1]* (level2- 1    )    )* M.multiply[M.equip_bonus[M.i - 1][M.j - 1]- 1];
                    }
                }
            }
        }
    }

    public static void clear_map() throws Exception
    {
        // Counters are only reset, not the arrays, so later spawns overwrite old entries; the sort
        // list is rebuilt afterwards to match.
        M.object_loot_count = 0;
        M.gold_loot_count = 0;
        M.troop_count = 0;
        M.npc_count = 0;
        M.enemy_count = 0;
        M.object_count = 0;
        M.blood_count = 0;
        M.craft_count = 0;
        refresh_sort();
    }

    public static void open_map(int type) throws Exception
    {
        int j = 0;
        int k = 0;
        M.s = new String("");
        if (type < 10)
        {
            M.s = new String(String.valueOf('0'));
        }
        M.s = new String(M.s + its(type));
        // Map names are two-digit padded, so type 7 reads map07.map.
        M.res = S.r("/#data/map" + M.s + ".map");
        for (j = 1; 30 >= j; j++)
        {
            M.s = new String(S.nl(M.res));
            for (k = 1; 30 >= k; k++)
            {
                // The first 30 lines hold 30 tile numbers each, two characters per cell; the array
                // is indexed [column][row].
                M.map[k - 1][j - 1] = sti(String.valueOf((char) S.gc(M.s, k * 2 - 2)) + (char) S.gc(M.s, k * 2 - 1));
            }
        }
        // Then 90 lines of 90 collision flags: '1' marks a blocked cell as -1, anything else 0.
        // The collision grid is three times finer than the tile grid.
        for (j = 1; 90 >= j; j++)
        {
            M.s = new String(S.nl(M.res));
            for (k = 1; 90 >= k; k++)
            {
                if (S.gc(M.s, k - 1) == '1')
                {
                    M.map_col[k - 1][j - 1] = -1;
                }
                else
                {
                    M.map_col[k - 1][j - 1] = 0;
                }
            }
        }
        // The stream is closed before sorting is refreshed so the file is released even while the
        // new map settles.
        S.r(M.res);
        refresh_sort();
    }

    public static void create_enemy(int p1, int p2, int p3, int p4) throws Exception
    {
        M.enemy_count++;
        // Enemy slots are capped at 50; once full, the last slot is reused for each new enemy.
        if (M.enemy_count > 50)
        {
            M.enemy_count = 50;
        }
        M.temp = M.enemy_count;
        M.s_count++;
        // Enemies enter the draw order as type 2 with their 1-based slot number.
        M.sort_matrix[M.s_count - 1] = M.enemy_count;
        M.sort_matrix_type[M.s_count - 1] = 2;
        // Positions are stored in fixed point; the spawn point is kept in enemy_sx and enemy_sy as
        // the enemy's home.
        M.enemy_x[M.temp - 1] = F.fI(p1);
        M.enemy_y[M.temp - 1] = F.fI(p2);
        M.enemy_sx[M.temp - 1] = F.fI(p1);
        M.enemy_sy[M.temp - 1] = F.fI(p2);
        M.enemy_r[M.temp - 1] = p3;
        M.enemy_timea[M.temp - 1] = 0;
        M.enemy_anim[M.temp - 1] = 1;
        M.enemy_run[M.temp - 1] = -1;
        M.enemy_type[M.temp - 1] = p4;
        // Starting health is column 1 of the enemy type row; types are 1-based.
        M.enemy_live[M.temp - 1] = M.enemy_attr[M.enemy_type[M.temp - 1]- 1][1 - 1];
        M.enemy_res[M.temp - 1] = F.fI(-1);
    }

    public static void load_tileset(int type) throws Exception
    {
        M.s = new String("");
        if (type < 10)
        {
            M.s = new String(String.valueOf('0'));
        }
        M.tileset = type;
        // The tileset sheet is 10 tiles wide and 5 high, each 30x30 pixels, giving tiles 1 to 50
        // in row order.
        M.temp_image = Image.createImage("/tileset/tileset" + M.s + its(type) + ".png");
        for (M.i = 1; 5 >= M.i; M.i++)
        {
            for (M.j = 1; 10 >= M.j; M.j++)
            {
                M.tile[M.j + (M.i - 1    )* 10 - 1] = S.ii(M.temp_image, (M.j - 1    )* 30, (M.i - 1    )* 30, 30, 30);
            }
        }
    }

    // Characters above 'z' are shifted up by 1104 code points; all others are copied unchanged.
    public static String decoder(String p_string) throws Exception
    {
        String dec_level_code = new String();
        String dec_string = new String();
        M.j = 1;
        dec_string = new String("");
        while (p_string.length() >= M.j)
        {
            if (S.gc(p_string, M.j - 1) > 'z')
            {
                dec_string = new String(dec_string + (char) (S.gc(p_string, M.j - 1    )+1104    ));
            }
            else
            {
                dec_string = new String(dec_string + (char) S.gc(p_string, M.j - 1));
            }
            M.j++;
        }
        return new String(dec_string);
    }

    public static void check_trigger() throws Exception
    {
        int id = 1;
        // Only the first ten timers and points of the current level are checked, on every call.
        while (10 >= id)
        {
            // Timers count down one per call. On reaching 0 they are set to -1 before the trigger
            // runs, so each timer fires once and a negative timer stays idle.
            if (M.timer[M.level - 1][id - 1] > 0)
            {
                M.timer[M.level - 1][id - 1] = M.timer[M.level - 1][id - 1]- 1;
            }
            if (M.timer[M.level - 1][id - 1] == 0)
            {
                M.timer[M.level - 1][id - 1] = -1;
                run_trigger(M.timer_trigger[M.level - 1][id - 1]);
            }
            // Point triggers fire when the player is within 15 units on both axes, compared in
            // fixed point. The point is then moved to -999 so it fires only once.
            if ((F.A(F.fI(M.pointx[M.level - 1][id - 1]) - M.x    ) < F.fI(15)) & (F.A(F.fI(M.pointy[M.level - 1][id - 1]) - M.y    ) < F.fI(15)))
            {
                M.pointx[M.level - 1][id - 1] = -999;
                M.pointy[M.level - 1][id - 1] = -999;
                run_trigger(M.point_trigger[M.level - 1][id - 1]);
            }
            id++;
        }
    }

    // Returns -1 when the condition holds, 0 otherwise.
    public static int check_condition(int c_no) throws Exception
    {
        int c_buff1 = 0;
        int c_buff2 = 0;
        int c_check = 0;
        int[] c_v1 = new int[5];
        int[] c_v2 = new int[5];
        int x1 = 0;
        int x2 = 0;
        int k = 0;
        for (k = 1; 5 >= k; k++)
        {
            c_v1[k - 1] = M.condition_attr[c_no - 1][k + 1 - 1];
            c_v2[k - 1] = M.condition_attr[c_no - 1][k + 8 - 1];
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 1)
        {
            x1 = F.tI(M.live);
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 2)
        {
            x1 = M.lvl;
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 3)
        {
            x1 = M.xp;
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 4)
        {
            x1 = M.gold;
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 5)
        {
            x1 = c_v1[1 - 1];
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 6)
        {
            // Source 6 reads quest_progress using the first two operands as 1-based indices.
            x1 = M.quest_progress[c_v1[1 - 1]- 1][c_v1[2 - 1]- 1];
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 7)
        {
            // Counts how many of the 8x8 bag cells hold the item id given in the first operand.
            x1 = 0;
            for (k = 1; 8 >= k; k++)
            {
                for (int g = 1; 8 >= g; g++)
                {
                    if (M.bag[k - 1][g - 1] == c_v1[1 - 1])
                    {
                        x1++;
                    }
                }
            }
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 8)
        {
            x1 = M.trigger_cell[c_v1[1 - 1]- 1];
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 9)
        {
            x1 = F.tI(M.x);
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 10)
        {
            x1 = F.tI(M.y);
        }
        if (M.condition_attr[c_no - 1][1 - 1] == 11)
        {
            x1 = M.equip[c_v1[1 - 1]- 1];
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 1)
        {
            x2 = F.tI(M.live);
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 2)
        {
            x2 = M.lvl;
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 3)
        {
            x2 = M.xp;
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 4)
        {
            x2 = M.gold;
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 5)
        {
            x2 = c_v2[1 - 1];
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 6)
        {
            x2 = M.quest_progress[c_v2[1 - 1]- 1][c_v2[2 - 1]- 1];
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 7)
        {
            x2 = 0;
            for (k = 1; 8 >= k; k++)
            {
                for (int g = 1; 8 >= g; g++)
                {
                    if (M.bag[k - 1][g - 1] == c_v2[1 - 1])
                    {
                        x2++;
                    }
                }
            }
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 8)
        {
            x2 = M.trigger_cell[c_v2[1 - 1]- 1];
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 9)
        {
            x2 = F.tI(M.x);
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 10)
        {
            x2 = F.tI(M.y);
        }
        if (M.condition_attr[c_no - 1][8 - 1] == 11)
        {
            x2 = M.equip[c_v2[1 - 1]- 1];
        }
        c_check = 0;
        if ((M.condition_attr[c_no - 1][7 - 1] == 1) & (x1 > x2))
        {
            c_check = 1;
        }
        if ((M.condition_attr[c_no - 1][7 - 1] == 2) & (x1 < x2))
        {
            c_check = 1;
        }
        if ((M.condition_attr[c_no - 1][7 - 1] == 3) & (x1 == x2))
        {
            c_check = 1;
        }
        if ((M.condition_attr[c_no - 1][7 - 1] == 4) & (x1 >= x2))
        {
            c_check = 1;
        }
        if ((M.condition_attr[c_no - 1][7 - 1] == 5) & (x1 <= x2))
        {
            c_check = 1;
        }
        if ((M.condition_attr[c_no - 1][7 - 1] == 6) & (x1 != x2))
        {
            c_check = 1;
        }
        if (c_check == 1)
        {
            c_check = -1;
        }
        else
        {
            c_check = 0;
        }
        return c_check;
    }

}
