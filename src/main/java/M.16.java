/*
 * Declares a MIDP game canvas that can run as a Runnable and keeps all its state in public static
 * fields, so any code in the program reads and writes one shared copy: a random source, image
 * arrays for crafting and icons, and integer tables for bag, craft, item, loot and pro attributes.
 */
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{

    /**
     * As a static field with no initializer, it is null until assigned.
     */
    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int KP;
    public static int[] loop_counter;
    public static int a;
    public static int b;
    /**
     * These static int tables each start as null, with one copy per program rather than per canvas
     * instance.
     */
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
}
