import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable{

	public static Random RNG; //declare RNG

	//global graphics
	public static Graphics              G;

	public static int                   a;
	public static int					b;
	public static int					c;
	public static int					d;
	public static int					i;
	public static int					j;
	public static int					k;
	public static int					temp;
	public static int					temp_real;

	//tile
	public static String				[][]close_matrix;

	//enemy
	public static Image					[]enemy_image;
	public static Image					[][]hero_image;
	public static Image					null_image;
	public static int					[]enemy_anim;
	public static int					[]enemy_timea;
	public static int					[]enemy_attack_time;
	public static int					[]enemy_run;
	public static int                   [][]enemy_attr;
	public static int                   []enemy_type;
	public static int                   []enemy_x;
	public static int                   []enemy_y;
	public static int                   []enemy_r;

	public static int					[][]time_buff_enemy;

	public static int					[]enemy_attack_cd;
	public static int					xm_p;
	public static int					ym_p;
	public static int                   target;
	public static int                   x;
	public static int                   y;

	//draw smooth effect
	public static Image					smooth;

	//loot
	public static int                   gold_loot_x[];
	public static Image					object_loot_image;
	public static Image					gold_loot_image;
	public static int					[]object_loot_lvl;
	public static int					object_loot_count;
	public static int					[]object_loot_time;
	public static int					[]object_loot_type;
	public static int					[]object_loot_x;
	public static int					[]object_loot_y;
	public static int                   gold_loot_y[];
	public static int					[]gold_loot_time;

	public static int					[][]item_attr;
	public static int                   []item_trigger;
	public static int                   []item_trigger_index;
	public static int                   []item_trigger_block;
	public static int                   []item_trigger_number;
	public static String				[]item_name;

	//NPC
	public static Image					[]npc_image;
	public static Image					[]npc_icon; //small npc picture
	public static Image					[]tile;//tile images
	public static int					[]npc_anim;
	public static int					[]multiply;
	public static int					[]npc_timea;
	public static int					[]npc_attack_time;
	public static int					[][]npc_attr;//NPC attributes
	public static int					[]npc_r;
	public static int					[]npc_run;
	public static int					[]npc_speed_mode;
	public static int                   []npc_x;
	public static int                   []npc_y;
	public static int					[]npc_type;

	//custom_text
	public static int					cur_trigger;
	public static int					prev_trigger;
	public static Image					[]icon;

	//effect
	public static Image					[]effect;

	public static String				s;
	public static int					bag[][];
	public static int					bag_lvl[][];
	public static int					bag_q[][];
	public static int					bag_bonus[][][];

	//global lcd image
	public static Image					temp_image;
	public static Image					troop_image[];

	public static void draw_enemy(final int type)
			throws Exception {

		a = type;

		// The walk cycle advances only while the enemy is not attacking and run is -1; every 5
		// ticks the pose steps through 1..4.
		if(enemy_attack_time[a-1] <= 0 & enemy_run[a-1] == -1)
			enemy_timea[a-1]++;

		if(enemy_timea[a-1] >= 5){

			enemy_timea[a-1] = 0;

			enemy_anim[a-1]++;

			if(enemy_anim[a-1] > 4)
				enemy_anim[a-1] = 1;

		}

		if(enemy_attack_cd[a-1] > 0)
			enemy_attack_cd[a-1]--;

		// A running attack timer forces pose 4 whatever the walk pose.
		if(enemy_attack_time[a-1] > 0){

			enemy_attack_time[a-1]--;

			temp = 4;

		}else if(enemy_anim[a-1] == 1){

			temp = 1;

		}else if(enemy_anim[a-1] == 2 | enemy_anim[a-1] == 4){

			temp = 2;

		}else if(enemy_anim[a-1] == 3){

			temp = 3;

		}

		// Frame index is 1-based and laid out as 16 frames per mob type (attribute 16) and 4 per
		// direction; e.g. pose 2, mob 3, direction 2 gives 2+32+4 = 38.
		temp =temp+16*(enemy_attr[(enemy_type[a-1]-1)][16-1]-1)+4*(enemy_r[a-1]-1);

		//enemy position is fixed-point, camera position is integer
		if(F.A(F.fI(xm_p)-enemy_x[a-1]+F.fI(120)) < F.fI(120) &
				F.A(F.fI(ym_p)-enemy_y[a-1]+F.fI(120)) < F.fI(160)){

			c = enemy_image[(temp)-1].getWidth()/2;
			d = enemy_image[(temp)-1].getHeight();

			if(a == target){

				G.setColor(255,0,0);

				G.drawArc(F.tI(enemy_x[a-1]-F.fI(xm_p))-15,F.tI(enemy_y[a-1]-F.fI(ym_p))-15,30,30,0,360);

			}

			G.drawImage(enemy_image[(temp)-1],F.tI(enemy_x[a-1]-F.fI(c)-F.fI(xm_p)),
			F.tI(enemy_y[a-1]-F.fI(d)-F.fI(ym_p)),Graphics.LEFT|Graphics.TOP);

		}

		if(time_buff_enemy[a-1][2-1] > 0)
			G.drawImage(effect[1-1],F.tI(enemy_x[a-1]-F.fI(15)-F.fI(xm_p)),
			F.tI(enemy_y[a-1]-F.fI(15)-F.fI(ym_p)),Graphics.LEFT|Graphics.TOP);

	}

	public static void draw_npc(final int m)
			throws Exception{

		// NPCs in speed mode -1 animate twice as fast by adding 2 per tick.
		if(npc_speed_mode[m-1] == -1)
			a = 2;
		else
			a = 1;

		if(npc_run[m-1] == -1)
			npc_timea[m-1]=npc_timea[m-1]+a;

		if(npc_timea[m-1] >= 5){

			npc_timea[m-1] = 0;

			npc_anim[m-1]++;

			if(npc_anim[m-1] > 4)
				npc_anim[m-1] = 1;

		}

		if(npc_anim[m-1] == 1){

			temp = 1;

		}else if(npc_anim[m-1] == 2 | npc_anim[m-1] == 4){

			temp = 2;

		}else if(npc_anim[m-1] == 3){

			temp = 3;

		}

		// NPC frames are 12 per NPC type and 3 per direction, with no attack pose; e.g. pose 3,
		// type 2, direction 4 gives 3+12+9 = 24.
		temp =temp+12*(npc_attr[npc_type[m-1]-1][1-1]-1) + 3*(npc_r[m-1]-1);

		// Unlike enemies, NPC and loot positions are plain integers, so they are converted to
		// fixed-point only for the range test and drawn without conversion.
		if(F.A(F.fI(xm_p-npc_x[m-1]+120)) < F.fI(120) &
				F.A(F.fI(ym_p-npc_y[m-1]+120)) < F.fI(160)){

			G.drawImage(npc_image[(temp)-1],(npc_x[m-1]-12-xm_p),(npc_y[m-1]-24-ym_p),Graphics.LEFT|Graphics.TOP);

		}

		if(npc_attack_time[m-1] > 0){

			G.drawImage(smooth,(npc_x[m-1]-15-xm_p),(npc_y[m-1]-30-ym_p),Graphics.LEFT|Graphics.TOP);
			npc_attack_time[m-1]--;

		}

	}

	public static void load_icon() throws Exception{

		//1-30,31-60,61-90

		temp_image = Image.createImage("/icon/icon_block01.png");

		for(i = 1;i <= 3;i++){
			for(j = 1;j <= 10;j++){

				// Each sheet is 10 columns by 3 rows of 30x30 icons; sheet 1 fills slots 1-30,
				// sheet 2 fills 31-60, sheet 3 fills 61-90.
				icon[j+(i-1)*10-1] = S.ii(temp_image,(j-1)*30,(i-1)*30,
					(30),(30));//30*30 icon

			}
		}

		temp_image = Image.createImage("/icon/icon_block02.png");

		for(i = 1;i <= 3;i++){
			for(j = 1;j <= 10;j++){

				icon[j+(i-1)*10+30-1] = S.ii(temp_image,(j-1)*30,(i-1)*30,
					(30),(30));//30*30 icon

			}
		}

		temp_image = Image.createImage("/icon/icon_block03.png");

		for(i = 1;i <= 3;i++){
			for(j = 1;j <= 10;j++){

				icon[j+(i-1)*10+60-1] = S.ii(temp_image,(j-1)*30,(i-1)*30,
					(30),(30));//30*30 icon

			}
		}

		temp_image = null_image;

	}

	public static void clear_icon() throws Exception{

		for(i = 1;i <= 90;i++){

			icon[i-1] = null_image;

		}

	}

	public static void load_mob_image(final int m) throws Exception{

		// Builds a two-digit number, e.g. m = 7 gives "07" and m = 12 gives "12".
		s = new String("");

		if(m < 10) {

		   s = new String(""+'0');

		}

		s = new String(s+(its(m)));

		String n = new String(s);

		temp_image = Image.createImage("/mob/mob_block"+n+".png");

		a = temp_image.getWidth()/4;
		b = temp_image.getHeight()/4;


		for(i = 1;i <= 4;i++){
			for(j = 1;j <= 4;j++){

				// Sheet is cut into a 4x4 grid of equal cells; mob m owns slots 16*(m-1)+1 to
				// 16*m, the same layout draw_enemy reads from.
				enemy_image[j+(i-1)*4+16*(m-1)-1] =
				S.ii(temp_image,(j-1)*a,(i-1)*b,
				a,b);

				//make the top-left pixel colour transparent
				temp = Lib_alpha.getcolor(enemy_image[j+(i-1)*4+16*(m-1)-1],0,0);
				// The top-left pixel's colour is treated as the background key for the whole
				// frame.
				enemy_image[j+(i-1)*4+16*(m-1)-1]=Lib_alpha.replacecolor(enemy_image[j+(i-1)*4+16*(m-1)-1],temp,0);

			}
		}

		temp_image = null_image;

	}

	public static void clear_mob_image(final int m) throws Exception{

		for(i = 1;i <= 4;i++){
			for(j = 1;j <= 4;j++){

				enemy_image[j+(i-1)*4+16*(m-1)-1] = null_image;

			}
		}

	}

	public static void clear_memory() throws Exception{

		// Mobs 1 to 15 are cleared, so enemy_image is expected to hold 240 frames.
		for(k=1;k<=15;k++)
			clear_mob_image(k);

		clear_icon();

		for(i = 1;i <= 50;i++){

			tile[i-1] = null_image;

		}

		for(i = 1;i <= 5;i++){

			troop_image[i-1] = null_image;

		}

		for(i = 1;i <= 10;i++){

			npc_icon[i-1] = null_image;

		}

		for(i = 1;i <= 4;i++){
		for(j = 1;j <= 4;j++){

			hero_image[j-1][i-1] = null_image;

		}
		}

	}

	//loot
	public static void draw_loot() throws Exception{

		for(i = 1;i <= 20;i++){

			if(object_loot_time[i-1] > 0){

				object_loot_time[i-1]--;

				if(F.A(F.fI(xm_p-object_loot_x[i-1]+120)) < F.fI(120) &
						F.A(F.fI(ym_p-object_loot_y[i-1]+120)) < F.fI(160)){

					G.drawImage(object_loot_image,object_loot_x[i-1]-15/2-xm_p,
					object_loot_y[i-1]-15-ym_p,Graphics.LEFT|Graphics.TOP);

				}

			}

		}

	}

	public static void draw_gold_loot() throws Exception{

		for(i = 1;i <= 20;i++){

			if(gold_loot_time[i-1] > 0){

				gold_loot_time[i-1]--;

				if(F.A(F.fI(xm_p-gold_loot_x[i-1]+120)) < F.fI(120) &
						F.A(F.fI(ym_p-gold_loot_y[i-1]+120)) < F.fI(160)){

					G.drawImage(gold_loot_image,gold_loot_x[i-1]-15/2-xm_p,
					gold_loot_y[i-1]-15-ym_p,Graphics.LEFT|Graphics.TOP);

				}

			}

		}

	}

	public static void create_loot(final int xa,final int ya,
			final int type,final int lvl) throws Exception{

		// Loot slots are reused round-robin from 1 to 20; when the buffer is full the oldest slot
		// is overwritten.
		object_loot_count++;

		if(object_loot_count > 20)
			object_loot_count = 1;

		object_loot_x[object_loot_count-1] = xa;
		object_loot_y[object_loot_count-1] = ya;

		object_loot_type[object_loot_count-1] = type;

		object_loot_lvl[object_loot_count-1] = lvl;

		// Loot stays on the ground for 1000 draw calls, one tick per draw_loot.
		object_loot_time[object_loot_count-1] = 1000;

	}

	//if qty equal -1, then random it
	//so total is 3 maximum

	//a bonus >= 0 is used as given, a negative one is randomized

	public static int get_item(final int item,final int lvl,int qty,
			final int b1,
			final int b2,
			final int b3,
			final int b4,
			final int b5) throws Exception{

		boolean vacant = true;
		int finalx = 0;
		int finaly = 0;

		int work_ra;
		int work_rb;
		int work_rd;
		int work_re;

		int [] max_int = new int[50];
		int max_index = 0;
		int result = 0;


		//collect the bonuses that can be rolled
		for(work_ra = 1;work_ra <= 40;work_ra++){

			if(multiply[work_ra-1] > 0){

				max_index++;

				max_int[max_index-1] = work_ra;

			}

		}
		//search bag

		refresh_close_matrix();

		boolean loop = true;

		for(work_rd = 8;work_rd >= 1;work_rd--){
			for(work_re = 8;work_re >= 1;work_re--){

				vacant = true;

				for(work_ra = 0;work_ra <= item_attr[(item-1)][23-1]-1;work_ra++){
					for(work_rb = 0;work_rb <= item_attr[(item-1)][22-1]-1;work_rb++){

						// A footprint cell past row or column 8 is never read and instead marks
						// the spot as not vacant, which keeps close_matrix indexing in bounds.
						if(work_rd+work_ra <= 8 & work_re+work_rb <= 8){

							if(close_matrix[work_rd+work_ra-1][work_re+work_rb-1].compareTo("") != 0)
								vacant = false;

						}

						if(work_rd+work_ra > 8 | work_re+work_rb > 8){

							vacant = false;

						}

					}

				}

				// Scan runs from 8 down to 1 and keeps the last vacant fit, so the chosen cell is
				// the lowest row and column where the item fits.
				if(vacant == loop){

					finalx = work_re;
					finaly = work_rd;

				}

			}
		}

		if(finalx != 0){

			create_float(item_name[item-1],F.tI(x),F.tI(y),4);

			bag[(finaly)-1][(finalx)-1] = item;

			bag_lvl[(finaly)-1][(finalx)-1] = lvl;

			temp = 0;

			if(qty == -1){

				qty = 0;
				temp = 0;

				if(item_attr[(item-1)][5-1] == 1){
				//if can stack

					for(work_ra = 1;work_ra <= 3;work_ra++){

						// Stackable items get up to 3 extra: each roll succeeds with chance 1 in
						// 5, and the first failure sets temp so later rolls add nothing.
						if(((RNG.nextInt() & Integer.MAX_VALUE) % (5) == 0) & temp == 0){

							qty++;

						}else{

							temp = 1;

						}

					}

				}

			}

			// The placement block runs for every trigger slot whose block flag is 0, so bonuses
			// may be rolled again more than once for the same cell.
			for(b = 1;b <= 10;b++){

				//search for trigger

				if(item_trigger_block[b-1] == 0){

					bag_q[(finaly)-1][(finalx)-1] = qty;

					if(item_attr[(item-1)][6-1] == 0){

						if(b1 >= 0){//know specific bonus

							bag_bonus[finaly-1][finalx-1][1-1] = b1;

						}else{

							//randomize
							bag_bonus[finaly-1][finalx-1][1-1] =
							max_int[(RNG.nextInt() & Integer.MAX_VALUE) % (max_index)+1-1];

						}

					}

					if(item_attr[(item-1)][9-1] == 0){

						if(b2 >= 0){//know specific bonus

							bag_bonus[finaly-1][finalx-1][2-1] = b2;

						}else{

							bag_bonus[finaly-1][finalx-1][2-1] =
							max_int[(RNG.nextInt() & Integer.MAX_VALUE) % (max_index)+1-1];

						}

					}

					if(item_attr[(item-1)][12-1] == 0){

						if(b3 >= 0){//know specific bonus

							bag_bonus[finaly-1][finalx-1][3-1] = b3;

						}else{

							bag_bonus[finaly-1][finalx-1][3-1] =
							max_int[(RNG.nextInt() & Integer.MAX_VALUE) % (max_index)+1-1];

						}

					}

					if(item_attr[(item-1)][15-1] == 0){

						if(b4 >= 0){//know specific bonus

							bag_bonus[finaly-1][finalx-1][4-1] = b4;

						}else{

							bag_bonus[finaly-1][finalx-1][4-1] =
							max_int[(RNG.nextInt() & Integer.MAX_VALUE) % (max_index)+1-1];

						}

					}

					if(item_attr[(item-1)][18-1] == 0){

						if(b5 >= 0){//know specific bonus

							bag_bonus[finaly-1][finalx-1][5-1] = b5;

						}else{

							bag_bonus[finaly-1][finalx-1][5-1] =
							max_int[(RNG.nextInt() & Integer.MAX_VALUE) % (max_index)+1-1];

						}

					}

					result = -1;

				}

				//run trigger

				if(item_trigger[b-1] == item){

					// The current trigger is saved and reloaded afterwards so an item trigger runs
					// without losing the active trigger set.
					prev_trigger = cur_trigger;

					load_trigger(item_trigger_number[b-1]); //change trigger

					run_trigger(item_trigger_index[b-1]);

					cur_trigger = prev_trigger;

					load_trigger(cur_trigger);

				}

			}

		}

		// Returns -1 only when the item was placed and some trigger slot had block flag 0;
		// otherwise 0, which callers treat as not picked up.
		return result;

	}

	public static void pick_item() throws Exception{

		a = 999;
		b = 0;

		for(i = 1;i <= 20;i++){

			if(object_loot_time[i-1] > 0){
			// Distance is approximated as the absolute half-sum of the x and y offsets, not a true
			// distance; pickup needs it below 15 and picks the nearest such loot.
			if(F.A(F.D(x-F.fI(object_loot_x[i-1])+(y-F.fI(object_loot_y[i-1])),F.fI(2,0))) < F.fI(a)){
			if(F.A(F.D(x-F.fI(object_loot_x[i-1])+(y-F.fI(object_loot_y[i-1])),F.fI(2,0))) < F.fI(15)){

				a = F.tI(F.A(F.D(x-F.fI(object_loot_x[i-1])+(y-F.fI(object_loot_y[i-1])),F.fI(2,0))));
				b = i;

			}
			}
			}

		}


		if(b != 0){
		// Loot is always picked with a random quantity and fixed bonus 0 in all five slots; it
		// stays on the ground if get_item returns 0.
		if(get_item(object_loot_type[b-1],object_loot_lvl[b-1],-1,0,0,0,0,0) != 0){

		object_loot_time[b-1] = 0;

		//flash the screen
		G.setColor(255,255,0);
		G.fillRect(0,0,240,320);

		}
		}

	}

	public static int get_item_lvl(final int n, final int lvl) throws Exception{

		//call it, we can get true level

		//scale by the multiplier of the given grade
		if(lvl == 1)
			temp_real = F.M(F.fI(n),F.fI(1,0));

		if(lvl == 2)
			temp_real = F.M(F.fI(n),F.fI(1,29999));

		if(lvl == 3)
			temp_real = F.M(F.fI(n),F.fI(1,60000));

		if(lvl == 4)
			temp_real = F.M(F.fI(n),F.fI(2,0));

		if(lvl == 5)
			temp_real = F.M(F.fI(n),F.fI(3,0));

		return F.tI(temp_real);

	}

	//difference of the true levels of two items

	public static int equal_item(final int a,final int a_lvl,final int b,final int b_lvl) throws Exception{

		int big_a, big_b;
		big_a = big_b = 0;

		big_a = get_item_lvl((a),a_lvl);

		big_b = get_item_lvl((b),b_lvl);

		// Positive when the first item's scaled level is higher.
		return big_a-big_b;

	}

}
