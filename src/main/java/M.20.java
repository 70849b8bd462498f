import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class M extends GameCanvas implements Runnable {
  public static RecordStore rs;
  public static int i_cam;
  public static int level;
  public static int lvl;
  public static int npc_count;
  public static int object_count;
  public static int r;
  public static int a;
  public static int tileset;
  public static int w_light;
  public static int w_rain;
  public static int x;
  public static int xp;
  public static int y;
  public static int[][]bag_q;
  public static int[][]bag_lvl;
  public static int[][]bag;

  public static int[][][]bag_bonus;
  public static int[]equip;
  public static int[]equip_q;
  public static int[]equip_lvl;
  public static int[][]equip_bonus;
  public static int[]npc_x;
  public static int[]npc_y;
  public static int[]npc_type;
  public static int[]npc_r;
  public static int[]npc_run;
  public static int[]npc_speed_mode;
  public static int[]object_x;
  public static int[]object_y;
  public static int[]object_type;
  public static String s;
  public static int camx;
  public static int cam_type;
  public static int camy;
  public static int gamer_pause;
  public static int movie_mode;
  public static int i;
  public static int j;
  public static int k;
  public static int[][]timer;
  public static int[][]timer_trigger;
  public static int[][]pointx;
  public static int[][]pointy;
  public static int[][]point_trigger;

  // Writes the game state to the "save" record store, one record per group of values,
  // numbers left-padded with zeros to a fixed width.
  public static void saver() throws Exception {
    // Records are written in a fixed order and any reader must consume them in that same order.
    // Inserting, removing or reordering a record shifts every later one.
    RS.L("save");
    rs = RS.j("save");
    s = its(lvl);
    // s and M.s are the same static field, so each of these copies just rebinds it. The string
    // grows only through the += lines.
    M.s = new String(s);
    a = RS.L(rs,M.s);
    s = its(xp);
    M.s = new String(s);
    a = RS.L(rs,M.s);
    s = its(F.tI(x));
    M.s = new String(s);
    a = RS.L(rs,M.s);
    s = its(F.tI(y));
    M.s = new String(s);
    a = RS.L(rs,M.s);
    s = its(level);
    M.s = new String(s);
    a = RS.L(rs,M.s);
    s = its(tileset);
    M.s = new String(s);
    a = RS.L(rs,M.s);
    // Each grid record starts from an empty string. Without this reset the tileset text would
    // prefix the bag record.
    M.s = new String("");
    M.i = 1;
    while (8 >= M.i) {
        j = 1;
        while (8 >= j) {
            // Each cell is padded with zeros to three characters, e.g. 7 becomes "007" and 42
            // becomes "042". Values of 1000 or more, or negative values, break the fixed width.
            // The 8x8 grid gives 192 characters.
            if ((bag[M.i-1][j-1] >= 100 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((bag[M.i-1][j-1] >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(bag[M.i-1][j-1]);
            M.s = new String(s);
            j++;
    }

        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (8 >= M.i) {
        j = 1;
        while (8 >= j) {
            // Quantities are not padded, so each must be a single digit 0..9 to keep 64
            // characters.
            s += its(bag_q[M.i-1][j-1]);
            M.s = new String(s);
            j++;
    }

        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (8 >= M.i) {
        j = 1;
        while (8 >= j) {
            if ((bag_lvl[M.i-1][j-1] >= 100 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((bag_lvl[M.i-1][j-1] >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(bag_lvl[M.i-1][j-1]);
            M.s = new String(s);
            j++;
    }

        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (8 >= M.i) {
        j = 1;
        while (8 >= j) {
            k = 1;
            while (5 >= k) {
                // Bonuses are padded to two characters, so each must be 0..99. 8x8x5 entries give
                // 640 characters.
                if ((bag_bonus[M.i-1][j-1][k-1] >= 10 ? 0 : -1) != 0)
                    {
                    s += (char)48;
                    M.s = new String(s);
            }
;
                s += its(bag_bonus[M.i-1][j-1][k-1]);
                M.s = new String(s);
                k++;
        }
;
            j++;
        }

        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    // There are 15 equipment slots, each padded to three characters, 45 in all.
    while (15 >= M.i) {
        if ((equip[M.i-1] >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((equip[M.i-1] >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += its(equip[M.i-1]);
        M.s = new String(s);
        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (15 >= M.i) {
        // There is no padding here, so each slot quantity must be one digit.
        s += its(equip_q[M.i-1]);
        M.s = new String(s);
        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (15 >= M.i) {
        if ((equip_lvl[M.i-1] >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((equip_lvl[M.i-1] >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += its(equip_lvl[M.i-1]);
        M.s = new String(s);
        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (15 >= M.i) {
        j = 1;
        while (5 >= j) {
            // There are five two-character bonuses per slot, 150 characters in all.
            if ((equip_bonus[M.i-1][j-1] >= 10 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(equip_bonus[M.i-1][j-1]);
            M.s = new String(s);
            j++;
    }

        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (10 >= M.i) {
        j = 1;
        while (10 >= j) {
            // The timer is stored plus one and padded to five digits. A timer of -1 is written as
            // "00000" and 41 as "00042". The stored value plus one must stay within 0..99999.
            if ((timer[M.i-1][j-1]+1 >= 10000 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((timer[M.i-1][j-1]+1 >= 1000 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((timer[M.i-1][j-1]+1 >= 100 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((timer[M.i-1][j-1]+1 >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(timer[M.i-1][j-1]+1);
            M.s = new String(s);
            // The trigger is padded to five digits, so each cell takes 10 characters and the
            // record takes 1000.
            if ((timer_trigger[M.i-1][j-1] >= 10000 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((timer_trigger[M.i-1][j-1] >= 1000 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((timer_trigger[M.i-1][j-1] >= 100 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((timer_trigger[M.i-1][j-1] >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(timer_trigger[M.i-1][j-1]);
            M.s = new String(s);
            j++;
    }

        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    while (10 >= M.i) {
        j = 1;
        while (10 >= j) {
            // The x and y values are padded to three digits and the trigger to four. Each of the
            // 100 cells takes 10 characters.
            if ((pointx[M.i-1][j-1] >= 100 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((pointx[M.i-1][j-1] >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(pointx[M.i-1][j-1]);
            M.s = new String(s);
            if ((pointy[M.i-1][j-1] >= 100 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((pointy[M.i-1][j-1] >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(pointy[M.i-1][j-1]);
            M.s = new String(s);
            if ((point_trigger[M.i-1][j-1] >= 1000 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((point_trigger[M.i-1][j-1] >= 100 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((point_trigger[M.i-1][j-1] >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(point_trigger[M.i-1][j-1]);
            M.s = new String(s);
            j++;
    }

        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    M.i = 1;
    // The length depends on npc_count, at 11 characters per NPC: x 3, y 3, type 2, r 1, then two
    // flags. With npc_count 0 this record is empty.
    while (npc_count >= M.i) {
        if ((npc_x[M.i-1] >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((npc_x[M.i-1] >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += its(npc_x[M.i-1]);
        M.s = new String(s);
        if ((npc_y[M.i-1] >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((npc_y[M.i-1] >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += its(npc_y[M.i-1]);
        M.s = new String(s);
        if ((npc_type[M.i-1] >= 10 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += its(npc_type[M.i-1]);
        M.s = new String(s);
        // npc_r is unpadded and must be a single digit to keep the 11-character stride.
        s += its(npc_r[M.i-1]);
        M.s = new String(s);
        // Flags are written as "1" only when the value is -1; any other value becomes "0".
        if ((npc_run[M.i-1] != -1 ? 0 : -1) != 0)
            {
            s += (char)49;
            M.s = new String(s);
        }
        else
        {
            s += (char)48;
            M.s = new String(s);
        }

        if ((npc_speed_mode[M.i-1] != -1 ? 0 : -1) != 0)
            {
            s += (char)49;
            M.s = new String(s);
        }
        else
        {
            s += (char)48;
            M.s = new String(s);
        }

        M.i++;
    }

    a = RS.L(rs,M.s);
    // r gets its own record between the NPC and object records and does not touch s.
    a = RS.L(rs,its(r));
    M.s = new String("");
    M.i = 1;
    // Each object takes 8 characters: x 3, y 3, type 2. The length depends on object_count.
    while (object_count >= M.i) {
        if ((object_x[M.i-1] >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((object_x[M.i-1] >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        // Numbers are appended by plain string concatenation here instead of its(). The padding
        // still assumes x and y are in 0..999.
        s += object_x[M.i-1];
        M.s = new String(s);
        if ((object_y[M.i-1] >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((object_y[M.i-1] >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += object_y[M.i-1];
        M.s = new String(s);
        if ((object_type[M.i-1] >= 10 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += object_type[M.i-1];
        M.s = new String(s);
        M.i++;
    }

    a = RS.L(rs,M.s);
    M.s = new String("");
    // The camera record is 8 characters: camx 3, camy 3, then cam_type as one digit, then the
    // i_cam flag.
    if ((camx >= 100 ? 0 : -1) != 0)
        {
        s += (char)48;
        M.s = new String(s);
    }
;
    if (((camx >= 10 ? 0 : -1)) != 0)
        {
        s += (char)48;
        M.s = new String(s);
    }
;
    s += its(camx);
    M.s = new String(s);
    if ((camy >= 100 ? 0 : -1) != 0)
        {
        s += (char)48;
        M.s = new String(s);
    }
;
    if (((camy >= 10 ? 0 : -1)) != 0)
        {
        s += (char)48;
        M.s = new String(s);
    }
;
    s += its(camy);
    M.s = new String(s);
    s += its(cam_type);
    M.s = new String(s);
    if ((i_cam != -1 ? 0 : -1) != 0)
        {
        s += (char)49;
        M.s = new String(s);
    }
    else
    {
        s += (char)48;
        M.s = new String(s);
    }

    a = RS.L(rs,M.s);
    // This record starts from a fresh one-character string instead of an empty reset. It holds
    // four flags in this order: pause, movie, rain, light. Each flag is "1" only when its value is
    // -1.
    if ((gamer_pause != -1 ? 0 : -1) != 0)
        {
        s = String.valueOf((char)49);
        M.s = new String(s);
    }
    else
    {
        s = String.valueOf((char)48);
        M.s = new String(s);
    }

    if ((movie_mode != -1 ? 0 : -1) != 0)
        {
        s += (char)49;
        M.s = new String(s);
    }
    else
    {
        s += (char)48;
        M.s = new String(s);
    }

    if ((w_rain != -1 ? 0 : -1) != 0)
        {
        s += (char)49;
        M.s = new String(s);
    }
    else
    {
        s += (char)48;
        M.s = new String(s);
    }

    if ((w_light != -1 ? 0 : -1) != 0)
        {
        s += (char)49;
        M.s = new String(s);
    }
    else
    {
        s += (char)48;
        M.s = new String(s);
    }

    a = RS.L(rs,M.s);
    // This runs only after the last record has been written. An exception thrown earlier skips it.
    RS.L(rs);
    return;
  }
}
