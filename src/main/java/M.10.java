import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas whose static fields hold the whole game state. Flags in this class use -1 for on and
 * 0 for off, not Java booleans.
 */
public class M extends GameCanvas implements Runnable {
    public static M T;
    public static Graphics G;
    public static int cur_trigger;
    public static int a;
    public static int auto_attack;
    public static int attack_time;
    public static int blue_light_frame;
    public static int blue_light_x;
    public static int blue_light_y;
    public static int cam_type;
    public static int const_speed;
    public static int const_fear;
    public static int cpx;
    public static int cpy;
    public static String d_dialog;
    public static String[] dialog_list;
    public static int i;
    public static int enemy_count;
    public static int[] enemy_anim;
    public static int[] enemy_attack_time;
    public static int[] enemy_attack_cd;
    public static int[] enemy_image_loaded;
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
    public static int[] equip_lvl;
    public static int[] equip_q;
    public static int[] equip_trigger;
    public static int[] equip_trigger_index;
    public static int[] equip_trigger_block;
    public static int[] equip_trigger_number;
    public static int flee;
    public static int gamer_pause;
    public static int i_cam;
    public static int[] item_trigger;
    public static int[] item_trigger_index;
    public static int[] item_trigger_block;
    public static int[] item_trigger_delete;
    public static int[] item_trigger_delete_index;
    public static int[] item_trigger_delete_block;
    public static int[] item_trigger_delete_number;
    public static int[] item_trigger_number;
    public static int k;
    public static int prev_trigger;
    public static int level;
    public static int[][] map;
    public static int loot_no_exit;
    public static int live;
    public static int[][] map_col;
    public static int menu_select;
    public static int menu_count;
    public static String menu_caption;
    public static int[] menu_load_trigger;
    public static String[] menu_text;
    public static int[] menu_type;
    public static int[] menu_trigger;
    public static int movie_mode;
    public static int[] npc_attack_time;
    public static int[] npc_image_loaded;
    public static int[] npc_x;
    public static int[] npc_r;
    public static int[] npc_run;
    public static int[] npc_speed_mode;
    public static int[] npc_y;
    public static int point_label_x;
    public static int point_label_there;
    public static int point_label_y;
    public static int press;
    public static int[][] pointx;
    public static int[][] point_trigger;
    public static int[][] pointy;
    public static int r;
    public static int[][] quest_progress;
    public static String s;
    public static int s_count;
    public static int[] sort_matrix;
    public static int[] sort_matrix_type;
    public static int[] trigger_cell;
    public static int[][] timer;
    public static int[][] timer_trigger;
    public static int[][] trigger_attr;
    public static int view_world;
    public static int[] troop_x;
    public static int[] troop_res;
    public static int[] troop_y;
    public static int w_rain;
    public static int w_light;
    public static int x;
    public static int y;

    // Executes trigger rows starting at the given one until the next row has type 34.
    public static void run_trigger(int trigger) throws Exception
    {
        // Trigger rows are numbered from 1, so every lookup subtracts one. Column 0 of a row holds
        // the command type and columns 1 to 5 hold its arguments.
        int index = trigger;
        // Zero means "go on with the next row". Any other value is a row number to jump to after
        // the current row.
        int next_trigger = 0;
        int spare1 = 0;
        int spare2 = 0;
        // offset into map_col; never changed, so the loops below always touch one cell
        int spare8 = 0;
        // The body runs at least once, so the starting row executes even when its own type is 34.
        // Type 34 only ends a run when it is reached as the next row.
        do {
            {
                // Reset on every row so that a jump set by an earlier row cannot repeat on later
                // rows.
                next_trigger = 0;
                // All five arguments are read up front, even for commands that use fewer. Every
                // row therefore needs at least six columns.
                int arg1 = trigger_attr[index - 1][2 - 1];
                int arg2 = trigger_attr[index - 1][3 - 1];
                int arg3 = trigger_attr[index - 1][4 - 1];
                int arg4 = trigger_attr[index - 1][5 - 1];
                int arg5 = trigger_attr[index - 1][6 - 1];
                // Each command type is tested in turn rather than through an else chain. A row
                // holds one type, so at most one branch runs. Branches that call out can still
                // change shared state seen by later tests on the same row.
                if (((0 != (trigger_attr[index - 1][1 - 1] != 1 ? 0 : -1)) ? (1 != 0) : false))
                {
                    show_dialog(arg1, dialog_list[arg2 - 1], arg3, arg4);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 2 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // A row argument of 1 turns the flag on. Any other value, including 0, turns
                    // it off.
                    if (((1 != arg1 ? 0 : -1) != 0))
                    {
                        flee = -1;
                    }
                    else
                    {
                        flee = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 3 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // This branch is inverted: an argument of 1 sets gamer_pause to 0, and any
                    // other value sets it to -1.
                    if (((1 != arg1 ? 0 : -1) != 0))
                    {
                        gamer_pause = 0;
                    }
                    else
                    {
                        gamer_pause = -1;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 4 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Positions pass through F.fI before they are stored. Type 41 does the same
                    // for enemies, while type 54 stores NPC coordinates unchanged.
                    x = F.fI(arg1);
                    y = F.fI(arg2);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 5 ? 0 : -1)) ? (1 != 0) : false))
                {
                    r = arg1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 6 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Type 6 stores a fixed sentinel of -999, converted through F.fI, into live.
                    live = F.fI(-999);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 8 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // The result goes into press, which type 74 also overwrites later.
                    press = get_item(arg1, arg2, arg3, -1, -1, -1, -1, -1);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 10 ? 0 : -1)) ? (1 != 0) : false))
                {
                    cam_type = arg1;
                    // An argument of 0 sets i_cam to 0. Any non-zero value sets it to -1.
                    if (0 != (0 != arg2 ? 0 : -1))
                    {
                        i_cam = 0;
                    }
                    else
                    {
                        i_cam = -1;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 11 ? 0 : -1)) ? (1 != 0) : false))
                {
                    cpx = arg1;
                    cpy = arg2;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 12 ? 0 : -1)) ? (1 != 0) : false))
                {
                    spare1 = 0;
                    while ((arg4 - 1 >= spare1))
                    {
                        {
                            spare2 = 0;
                            while ((arg3 - 1 >= spare2))
                            {
                                {
                                    map_col[arg1 + spare8 - 1][arg2 + spare8 - 1] = -1;
                                }
                                spare2++;
                            }
                        }
                        spare1 = spare2 + 1;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 13 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // The map is opened before clear_map runs, and level is updated only after
                    // both calls return. If either call throws, level keeps its old value.
                    open_map(arg1);
                    clear_map();
                    level = arg1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 14 ? 0 : -1)) ? (1 != 0) : false))
                {
                    load_tileset(arg1);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 15 ? 0 : -1)) ? (1 != 0) : false))
                {
                    create_loot(arg1, arg2, arg3, arg4);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 16 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Map cells are addressed 1-based as column and row, with arg3 as the new cell
                    // value.
                    map[arg1 - 1][arg2 - 1] = arg3;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 17 ? 0 : -1)) ? (1 != 0) : false))
                {
                    spare1 = 0;
                    while ((arg4 - 1 >= spare1))
                    {
                        {
                            spare2 = 0;
                            while ((arg3 - 1 >= spare2))
                            {
                                {
                                    map_col[arg1 + spare8 - 1][arg2 + spare8 - 1] = 0;
                                }
                                spare2++;
                            }
                        }
                        spare1 = spare2 + 1;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 23 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // The stored live value is set before enemy_die is called, so enemy_die sees
                    // the value from the trigger.
                    enemy_live[arg1 - 1] = arg2;
                    enemy_die(arg1);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 26 ? 0 : -1)) ? (1 != 0) : false))
                {
                    create_enemy(arg1, arg2, arg3, arg4);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 27 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Removes enemy arg1 by copying the last enemy into its slot and then
                    // shrinking the count. Enemy order is not kept, and the old last index no
                    // longer refers to a live entry.
                    enemy_x[arg1 - 1] = enemy_x[enemy_count - 1];
                    enemy_y[arg1 - 1] = enemy_y[enemy_count - 1];
                    enemy_type[arg1 - 1] = enemy_type[enemy_count - 1];
                    enemy_live[arg1 - 1] = enemy_live[enemy_count - 1];
                    enemy_r[arg1 - 1] = enemy_r[enemy_count - 1];
                    enemy_sx[arg1 - 1] = enemy_sx[enemy_count - 1];
                    enemy_sy[arg1 - 1] = enemy_sy[enemy_count - 1];
                    enemy_res[arg1 - 1] = enemy_res[enemy_count - 1];
                    enemy_timea[arg1 - 1] = enemy_timea[enemy_count - 1];
                    enemy_anim[arg1 - 1] = enemy_anim[enemy_count - 1];
                    enemy_res[arg1 - 1] = enemy_res[enemy_count - 1];
                    enemy_run[arg1 - 1] = enemy_run[enemy_count - 1];
                    enemy_attack_time[arg1 - 1] = enemy_attack_time[enemy_count - 1];
                    enemy_attack_cd[arg1 - 1] = enemy_attack_cd[enemy_count - 1];
                    // Searches all 30 draw-order slots for the entry with type 2 that points at
                    // enemy arg1. The last match wins. If nothing matches, a keeps the value left
                    // by earlier code.
                    i = 1;
                    while (30 >= i)
                    {
                        if (((0 != (sort_matrix_type[i - 1] != 2 ? 0 : -1)) & (0 != (sort_matrix[i - 1] != arg1 ? 0 : -1))))
                        {
                            a = i;
                        }
                        i++;
                    }
                    // Same swap-with-last removal for the draw-order list, so s_count must stay in
                    // step with the entries it covers.
                    sort_matrix[a - 1] = sort_matrix[s_count - 1];
                    sort_matrix_type[a - 1] = sort_matrix_type[s_count - 1];
                    s_count--;
                    enemy_count--;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 28 ? 0 : -1)) ? (1 != 0) : false))
                {
                    if (((1 != arg2 ? 0 : -1) != 0))
                    {
                        // An argument of 1 sets the NPC's run flag. Any other value clears it.
                        npc_run[arg1 - 1] = -1;
                    }
                    else
                    {
                        npc_run[arg1 - 1] = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 29 ? 0 : -1)) ? (1 != 0) : false))
                {
                    npc_r[arg1 - 1] = arg2;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 30 ? 0 : -1)) ? (1 != 0) : false))
                {
                    create_npc(arg1, arg2, arg3, arg4);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 31 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Moves the NPC to -777, -777 and stops it instead of removing its slot, so
                    // later rows can still address the same NPC index.
                    npc_x[arg1 - 1] = -777;
                    npc_y[arg1 - 1] = -777;
                    npc_run[arg1 - 1] = 0;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 32 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Both tables are indexed by arg1 and arg2. Writing a timer also replaces the
                    // row it fires.
                    timer[arg1 - 1][arg2 - 1] = arg3;
                    timer_trigger[arg1 - 1][arg2 - 1] = arg4;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 33 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Stores a waypoint, its position and the trigger it starts, at 1-based slot
                    // arg2 of set arg1.
                    pointx[arg1 - 1][arg2 - 1] = arg3;
                    pointy[arg1 - 1][arg2 - 1] = arg4;
                    point_trigger[arg1 - 1][arg2 - 1] = arg5;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 35 ? 0 : -1)) ? (1 != 0) : false))
                {
                    create_gold_loot(arg1, arg2, arg3);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 36 ? 0 : -1)) ? (1 != 0) : false))
                {
                    if (((1 != arg1 ? 0 : -1) != 0))
                    {
                        w_rain = -1;
                    }
                    else
                    {
                        w_rain = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 37 ? 0 : -1)) ? (1 != 0) : false))
                {
                    if (((1 != arg1 ? 0 : -1) != 0))
                    {
                        w_light = -1;
                    }
                    else
                    {
                        w_light = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 38 ? 0 : -1)) ? (1 != 0) : false))
                {
                    if (((1 != arg1 ? 0 : -1) != 0))
                    {
                        movie_mode = -1;
                    }
                    else
                    {
                        movie_mode = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 39 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // The fill always covers a fixed 240 by 320 area. repaint and serviceRepaints
                    // push it to the screen before the thread sleeps for arg4 milliseconds, so the
                    // flash is visible for the whole pause.
                    G.setColor(arg1, arg2, arg3);
                    G.fillRect(0, 0, 240, 320);
                    T.repaint();
                    T.serviceRepaints();
                    // The sleep blocks the caller, and with it the trigger run, for the full time.
                    Thread.sleep(arg4);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 40 ? 0 : -1)) ? (1 != 0) : false))
                {
                    if (((1 != arg1 ? 0 : -1) != 0))
                    {
                        view_world = -1;
                    }
                    else
                    {
                        view_world = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 41 ? 0 : -1)) ? (1 != 0) : false))
                {
                    enemy_x[arg1 - 1] = F.fI(arg2);
                    enemy_y[arg1 - 1] = F.fI(arg3);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 42 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Each type 42 row appends one option after bumping the count, so options fill
                    // slots 1 upward. Type 43 must reset the count before a new menu is built,
                    // otherwise options pile up past earlier ones.
                    menu_count++;
                    menu_type[menu_count - 1] = 1;
                    menu_text[menu_count - 1] = dialog_list[arg1 - 1];
                    menu_caption = new String("выбор");
                    menu_load_trigger[menu_count - 1] = arg2;
                    menu_trigger[menu_count - 1] = arg3;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 43 ? 0 : -1)) ? (1 != 0) : false))
                {
                    menu_count = 0;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 44 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // show_menu leaves the chosen 1-based option in menu_select, which indexes the
                    // tables filled by type 42.
                    show_menu();
                    prev_trigger = cur_trigger;
                    // The test is true when the option's trigger set differs from the current one.
                    // In that case the option's set is loaded just long enough to read its target
                    // row, and then the set remembered in prev_trigger is loaded back. Otherwise
                    // the target row is taken directly.
                    if (((0 != (menu_load_trigger[menu_select - 1] == cur_trigger ? 0 : -1)) ? (1 != 0) : false))
                    {
                        load_trigger(menu_load_trigger[menu_select - 1]);
                        // The jump target was read from menu_trigger, not from the loaded data, so
                        // reloading prev_trigger afterwards does not change it.
                        next_trigger = menu_trigger[menu_select - 1];
                        load_trigger(prev_trigger);
                    }
                    else
                    {
                        next_trigger = menu_trigger[menu_select - 1];
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 45 ? 0 : -1)) ? (1 != 0) : false))
                {
                    effect_bang();
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 46 ? 0 : -1)) ? (1 != 0) : false))
                {
                    load_npc_image(arg1);
                    // Each load or clear is followed by recording the image state for that slot,
                    // so the loaded flags follow these calls.
                    npc_image_loaded[arg1 - 1] = -1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 47 ? 0 : -1)) ? (1 != 0) : false))
                {
                    clear_npc_image(arg1);
                    npc_image_loaded[arg1 - 1] = 0;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 48 ? 0 : -1)) ? (1 != 0) : false))
                {
                    k = 1;
                    // Types 48 and 51 clear exactly slots 1 to 12 of NPC or enemy images, whatever
                    // is loaded.
                    while (12 >= k)
                    {
                        clear_npc_image(k);
                        npc_image_loaded[k - 1] = 0;
                        k++;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 49 ? 0 : -1)) ? (1 != 0) : false))
                {
                    load_mob_image(arg1);
                    enemy_image_loaded[arg1 - 1] = -1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 50 ? 0 : -1)) ? (1 != 0) : false))
                {
                    clear_mob_image(arg1);
                    enemy_image_loaded[arg1 - 1] = 0;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 51 ? 0 : -1)) ? (1 != 0) : false))
                {
                    k = 1;
                    while (12 >= k)
                    {
                        clear_mob_image(k);
                        enemy_image_loaded[k - 1] = 0;
                        k++;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 52 ? 0 : -1)) ? (1 != 0) : false))
                {
                    minigame_lockpicking(1, 1);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 53 ? 0 : -1)) ? (1 != 0) : false))
                {
                    if (((1 != arg1 ? 0 : -1) != 0))
                    {
                        auto_attack = -1;
                    }
                    else
                    {
                        // Turning auto attack off also resets attack_time, so re-enabling it
                        // starts from zero.
                        auto_attack = 0;
                        attack_time = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 54 ? 0 : -1)) ? (1 != 0) : false))
                {
                    npc_x[arg1 - 1] = arg2;
                    npc_y[arg1 - 1] = arg3;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 55 ? 0 : -1)) ? (1 != 0) : false))
                {
                    npc_attack_time[arg1 - 1] = arg2;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 56 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Switches to trigger set arg1 and continues at row arg2 of that set. Row
                    // indices after this refer to the newly loaded table.
                    load_trigger(arg1);
                    next_trigger = arg2;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 57 ? 0 : -1)) ? (1 != 0) : false))
                {
                    create_light(arg1, arg2, arg3, arg4, arg5);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 58 ? 0 : -1)) ? (1 != 0) : false))
                {
                    create_object(arg1, arg2, arg3);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 59 ? 0 : -1)) ? (1 != 0) : false))
                {
                    play_sound(arg1);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 60 ? 0 : -1)) ? (1 != 0) : false))
                {
                    dynamick_dialog_create(arg1, arg2, arg3, arg4, arg5);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 61 ? 0 : -1)) ? (1 != 0) : false))
                {
                    show_dynamick_dialog(arg1, arg2, arg3);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 62 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Empties the text built by the dynamic dialog commands (types 60 and 61).
                    d_dialog = new String("");
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 63 ? 0 : -1)) ? (1 != 0) : false))
                {
                    if (((1 != arg2 ? 0 : -1) != 0))
                    {
                        npc_speed_mode[arg1 - 1] = -1;
                    }
                    else
                    {
                        npc_speed_mode[arg1 - 1] = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 64 ? 0 : -1)) ? (1 != 0) : false))
                {
                    remove_object(arg1);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 65 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Adds to const_fear with no bound; a negative argument lowers it.
                    const_fear += arg1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 66 ? 0 : -1)) ? (1 != 0) : false))
                {
                    item_trigger[arg1 - 1] = arg2;
                    item_trigger_index[arg1 - 1] = arg3;
                    // Records which trigger set was active, so the item hook can later be resolved
                    // in that set. Types 67 and 69 do the same for equipment and item deletion.
                    item_trigger_number[arg1 - 1] = cur_trigger;
                    // Only an argument of exactly 1 marks the hook as blocking.
                    if (((0 != (arg4 != 1 ? 0 : -1)) ? (1 != 0) : false))
                    {
                        item_trigger_block[arg1 - 1] = -1;
                    }
                    else
                    {
                        item_trigger_block[arg1 - 1] = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 67 ? 0 : -1)) ? (1 != 0) : false))
                {
                    equip_trigger[arg1 - 1] = arg2;
                    equip_trigger_index[arg1 - 1] = arg3;
                    equip_trigger_number[arg1 - 1] = cur_trigger;
                    if (((0 != (arg4 != 1 ? 0 : -1)) ? (1 != 0) : false))
                    {
                        equip_trigger_block[arg1 - 1] = -1;
                    }
                    else
                    {
                        equip_trigger_block[arg1 - 1] = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 68 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // This flag reads arg2; arg1 is ignored.
                    if (((1 != arg2 ? 0 : -1) != 0))
                    {
                        loot_no_exit = -1;
                    }
                    else
                    {
                        loot_no_exit = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 69 ? 0 : -1)) ? (1 != 0) : false))
                {
                    item_trigger_delete[arg1 - 1] = arg2;
                    item_trigger_delete_index[arg1 - 1] = arg3;
                    item_trigger_delete_number[arg1 - 1] = cur_trigger;
                    if (((0 != (arg4 != 1 ? 0 : -1)) ? (1 != 0) : false))
                    {
                        item_trigger_delete_block[arg1 - 1] = -1;
                    }
                    else
                    {
                        item_trigger_delete_block[arg1 - 1] = 0;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 70 ? 0 : -1)) ? (1 != 0) : false))
                {
                    blue_light_x = arg1;
                    blue_light_y = arg2;
                    // Setting the frame to 1 restarts the blue light animation at the new
                    // position.
                    blue_light_frame = 1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 71 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Frees the troop slot by moving it off-screen and setting troop_res to -1.
                    troop_x[arg1 - 1] = -100;
                    troop_y[arg1 - 1] = -100;
                    troop_res[arg1 - 1] = -1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 72 ? 0 : -1)) ? (1 != 0) : false))
                {
                    create_craft(arg1, arg2, arg3);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 73 ? 0 : -1)) ? (1 != 0) : false))
                {
                    remove_craft(arg1);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 74 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // check_condition is expected to return -1 or 0. Any other result leaves
                    // next_trigger at 0, so the run falls through to the next row.
                    press = check_condition(arg1);
                    if (((-1 != press ? 0 : -1) != 0))
                    {
                        next_trigger = arg2;
                    }
                    if (((0 != press ? 0 : -1) != 0))
                    {
                        next_trigger = arg3;
                    }
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 75 ? 0 : -1)) ? (1 != 0) : false))
                {
                    const_speed = arg1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 76 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Adds to a counter cell; type 77 overwrites it. Neither is bounded.
                    trigger_cell[arg1 - 1] = trigger_cell[arg1 - 1] + arg2;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 77 ? 0 : -1)) ? (1 != 0) : false))
                {
                    trigger_cell[arg1 - 1] = arg2;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 78 ? 0 : -1)) ? (1 != 0) : false))
                {
                    equip[arg1 - 1] = arg2;
                    equip_lvl[arg1 - 1] = arg3;
                    equip_q[arg1 - 1] = arg4;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 79 ? 0 : -1)) ? (1 != 0) : false))
                {
                    set_customization(arg1, arg2);
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 80 ? 0 : -1)) ? (1 != 0) : false))
                {
                    // Quest progress is accumulated, not assigned. A negative arg3 rolls it back.
                    quest_progress[arg1 - 1][arg2 - 1] = quest_progress[arg1 - 1][arg2 - 1] + arg3;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 81 ? 0 : -1)) ? (1 != 0) : false))
                {
                    point_label_x = arg1;
                    point_label_y = arg2;
                    // The label becomes visible here. Type 82 hides it again but keeps its
                    // coordinates.
                    point_label_there = -1;
                }
                if (((0 != (trigger_attr[index - 1][1 - 1] != 82 ? 0 : -1)) ? (1 != 0) : false))
                {
                    point_label_there = 0;
                }
                // The row index always advances first, and a jump then overrides it. A jump to row
                // 0 is impossible, because 0 is the "no jump" value.
                index++;
                if (((0 == next_trigger ? 0 : -1) != 0))
                {
                    index = next_trigger;
                }
            }
        } while ((trigger_attr[index - 1][1 - 1] != 34 ? 0 : -1) == 0);
    }
}
