import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class M extends GameCanvas implements Runnable {
	public static Graphics G;
	public static M T;

	public static Image I;
	public M() {
		// Passing false to GameCanvas keeps key events flowing to keyPressed and keyReleased
		// below.
		super(false);
		setFullScreenMode(true);
	}
	public void paint(Graphics g) {
		g.drawImage(I, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	public void run() {
		// Any exception from R ends this thread silently, with nothing logged.
		try {R();} catch (Exception e) {}
	}

	public static int KP, KC;
	public void keyPressed(int key) {
		// KC keeps the last key even after release, while KP is cleared to 0 on release, so KP
		// means "held now".
		KC=key;
		KP=key;
	}
	public void keyReleased(int key) {
		KP=0;
	}
	public static Random RNG;
	public static void z() throws Exception {
		
		// Masking off the sign bit keeps each remainder in 0..255; a negative nextInt would
		// otherwise give a negative channel, which setColor rejects.
		G.setColor((RNG.nextInt()&0x7FFFFFFF)%256, (RNG.nextInt()&0x7FFFFFFF)%256, (RNG.nextInt()&0x7FFFFFFF)%256);
		G.fillRect(0, 0, 240, 320);
		
		// serviceRepaints blocks until the pending paint has run, so each colour is shown before
		// the 500 ms pause.
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(500);
	}
	public static InputStream res;
	
	public static Image fireball_image;
	public static int fbx, fbd, fbt, fby;
	
	public static int temp, temp_real;
	public static int flash_fear,flash_poison,flash_food,flash_time, gamer_pause;
	public static int camx, camy, camf,i_cam, x, y, xm_p,ym_p, xm_b,ym_b, timea,blue_light_frame,view_world,earthshake, cam_speed_x, cam_speed_y;
	public static int map_col[][], map[][], pointx[][], pointy[][],d, point_trigger[][], trigger_attr[][];
	public static int cam_type, live, key, point_label_x, point_label_y, point_label_there, point_label_period, blue_light_x, blue_light_y, c, resize_window,frmt,sound_on;
	public static int tileset,sely,selx,s_index;
	public static Image tile[], c_image[][];
	public static int sorted, sort_matrix[], sort_matrix_type[];
	public static int gold,xp,level, fear, mana, energy, food, poison, const_fear, const_speed, lvl,auto_attack,help_on;
	public static Image ilive,ifood,ipoison,ifear,imana,ienergy,ixp,ipanel;

	public static int loot[][], loot_bonus[][][],loot_q[][],npc_x[],npc_y[],npc_trade[],npc_type[],loot_attr[][],loot_lvl[][],npc_r[],npc_timea[],npc_anim[];
	public static int object_count, object_loot_count, object_x[], object_y[], object_loot_x[], object_loot_y[], object_loot_type[], object_loot_time[];
	public static int object_loot_lvl[];
	public static int s_count;
	public static int blood_x [], blood_y[], blood_time[], blood_count;
	
	public static int float_text_y[], float_text_x[], float_text_index, float_text_time[], float_text_color[];
	public static String float_text_string[];
	public static Image blue_light_image[], circle_label_image,icon[],temp_image;
	public static int equip_trigger[];
	public static int enemy_run[], enemy_attack_time[],enemy_attack_cd[];
	public static int multiply[], decay_buff_time_enemy[][], enemy_res[]; 
	
	public static int troop_x[],troop_y[],troop_type[],troop_res[],troop_loot[][],troop_loot_lvl[][],troop_loot_bonus[][][],troop_loot_q[][],troop_sy[],troop_sx[];
	public static int enemy_type[],enemy_y[],enemy_x[],enemy_anim[],j,enemy_image_loaded[];
	public static int combat,equip_trigger_number[], equip_trigger_index[];
	public static int speed_run_mode, gold_loot_time[], gold_loot_summa[], gold_loot_count;
	public static Image gold_loot_image;
	public static int skill_cd[], skill_mana[];

	public static Image[] effect;
	public static String[][] item_add_name;
	public static int equip_trigger_block[];
	public static int fast_skill_button[], target, enemy_count, npc_count;
	public static int item_trigger[], item_trigger_delete[], item_trigger_delete_index[], item_trigger_delete_block[], item_trigger_delete_number[],item_trigger_block[];
	public static int timer[][], timer_trigger[][],item_trigger_index[], item_trigger_number[], npc_speed_mode[];
	public static int left_line[], right_line[], swap,skill_lvl[],k;
	public static Image craft_model_image[],lifebar,trof_image,craft_type_image[],buff_image[],minus,plus,fast_skill_icon[];		
	public static String quest_name[], quest_tip[], quest_need[][], dialog_list[];
	public static String d_dialog;
	public static String attr_text1[], attr_text2[], item_name[], item_type_text[];
	public static int anim;
	public static String dialog_name[];
	public static int movie_mode;
	public static int flee;
	public static Image npc_icon[], npc_image[], movie_image;
	public static int aim_x, aim_y,aim_mode, light_count, light_attr[][], light_time[], light_period;
	
	public static int loot_no_exit;
	public static Image[] enemy_image,hero_image[];
	public static Image cur;
	public static int npc_image_loaded[],craft_x[],craft_y[],craft_type[];
	public static RecordStore rs;
	public static int w_rain, w_light;
	public static int enemy_live[],enemy_timea[];

	public static Image smooth;
	public static int craft_count;
	public static Image null_bag;
	public static int npc_attack_time[], npc_attr[][];
	public static int[][] trade, trade_lvl, trade_q, trade_bonus[];
	public static int chest_x[],chest_y[],chest_type[];
	public static int chest_count;
	public static int[][] chest_attr;
	public static int[] chest_res;

	public static int[] IC;
	public static Image[] doll_image;
	public static int cur_trigger;
	public static Image chest_image;
	public static int a, b, a_object_count;
	public static int a_object_x[], a_object_frame[], a_object_delay[], a_object_max_frame[], a_object_period[], a_object_y[];
	public static Image a_object_image[][];
	public static int attack_time;
	public static int bag[][], bag_bonus[][][], bag_lvl[][], bag_q[][];
	public static int cd, cpx, cpy;
	public static String close_matrix[][];
	public static int condition_attr[][], craft_attr[][], craft_res[];
	public static int decay_buff[], decay_buff_time[], decay_buff_enemy[][];
	public static int i;
	public static int enemy_abil_cooldown[][], enemy_attr[][], enemy_buff_time[][][], enemy_buff_power[][][];
	public static int exit;
	public static int enemy_sx[], enemy_sy[], enemy_r[];
	public static String enemy_name[];
	public static int equip[], equip_bonus[][], equip_lvl[], equip_q[];
	public static int global_draw_period;
	public static int help[];
	public static int gold_loot_x[], gold_loot_y[];
	public static int hero_attr[];
	public static int indicator;
	public static int item_attr[][];
	public static int prev_trigger;
	public static int menu_select, menu_return, menu_count;
	public static int menu_check[], menu_max_n[], menu_load_trigger[], menu_min_n[], menu_n[], menu_type[], menu_trigger[];
	public static String menu_caption, menu_item[][], menu_text[];
	public static Image null_image, null_bag_red, object_loot_image, object_image[];
	public static int object_type[];
	public static int npc_run[];
	public static int press;
	public static int reputation[];
	public static int r;
	public static String q_text[];
	public static int pro_attr[][], quest_attr[][], quest_complete[], quest_get[], quest_progress[][];
	public static int rain_x[], rain_y[];
	public static String s, temp_s;
	public static int sell_mode;
	public static int skill_icon[];
	public static int trigger_cell[];
	public static int time_buff[], time_buff_enemy[][];
	public static Image web_image;
	public static int troop_count;
	public static Image troop_image[];

	public static void draw_point_label() throws Exception {
		if(point_label_period>0){
			// The image is drawn 15 pixels up and left of the label point, and shifted by the view
			// offset xm_p, ym_p into screen coordinates.
			G.drawImage(circle_label_image, point_label_x-15-xm_p, point_label_y-15-ym_p, Graphics.LEFT | Graphics.TOP);
		}
	}
	public static String its(int n) throws Exception {
		// Builds the decimal text of n, for example 42 gives "42".
		String s1=new StringBuffer().append(n).toString();
		return new String(s1);
	}
	public static int sti(String str) throws Exception {
		return S.parseInt(str);
	}
	// drops the low 12 bits of a fixed-point value, then converts it to int
	public static int kill_float(int value) throws Exception {
		temp_real=value;
		temp_real-=temp_real&0xfff;
		return F.tI(temp_real);
	}
	// i_cam==0: the view follows the camera point with inertia; otherwise it snaps to it
	public static void move_camera(int new_camx, int new_camy) throws Exception {
		int old_xm_p=xm_p;
		int old_ym_p=ym_p;
		camx=new_camx;
		camy=new_camy;
		if(i_cam==0){
			// The camera point may sit 120 to 160 pixels from the view origin without change;
			// outside that band the speed grows by 10 per call toward it.
			if(camx-xm_p<120) cam_speed_x-=10;
			else if(camx-xm_p>160) cam_speed_x+=10;
			if(camy-ym_p<120) cam_speed_y-=10;
			else if(camy-ym_p>160) cam_speed_y+=10;
		}else{
			// Snapping puts the camera point 120 pixels from the view origin; the speed below is
			// still applied afterwards, so the view can drift past that.
			xm_p=camx-120;
			ym_p=camy-120;
		}
		cam_speed_x=F.tI(F.M(F.fI(cam_speed_x), F.fI(0, 89999)));
		cam_speed_y=F.tI(F.M(F.fI(cam_speed_y), F.fI(0, 89999)));
		xm_p=F.tI(F.fI(xm_p)+F.D(F.fI(cam_speed_x), F.fI(10, 0)));
		ym_p=F.tI(F.fI(ym_p)+F.D(F.fI(cam_speed_y), F.fI(10, 0)));
		// a and b are shared statics, overwritten here with twice the view movement of this call;
		// other code using them loses its values.
		a=(xm_p-old_xm_p)*2;
		b=(ym_p-old_ym_p)*2;
		if(w_rain==-1){
			// shift the rain drops against the camera movement
			for(i=1;i<=20;i++){
				// The loop also overwrites the shared static i. It assumes rain_x and rain_y hold
				// at least 20 drops.
				rain_x[i-1]=F.tI(F.fI(rain_x[i-1]-a));
				rain_y[i-1]=F.tI(F.fI(rain_y[i-1]-b));
			}
		}
		xm_b=kill_float(F.D(F.fI(xm_p), F.fI(30, 0)));
		ym_b=kill_float(F.D(F.fI(ym_p), F.fI(30, 0)));
		// The block offsets are clamped to 0..21 horizontally and 0..18 vertically, so later
		// indexing by xm_b and ym_b stays in that range.
		if(xm_b<0) xm_b=0;
		if(ym_b<0) ym_b=0;
		if(xm_b>21) xm_b=21;
		if(ym_b>18) ym_b=18;
	}
}
