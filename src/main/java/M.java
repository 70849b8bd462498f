import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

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
	public static void flash_random_color() throws Exception {
		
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
	public static int fireball_x, fireball_damage, fireball_target, fireball_y;
	
	public static int temp, temp_real;
	public static int flash_fear,flash_poison,flash_food,flash_time, gamer_pause;
	public static int camx, camy, cam_npc,i_cam, x, y, xm_p,ym_p, xm_b,ym_b, timea,blue_light_frame,view_world,earthshake, cam_speed_x, cam_speed_y;
	public static int map_col[][], map[][], pointx[][], pointy[][],d, point_trigger[][], trigger_attr[][];
	public static int cam_type, live, key, point_label_x, point_label_y, point_label_there, point_label_period, blue_light_x, blue_light_y, c, resize_window,frmt,sound_on;
	public static int tileset,sely,selx,sort_index;
	public static Image tile[], c_image[][];
	public static int sorted, sort_matrix[], sort_matrix_type[];
	public static int gold,xp,level, fear, mana, energy, food, poison, const_fear, const_speed, lvl,auto_attack,help_on;
	public static Image ilive,ifood,ipoison,ifear,imana,ienergy,ixp,ipanel;

	public static int loot[][], loot_bonus[][][],loot_q[][],npc_x[],npc_y[],npc_trade[],npc_type[],loot_attr[][],loot_lvl[][],npc_r[],npc_timea[],npc_anim[];
	public static int object_count, object_loot_count, object_x[], object_y[], object_loot_x[], object_loot_y[], object_loot_type[], object_loot_time[];
	public static int object_loot_lvl[];
	public static int sort_count;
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

	public static int[] loop_counter;
	public static Image[] doll_image;
	public static int cur_trigger;
	public static Image chest_image;
	public static int a, b, a_object_count;
	public static int a_object_x[], a_object_frame[], a_object_delay[], a_object_max_frame[], a_object_period[], a_object_y[];
	public static Image a_object_image[][];
	public static int attack_time;
	public static int bag[][], bag_bonus[][][], bag_lvl[][], bag_q[][];
	public static int cd, cam_point_x, cam_point_y;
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
		return new StringBuffer().append(n).toString();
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
public static void move_char() throws Exception {
        int extra_dmg1 = 0;
        int extra_dmg2 = 0;
        int speed = 0;

        a = 0; b = 0;

        // === КЛАВИШИ УПРАВЛЕНИЯ ===
        if ((gamer_pause != 0 ? 0 : 255) != 0) {

            // Проверки клавиш (без логических операторов)
            if (((KP == 50 ? 255 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == 1 ? 255 : 0)) != 0) {
                b = -1; r = 1;
            }
            // The checks run in order, so if more than one direction matches, the last matching
            // one decides r. A and b can both end up nonzero.
            if (((KP == 52 ? 255 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == 2 ? 255 : 0)) != 0) {
                a = -1; r = 4;
            }
            if (((KP == 54 ? 255 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == 5 ? 255 : 0)) != 0) {
                a = 1; r = 2;
            }
            if (((KP == 56 ? 255 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == 6 ? 255 : 0)) != 0) {
                b = 1; r = 3;
            }
        }

        // === ДВИЖЕНИЕ ПРИ БЕГСТВЕ ===
        if ((flee != -1 ? 0 : 255) != 0) {
            if ((r != 1 ? 0 : 255) != 0) {
                b = -1;
            }
            if ((r != 2 ? 0 : 255) != 0) {
                a = 1;
            }
            if ((r != 3 ? 0 : 255) != 0) {
                b = 1;
            }
            if ((r != 4 ? 0 : 255) != 0) {
                a = -1;
            }
        }

        // === СКОРОСТЬ БЕГА ===
        if ((speed_run_mode != -1 ? 0 : 255) != 0) {
            speed = 2;
        }
        if ((speed_run_mode != 0 ? 0 : 255) != 0) {
            speed = 1;
        }

        // === АНИМАЦИЯ ===
        if (((a == 0 ? 0 : 255) | (b == 0 ? 0 : 255)) != 0) {
            timea += 1 * speed;
            // Anim cycles 1..4, advancing every 4 ticks at speed 1 and every 2 ticks at speed 2.
            if ((timea >= 4 ? 255 : 0) != 0) {
                timea = 0; anim++;
                if ((anim > 4 ? 255 : 0) != 0) {
                    anim = 1;
                }
            }
            energy = energy - 1 * speed * speed;
            food += 1 * speed * speed;
        } else {
            energy = energy + 5 + lvl;
        }

        // The target cell is taken from the intended step before the time_buff check below clears
        // a and b.
        c = kill_float(F.D(x + F.M(F.fI(a), F.fI(2, 0)), F.fI(10, 0)));
        d = kill_float(F.D(y + F.M(F.fI(b), F.fI(2, 0)), F.fI(10, 0)));

        // While time_buff[0] is positive, the step is cancelled and draw_char shows web_image.
        if ((time_buff[1 - 1] > 0 ? 255 : 0) != 0) {
            a = 0; b = 0;
        }

        // === ЭНЕРГИЯ ===
        temp_real = F.D(F.M(F.fI(energy), F.fI(1, 0)), F.fI(hero_attr[13 - 1]));

        if ((energy > hero_attr[13 - 1] ? 255 : 0) != 0) {
            energy = hero_attr[13 - 1];
        }
        if ((energy < 0 ? 255 : 0) != 0) {
            energy = 0;
        }

        // === ДВИЖЕНИЕ ПО СВОБОДНОЙ КЛЕТКЕ ===
        if ((map_col[c + 1 - 1][d + 1 - 1] != 0 ? 0 : 255) != 0) {
            if ((const_speed != 0 ? 0 : 255) != 0) {
                x += F.M(F.M(F.M(F.fI(a), temp_real), F.fI(speed)), F.fI(1, 50000));
                y += F.M(F.M(F.M(F.fI(b), temp_real), F.fI(speed)), F.fI(1, 50000));
            } else {
                x += F.fI(a * const_speed);
                y += F.fI(b * const_speed);
            }
        }

        // === АТАКА ===
        if (((auto_attack != -1 ? 0 : 255) | (gamer_pause != 0 ? 0 : 255)) != 0) {
            // An attack fires only when the cooldown cd has reached 0 or below.
            if ((((KP == 53 ? 255 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == 8 ? 255 : 0) | (auto_attack != -1 ? 0 : 255)) & (cd > 0 ? 0 : 255)) != 0) {
                target = get_target();

                // расстояние до цели
                b = 999;
                if ((target == 0 ? 0 : 255) != 0) {
                    b = F.tI(F.D(F.A(x - enemy_x[target - 1]) + F.A(y - enemy_y[target - 1]), F.fI(2, 0)));
                }

                // Only a target at distance below 25 takes damage.
                if ((target == 0 ? 0 : 255) != 0) {
                    if (((enemy_live[target - 1] > 0 ? 255 : 0) & (b < 25 ? 255 : 0)) != 0) {

                        // множитель от страха
                        int fear_factor = F.fI(1) - F.D(F.fI(fear + const_fear), F.M(F.fI(hero_attr[36 - 1]), F.fI(1, 0)));

                        // === РАСЧЕТ УРОНА ===
                        int phys_dmg = F.M(F.M(F.M(F.fI(hero_attr[6 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_share(F.fI(enemy_attr[enemy_type[target - 1] - 1][22 - 1]), F.fI(100, 0)));
                        int elem_dmg = F.M(F.M(F.M(F.fI(hero_attr[43 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_share(F.fI(enemy_attr[enemy_type[target - 1] - 1][23 - 1]), F.fI(100, 0)));
                        extra_dmg1 = F.M(F.fI(0) + F.M(F.M(F.fI(hero_attr[44 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_share(F.fI(enemy_attr[enemy_type[target - 1] - 1][24 - 1]), F.fI(100, 0)));
                        extra_dmg2 = F.M(F.fI(0) + F.M(F.M(F.fI(hero_attr[45 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_share(F.fI(enemy_attr[enemy_type[target - 1] - 1][25 - 1]), F.fI(100, 0)));
                        // Each damage part is the hero stat times fear_factor times (1 +
                        // hero_attr[33]/100), reduced by the matching enemy resistance from
                        // columns 22..25.
                        int damage = phys_dmg + elem_dmg + extra_dmg1 + extra_dmg2;

                        int crit = 0;
                        int miss = 0;

                        // === ПРОВЕРКА УВОРОТА ===
                        if (((F.M(get_share(F.fI(enemy_attr[enemy_type[target - 1] - 1][3 - 1]), F.fI(100, 0)), F.fI(100, 0)) <= F.fI((RNG.nextInt() & Integer.MAX_VALUE) % 100) ? 0 : -1)
                                & (F.M(F.M(get_share(F.fI(hero_attr[9 - 1]), F.fI(100, 0)), F.fI(100, 0)), fear_factor) >= F.fI((RNG.nextInt() & Integer.MAX_VALUE) % 100) ? 0 : -1)) != 0) {
                            miss = -1;
                            damage = F.fI(0);
                        }

                        // === ПРОВЕРКА КРИТИЧЕСКОГО УДАРА ===
                        if (((F.M(F.fI(hero_attr[5 - 1]), fear_factor) <= F.fI((RNG.nextInt() & Integer.MAX_VALUE) % 100) ? 0 : -1) & (miss == 0 ? 255 : 0)) != 0) {
                            crit = -1;
                            damage = F.M(damage, F.fI(1, 50000));
                        }

                        // === ПРОВЕРКА ЭФФЕКТА РАСПАДА ===
                        if ((miss == 0 ? 255 : 0) != 0) {
                            // B is reused as the loop counter here. Enemy columns 27..36 hold five
                            // (kind, strength) pairs. Kind 2 adds its strength to decay_buff[0].
                            for (b = 1; b <= 5; b += 1) {
                                if ((enemy_attr[enemy_type[target - 1] - 1][27 + (b - 1) * 2 - 1] == 2 ? 255 : 0) != 0) {
                                    decay_buff[1 - 1] += F.fI(enemy_attr[enemy_type[target - 1] - 1][28 + (b - 1) * 2 - 1]);
                                    // The timer is set to 25 only when it has run out, so repeated
                                    // hits stack strength without extending the duration.
                                    if ((decay_buff_time[1 - 1] <= 0 ? 255 : 0) != 0) {
                                        decay_buff_time[1 - 1] = 25;
                                    }
                                }
                            }
                        }

                        enemy_live[target - 1] = F.tI(F.fI(enemy_live[target - 1]) - damage);
                        // Blood lands at a random offset of up to 10 in each direction from the
                        // enemy.
                        create_blood(F.tI(enemy_x[target - 1] + F.fI(10) - F.fI((RNG.nextInt() & Integer.MAX_VALUE) % 21)), F.tI(enemy_y[target - 1] + F.fI(10) - F.fI((RNG.nextInt() & Integer.MAX_VALUE) % 21)));

                        attack_time = 3;
                        cd = F.tI(F.D(F.M(F.fI(hero_attr[4 - 1]), F.fI(2, 50000)), F.D(F.fI(hero_attr[11 - 1]), F.fI(100, 0)) + F.fI(1, 0)));

                        s = new String(its(F.tI(damage)));
                        if ((crit == -1 ? 255 : 0) != 0) {
                            // Char 33 is '!', which marks a critical hit.
                            s = new String(s + (char) 33);
                        }
                        // A miss replaces the number text, so the '!' is never shown on a miss.
                        if ((miss == -1 ? 255 : 0) != 0) {
                            s = new String("\u043f\u0440\u043e\u043c\u0430\u0445");
                        }

                        create_float(s, F.tI(x), F.tI(y), 2);
                    } else {
                        create_float("\u0421\u043b\u0438\u0448\u043a\u043e\u043c \u0434\u0430\u043b\u0435\u043a\u043e", F.tI(x), F.tI(y), 1);
                    }
                }
            }
        }

        // === ПЕРЕЗАРЯДКА ===
        if ((cd > 0 ? 255 : 0) != 0) {
            cd--;
        }
    }
public static void draw_world() throws Exception {
        // Clears the full 240x320 screen before the tiles are drawn.
        G.setColor(0, 0, 0);
        G.fillRect(0, 0, 240, 320);

        // 12 rows by 9 columns of 30-pixel tiles (270x360) cover the 240x320 screen even when
        // scrolled by a partial tile. Tile ids in map are 1-based, and anchor 20 is TOP|LEFT.
        for (i = 1; i <= 12; i += 1) {
            for (j = 1; j <= 9; j += 1) {
                G.drawImage(tile[map[j + xm_b - 1][i + ym_b - 1] - 1], (j - 1) * 30 - xm_p + xm_b * 30, (i - 1) * 30 - ym_p + ym_b * 30, 20);
                // During an earthshake each tile is drawn a second time, offset by a random -2..2
                // pixels on each axis.
                if ((earthshake != -1 ? 0 : 255) != 0) {
                    a = (RNG.nextInt() & Integer.MAX_VALUE) % 5 - 2;
                    b = (RNG.nextInt() & Integer.MAX_VALUE) % 5 - 2;
                    G.drawImage(tile[map[j + xm_b - 1][i + ym_b - 1] - 1], (j - 1) * 30 - xm_p + xm_b * 30 + a, (i - 1) * 30 - ym_p + ym_b * 30 + b, 20);
                }
            }
        }
    }
public static void draw_char() throws Exception {
        // Temp is a vertical bob offset from the animation frame; an attack overrides it with 4.
        if ((anim != 1 ? 0 : 255) != 0) {
            temp = 1;
        } else if (((anim != 2 ? 0 : 255) | (anim != 4 ? 0 : 255)) != 0) {
            temp = 0;
        } else if ((anim != 3 ? 0 : 255) != 0) {
            temp = -1;
        }

        if ((attack_time > 0 ? 255 : 0) != 0) {
            attack_time--;
            temp = 4;
        }

        // The layer order depends on facing, so that the layers of c_image[0] and [1] fall behind
        // or in front of layers [3] and [2].
        if (((r != 4 ? 0 : 255) | (r != 1 ? 0 : 255)) != 0) {
            G.drawImage(c_image[1 - 1][r - 1], F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p + temp, 20);
        }

        if (((r != 2 ? 0 : 255) | (r != 1 ? 0 : 255)) != 0) {
            G.drawImage(c_image[2 - 1][r - 1], F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p + temp, 20);
        }

        G.drawImage(c_image[4 - 1][r - 1], F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p + temp, 20);
        G.drawImage(c_image[3 - 1][r - 1], F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p + temp, 20);

        if (((r != 2 ? 0 : 255) | (r != 3 ? 0 : 255)) != 0) {
            G.drawImage(c_image[1 - 1][r - 1], F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p + temp, 20);
        }
        if (((r == 2 ? 0 : 255) & (r == 1 ? 0 : 255)) != 0) {
            G.drawImage(c_image[2 - 1][r - 1], F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p + temp, 20);
        }

        // The attack and web overlays are drawn without the bob offset.
        if ((attack_time > 0 ? 255 : 0) != 0) {
            G.drawImage(smooth, F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p, 20);
        }
        if ((time_buff[1 - 1] > 0 ? 255 : 0) != 0) {
            G.drawImage(web_image, F.tI(x) - 15 - xm_p, F.tI(y) - 30 - ym_p, 20);
        }

        if ((decay_buff[1 - 1] > F.fI(0) ? 255 : 0) != 0) {
            // While decay is active, 10 random green-tinted pixels are drawn within about 10
            // pixels of the hero each frame.
            for (temp = 1; temp <= 10; temp += 1) {
                G.setColor(((RNG.nextInt() & Integer.MAX_VALUE) % 56), 255, ((RNG.nextInt() & Integer.MAX_VALUE) % 61));
                G.fillRect(F.tI(x) - xm_p - (RNG.nextInt() & Integer.MAX_VALUE) % 21 + 10, F.tI(y) - ym_p - (RNG.nextInt() & Integer.MAX_VALUE) % 21 + 10, 1, 1);
            }
        }
    }
public static void npc_process() throws Exception {
        int npc_index = 0;

        for (npc_index = 1; npc_index <= npc_count; npc_index += 1) {

            // === ОПРЕДЕЛЕНИЕ НАПРАВЛЕНИЯ НПС ===
            a = 0; b = 0;
            if ((npc_r[npc_index - 1] != 1 ? 0 : 255) != 0) {
                b = -1;
            } else if ((npc_r[npc_index - 1] != 2 ? 0 : 255) != 0) {
                a = 1;
            } else if ((npc_r[npc_index - 1] != 3 ? 0 : 255) != 0) {
                b = 1;
            } else if ((npc_r[npc_index - 1] != 4 ? 0 : 255) != 0) {
                a = -1;
            }

            // === ПРОВЕРКА НА БЕГ ===
            if ((npc_run[npc_index - 1] != 0 ? 0 : 255) != 0) {
                a = 0; b = 0;
            }

            // === ПРОВЕРКА РЕЖИМА СКОРОСТИ ===
            if ((npc_speed_mode[npc_index - 1] != -1 ? 0 : 255) != 0) {
                a *= 3;
                b *= 3;
            }

            // === ПЕРЕМЕЩЕНИЕ НПС ===
            npc_x[npc_index - 1] += a;
            npc_y[npc_index - 1] += b;

            // === ДИАЛОГ ПО НАЖАТИЮ ===
            if ((((KP == 53 ? 255 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == 8 ? 255 : 0)) & (F.A(x - F.fI(npc_x[npc_index - 1])) < F.fI(15) ? 255 : 0) & (F.A(y - F.fI(npc_y[npc_index - 1])) < F.fI(15) ? 255 : 0) & (press == 0 ? 255 : 0)) != 0) {
                // Only NPC types with a nonzero attribute 2 trade, and that value is passed to
                // show_trade.
                if ((npc_attr[npc_type[npc_index - 1] - 1][2 - 1] != 0 ? 255 : 0) != 0) {
                    c = F.tI(F.A(x - F.fI(npc_x[npc_index - 1])));
                    d = F.tI(F.A(y - F.fI(npc_y[npc_index - 1])));

                    // НПС поворачивается к игроку
                    if (((c < d ? 255 : 0) & (y < F.fI(npc_y[npc_index - 1]) ? 255 : 0)) != 0) npc_r[npc_index - 1] = 1;
                    else if (((c < d ? 255 : 0) & (y > F.fI(npc_y[npc_index - 1]) ? 255 : 0)) != 0) npc_r[npc_index - 1] = 3;
                    else if (((c > d ? 255 : 0) & (x > F.fI(npc_x[npc_index - 1]) ? 255 : 0)) != 0) npc_r[npc_index - 1] = 2;
                    else if (((c > d ? 255 : 0) & (x < F.fI(npc_x[npc_index - 1]) ? 255 : 0)) != 0) npc_r[npc_index - 1] = 4;

                    // Redraws the turned NPC before the modal dialog takes over the screen.
                    draw_all();
                    press = -1;

                    show_dialog(1, "Здравствуйте! Поторгуемся?", 0, 2);
                    menu_caption = new String("Чего желаете?");
                    menu_count = 3;
                    menu_type[1 - 1] = 1;
                    menu_text[1 - 1] = "Купить";
                    menu_type[2 - 1] = 1;
                    menu_text[2 - 1] = "Продать";
                    menu_type[3 - 1] = 1;
                    menu_text[3 - 1] = "Мне пора!";
                    show_menu();
                    // Set again after the menu so the key that closed it does not reopen the
                    // dialog.
                    press = -1;

                    if ((menu_select == 1 ? 255 : 0) != 0) {
                        show_trade(npc_attr[npc_type[npc_index - 1] - 1][2 - 1]);
                    }
                    if ((menu_select == 2 ? 255 : 0) != 0) {
                        // Sell_mode is set to -1 so that show_bag opens for selling.
                        sell_mode = -1;
                        show_bag();
                        sell_mode = 0;
                    }
                }
            }
        }
    }
    
public static void enemy_process(int n) throws Exception {
    
          int slot=0;
          int bounds[]=new int[10],armor=0,armor_46=0,armor_47=0,armor_48=0;
          a=0;b=0;c=1;
          // Ability cooldowns are decremented without a floor, so they go negative and the <=0
          // test still holds.
          while(5>=c){--enemy_abil_cooldown[n-1][c-1];++c;}
          c=1;
          while(5>=c){if(time_buff_enemy[n-1][c-1]>0){--time_buff_enemy[n-1][c-1];}++c;}
          
          // abilities of type 3 give the enemy a haste buff
          temp=1;
          while(5>=temp){
            // Columns 27/28 onward hold five ability pairs of type and duration in seconds; *25
            // converts to ticks. Type 3 gives self haste, with a 15 s cooldown.
            if ((enemy_attr[enemy_type[n-1]-1][27+(temp-1)*2-1]==3) && (enemy_abil_cooldown[n-1][temp-1]<=0)){time_buff_enemy[n-1][2-1]=enemy_attr[enemy_type[n-1]-1][28+(temp-1)*2-1]*25; enemy_abil_cooldown[n-1][temp-1]=15*25;}
            ++temp;
          }
          
          if (enemy_r[n-1]==1){b=-1;} else {if (enemy_r[n-1]==2){a=1;} else {if (enemy_r[n-1]==3){b=1;} else {if (enemy_r[n-1]==4){a=-1;}}}}
          
          // diagonal movement is slowed down
          int speed;
          // A diagonal step uses 0.69999 instead of 1.0, roughly 1/sqrt(2), so both axes together
          // move about one unit.
          if ((a!=0) && (b!=0)) {speed=F.fI(0,69999);} else {speed=F.fI(1,0);}
          
          if (enemy_run[n-1]==0){a=0;b=0;}
          
          // The tile probed is the one two pixels ahead in the facing direction, in 10-pixel
          // cells; hitting a -1 cell picks a new random direction and halts this tick.
          c=kill_float(F.D(enemy_x[n-1]+F.fI(a*2),F.fI(10,0)))+1;
          d=kill_float(F.D(enemy_y[n-1]+F.fI(b*2),F.fI(10,0)))+1;

          if (map_col[c-1][d-1]==-1){enemy_r[n-1]=(RNG.nextInt()&(-1>>>1))%4+1; a=0;b=0;}
          
          c=F.tI( F.A(x-enemy_x[n-1])); d=F.tI( F.A(y-enemy_y[n-1]));
          
          // Chase only within 100 pixels on each axis, while the hero is alive, and when is_view
          // returns -1 (line of sight).
          if ((c<=100) && (d<=100) && (live>F.fI(0)) && (is_view(F.tI(enemy_x[n-1]),F.tI(enemy_y[n-1]),F.tI(x),F.tI(y))==-1)){
            fear+=enemy_attr[enemy_type[n-1]-1][26-1];
            if ((c<d) && (y<enemy_y[n-1])){enemy_r[n-1]=1;} else {
            if ((c<d) && (y>enemy_y[n-1])){enemy_r[n-1]=3;} else {
            if ((c>d) && (x>enemy_x[n-1])){enemy_r[n-1]=2;} else {
            if ((c>d) && (x<enemy_x[n-1])){enemy_r[n-1]=4;}}}}
            a=0;b=0; if (x<enemy_x[n-1]){a=-1;} else {a=1;}
                     if (y<enemy_y[n-1]){b=-1;} else {b=1;}
            // Inside the attack range enemy_attr[19] on an axis, movement along that axis stops.
            if (c<enemy_attr[enemy_type[n-1]-1][19-1]){a=0;} if (d<enemy_attr[enemy_type[n-1]-1][19-1]){b=0;}
            if ((c<=enemy_attr[enemy_type[n-1]-1][19-1]) && (d<=enemy_attr[enemy_type[n-1]-1][19-1]) && (live>F.fI(0))){
                // abilities of type 1 put a buff on the hero
                temp=1;
                while(5>=temp){
                  // Type 1 abilities set time_buff[0] on the hero for duration*25 ticks with a 10
                  // s cooldown, which suppresses dodge.
                  if ((enemy_attr[enemy_type[n-1]-1][27+(temp-1)*2-1]==1) && (enemy_abil_cooldown[n-1][temp-1]<=0)){time_buff[1-1]=enemy_attr[enemy_type[n-1]-1][28+(temp-1)*2-1]*25; enemy_abil_cooldown[n-1][temp-1]=10*25;}
                  ++temp;
                }
                if (enemy_attack_cd[n-1]<=0){
                    // fear_mod is 1 - (fear+const_fear)/(hero_attr[36]*1.0) in fixed point; it
                    // scales armor, dodge and block, so growing fear weakens all three and can
                    // drive them negative.
                    int fear_mod=F.fI(1)-F.D(F.fI(fear+const_fear),F.M(F.fI(hero_attr[36-1]),F.fI(1,0)));
                    // The cooldown is enemy_attr[4] * 2.5 ticks; the haste buff below halves it,
                    // e.g. 10 becomes 25 and then 12.
                    enemy_attack_time[n-1]=5;enemy_attack_cd[n-1]=F.tI(F.M(F.fI(enemy_attr[enemy_type[n-1]-1][4-1]),F.fI(2,50000)));
                    if (time_buff_enemy[n-1][2-1]>0){enemy_attack_cd[n-1]=F.tI(F.D(F.fI(enemy_attack_cd[n-1]),F.fI(2,0)));}
                  // pick the body part that is hit, weighted by enemy_attr 40..46
                  temp=0;
                  c=1;while(7>=c){
                    bounds[c-1]=temp;
                    temp+=enemy_attr[enemy_type[n-1]-1][40+c-1-1];
                    ++c;
                  }
                  // Roll in [0,total) over the cumulative weights; the sum of the seven weights
                  // must be positive or % throws on zero. The mask keeps nextInt non-negative.
                  temp=(RNG.nextInt()&(-1>>>1))%temp;
                  int part=0;
                  c=1;
                  while(7>=c){
                    // The last part's upper bound is 9999, so any roll past bounds[6] lands on
                    // part 7; each part covers [bounds[c-1], bounds[c]).
                    a=bounds[c-1]; if (c<7){b=bounds[c+1-1];} else {b=9999;}
                    if ((temp>=a) && (temp<b)){part=c;}
                    ++c;
                  }
                  // Map body part to equipment slot, 1-based; part 0 leaves slot 0 and the hit
                  // skips armor.
                  if (part==1){slot=2;} if (part==2){slot=4;} if (part==3){slot=5;} if (part==4){slot=6;}
                  if (part==5){slot=9;} if (part==6){slot=7;} if (part==7){slot=8;}
                  if ((slot>0) && (equip[slot-1]!=0)){
                    // temp is reused here as the item level and later feeds the per-level armor
                    // bonus as (temp-1).
                    temp=get_item_lvl(equip_lvl[slot-1],item_attr[equip[slot-1]-1][4-1]+equip_q[slot-1]);}
                    
                  if ((slot>0) && (equip[slot-1]!=0)){
                    c=1;
                    while(5>=c){
                      // Each item has five effect triples from column 6 on: type, base value,
                      // per-level increment. Type 2 is plain armor; 46..48 pair with enemy damage
                      // columns 37..39.
                      if (item_attr[equip[slot-1]-1][6+(c-1)*3-1]==2){armor=item_attr[equip[slot-1]-1][7+(c-1)*3-1]+item_attr[equip[slot-1]-1][8+(c-1)*3-1]*(temp-1);}
                      if (item_attr[equip[slot-1]-1][6+(c-1)*3-1]==46){armor_46=item_attr[equip[slot-1]-1][7+(c-1)*3-1]+item_attr[equip[slot-1]-1][8+(c-1)*3-1]*(temp-1);}
                      if (item_attr[equip[slot-1]-1][6+(c-1)*3-1]==47){armor_47=item_attr[equip[slot-1]-1][7+(c-1)*3-1]+item_attr[equip[slot-1]-1][8+(c-1)*3-1]*(temp-1);}
                      if (item_attr[equip[slot-1]-1][6+(c-1)*3-1]==48){armor_48=item_attr[equip[slot-1]-1][7+(c-1)*3-1]+item_attr[equip[slot-1]-1][8+(c-1)*3-1]*(temp-1);}
                      ++c;
                    }
                  }
                  
                  // Four damage channels, each reduced by its own armor percentage scaled by
                  // fear_mod, are summed in fixed point.
                  int damage=F.M(F.fI(enemy_attr[enemy_type[n-1]-1][6-1]),F.fI(1,0)-F.M(get_share(F.fI(armor),F.fI(100,0)),fear_mod))
                            +F.M(F.fI(enemy_attr[enemy_type[n-1]-1][37-1]),F.fI(1,0)-F.M(get_share(F.fI(armor_46),F.fI(100,0)),fear_mod))
                            +F.M(F.fI(enemy_attr[enemy_type[n-1]-1][38-1]),F.fI(1,0)-F.M(get_share(F.fI(armor_47),F.fI(100,0)),fear_mod))
                            +F.M(F.fI(enemy_attr[enemy_type[n-1]-1][39-1]),F.fI(1,0)-F.M(get_share(F.fI(armor_48),F.fI(100,0)),fear_mod));
                  a=0;b=0;c=0;d=0;
                  int crit=0,miss=0,block=0;
                  // The dodge chance comes from hero_attr[3]; while time_buff[0] is active the
                  // hero can't dodge.
                  if ((F.M(F.M(get_share(F.fI(hero_attr[3-1]),F.fI(100,0)),F.fI(100,0)),fear_mod)>F.fI((RNG.nextInt()&(-1>>>1))%100)) && (time_buff[1-1]<=0)){miss=-1; damage=F.fI(0);}
                  // A crit multiplies by 1.5, and only a hit that was not dodged can crit.
                  if ((enemy_attr[enemy_type[n-1]-1][5-1]>(RNG.nextInt()&(-1>>>1))%100) && (miss==0)){crit=-1; damage=F.M(damage,F.fI(1,50000));}
                  int roll=(RNG.nextInt()&(-1>>>1))%100;
                  int block_chance=F.M(F.fI(50),fear_mod);
                  // Block subtracts hero_attr[7] after the crit and is clamped at zero, so a block
                  // never heals.
                  if (F.fI(roll)<block_chance){block=-1; damage-=F.fI(hero_attr[7-1]); if (damage<F.fI(0)){damage=F.fI(0);}}
                  if (miss!=0){combat=125;}
                  
                  s=new String(its(F.tI(damage)));
                  if (crit==-1){s=new String(s+"!");}
                  // Dodge text replaces the number; block brackets whatever is already there.
                  if (miss==-1){s=new String("\u043f\u0440\u043e\u043c\u0430\u0445");}
                  if (block==-1){s=new String("["+s+"]");}
                  if (part==1){s=new String(s+" \u0448\u043b\u0435\u043c");}
                  if (part==2){s=new String(s+" \u043f\u043b\u0435\u0447\u043e");}
                  if (part==3){s=new String(s+" \u0433\u0440\u0443\u0434\u044c");}
                  if (part==4){s=new String(s+" \u043f\u043e\u044f\u0441");}
                  if (part==5){s=new String(s+" \u043d\u0430\u0440\u0443\u0447");}
                  if (part==6){s=new String(s+" \u0448\u0442\u0430\u043d\u044b");}
                  if (part==7){s=new String(s+" \u0441\u0430\u043f\u043e\u0433\u0438");}
                  create_float(s,F.tI(enemy_x[n-1]),F.tI(enemy_y[n-1]),1);
                  live-=damage;
                  create_blood(F.tI(x)+10-(RNG.nextInt()&(-1>>>1))%21,F.tI(y)+10-(RNG.nextInt()&(-1>>>1))%21);
                  if (live<F.fI(0)){game_over();}
                }  
            }   
          }
          
          // Haste doubles speed; it also halves the attack cooldown above.
          if (time_buff_enemy[n-1][2-1]>0){speed=F.M(speed,F.fI(2));}
          enemy_x[n-1]+=F.D(F.M(F.M(F.fI(a),speed),F.fI(enemy_attr[enemy_type[n-1]-1][8-1])),F.fI(10,0));
          enemy_y[n-1]+=F.D(F.M(F.M(F.fI(b),speed),F.fI(enemy_attr[enemy_type[n-1]-1][8-1])),F.fI(10,0));
          // enemy_die is called every tick after movement.
          enemy_die(n);
    }
public static void npc_action() throws Exception {}
   
public static void show_dialog(int left, String text, int right, int speaker) throws Exception {
	    G.setColor(0x00000000);
	    G.fillRect(0,0,240,320);

	    if (speaker>0){
	      G.setColor(0x00FFFF00);
	      G.drawRect(   0,50,240,250);
	      G.drawRect(   0,30,240,20);
	        G.setColor(0x007F7F00);
	        G.drawRect( 1,51,238,248);
	        G.drawRect( 1,31,238,18);
	    }
        if (speaker==0){s = new String("");}
        // Name index is left or right as given, but portraits use index-1.
        if (speaker==1){s = new String(dialog_name[left-0]);}
        if (speaker==2){s = new String(dialog_name[right-0]);}
	    draw_text(s,45,30,200, 30);
	    
	    if (left!=0){
	      G.drawImage(npc_icon[left-1], 0 , 0, Graphics.TOP | Graphics.LEFT);
	      if (speaker==1){G.setColor(0x00FFFF00);} else {G.setColor(0x00202000);}
	      G.drawRect( 0,0,30,30);
	      if (speaker==1){G.setColor(0x007F7F00);} else {G.setColor(0x00101000);}
	      G.drawRect( 1,1,28,28);
	    }
	    
	    if (right!=0){
	      G.drawImage(npc_icon[right-1],210, 0, Graphics.TOP | Graphics.LEFT);
	      if (speaker==2){G.setColor(0x00FFFF00);} else {G.setColor(0x00202000);}
	      G.drawRect( 210,0,30,30);
	      if (speaker==2){G.setColor(0x007F7F00);} else {G.setColor(0x00101000);}
	      G.drawRect( 211,1,28,28);
	    }
	    
	   G.setColor(0x00FFC864);
	   if (speaker>0){
	      draw_text(text, 5,60,230,240);
	    } else {
	      draw_text(text, 25,140,215,100);
	    }
	       
	    // reputation bars beside the portraits
	    if (left>0){
	      // Reputation 0..100 maps to a 0..30 pixel bar; e.g. 50 gives 15 px, red fading to green
	      // as a grows. Negative reputation draws no bar.
	      a=F.tI(F.D(F.M(F.fI(reputation[left-1]),F.fI(30,0)),F.fI(100,0)));
	      if (reputation[left-1]>=0){
	        G.setColor(15*16-a*8, a*8,17);
	        G.fillRect( 30,0+(30-a),5,a);
	        G.setColor(255,128,64);
	        G.drawRect(30,0,5,30);
	      }
	    }
	    if (right>0){
	      a=F.tI(F.D(F.M(F.fI(reputation[right-1]),F.fI(30,0)),F.fI(100,0)));
	      if (reputation[right-1]>=0){
	        G.setColor(15*16-a*8, a*8,17);
	        G.fillRect( 205,0+(30-a),5,a);
	        G.setColor(255,128,64);
	        G.drawRect(205,0,5,30);
	      }
	    }
	    
	    // The first frame is flushed before Lib_font32 takes over scrolling.
	    T.repaint();
	    T.serviceRepaints();

        G.setColor(0x00000000);
        resize_window=0;
		Lib_font32.textwindow(5,60,230,240);
		frmt=Lib_font32.format(text,0);

		int pressed;
		do {
          key=KP;
          // press stays -1 until every key is released, so a held fire key from before can't
          // instantly close the dialog.
          if (KP==0){press=0;}
          temp=0;

          if ((key==50) | (((key!=0)?T.getGameAction(key):0)==Canvas.UP)){temp=Lib_font32.moveup(3);}
          if ((key==56) | (((key!=0)?T.getGameAction(key):0)==Canvas.DOWN)){temp=Lib_font32.movedown(3);}
          if (temp==1){G.fillRect(5,60,230,240); draw_text(text, 5,60,230,240); T.repaint(); T.serviceRepaints();}
 		  Thread.sleep(20);
 		  pressed=KP;
		} while (!(((pressed==53) | (((pressed!=0)?T.getGameAction(pressed):0)==Canvas.FIRE)) & (press==0)));
		// press=-1 blocks the same press from triggering the next screen.
		press=-1;
        resize_window=-1;
	}
public static void draw_text( String strings, int x, int y,
								  int width, int height ) throws Exception {
		// Coordinates of zero or below are forced to 1.
		if ( ( x > 0 ? 0 : -1 ) != 0 ) {
			x = 1;
		}
		if ( ( y > 0 ? 0 : -1 ) != 0 ) {
			y = 1;
		}
		// The window is rebuilt and the text reformatted only when resize_window is -1. Otherwise
		// the previous layout is redrawn and the strings argument is ignored.
		if ( ( resize_window != -1 ? 0 : -1 ) != 0 ) {
			Lib_font32.textwindow( x, y, width, height );
			frmt = Lib_font32.format( strings, 0 );
		}
		Lib_font32.drawtextwindow();
	}
	// Returns -1 when the line is clear, 0 when a blocked map cell lies on it
	public static int is_view( int x1, int y1, int x2, int y2 ) throws Exception {
		int k = 0;
		int num_vert = 0;
		int vert = 0;
		int i = 0;
		int x_vec = x2 - x1;
		int y_vec = y2 - y1;

		temp = 1;
		int cross = -1;

		do {
			int row, col, i1;
			i1 = F.D( F.fI( temp ), F.fI( 10, 0 ) );
			int x_current = F.M( F.fI( x_vec ), i1 );
			row = kill_float( F.D( F.fI( x1 ) + x_current, F.fI( 10, 0 ) ) ) + 1;
			int y_current = F.M( F.fI( y_vec ), F.D( F.fI( temp ), F.fI( 10, 0 ) ) );
			col = kill_float( F.D( F.fI( y1 ) + y_current, F.fI( 10, 0 ) ) ) + 1;
			// A cell value of -1 counts as blocked. Setting temp to 10 ends the loop after the
			// first hit.
			if ( ( map_col[ row - 1 ][ col - 1 ] != -1 ? 0 : -1 ) != 0 ) {
				cross = 0;
				temp = 10;
			}
			temp += 1;
		} while ( !( ( temp < 10 ? 0 : -1 ) != 0 ) );

		return cross;
	}
public static void create_float( String txt, int x1, int y1, int s ) throws Exception {
		// Twenty slots are used as a ring. The 21st call overwrites slot 1, the oldest text.
		float_text_index += 1;
		if ( ( float_text_index <= 20 ? 0 : -1 ) != 0 ) {
			float_text_index = 1;
		}
		temp = float_text_index;
		float_text_string[ temp - 1 ] = txt;
		// The offset is uniform over -10..10, which is 21 values; the mask keeps nextInt
		// non-negative before the modulo.
		int x_random_offset = ( RNG.nextInt() & 2147483647 ) % ( 10 - ( -10 ) + 1 ) + -10;
		float_text_x[ temp - 1 ] = x1 + x_random_offset;
		float_text_y[ temp - 1 ] = y1 + ( RNG.nextInt() & 2147483647 ) % ( 10 - ( -10 ) + 1 ) + -10;
		// Lifetime in frames. draw_float lowers this by one per call.
		float_text_time[ temp - 1 ] = 25;
		float_text_color[ temp - 1 ] = s;
	}
	/**
	 * Color codes run from 1 to 7, and any other code keeps the current color. The text starts at
	 * its y and rises 2 pixels per frame: at time 25 the offset is 0, and at time 0 it is 50.
	 */
	public static void draw_float( int num ) throws Exception {
		if ( ( float_text_color[ num - 1 ] != 1 ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 0, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 2 ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 128, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 3 ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 255, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 4 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 255, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 5 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 255, 255 );
		}
		if ( ( float_text_color[ num - 1 ] != 6 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 0, 255 );
		}
		if ( ( float_text_color[ num - 1 ] != 7 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 255, 255 );
		}
		G.drawString( float_text_string[ num - 1 ], float_text_x[ num - 1 ] - xm_p, float_text_y[ num - 1 ] - ( 50 - float_text_time[ num - 1 ] * 2 ) - ym_p, G.TOP | G.LEFT );
		float_text_time[ num - 1 ] -= 1;
	}
public static void draw_panel() throws Exception {
		// The combat countdown drops by one per frame while it is positive. Regeneration from the
		// max stats applies only once it reaches 0.
		if ( ( combat <= 0 ? 0 : -1 ) != 0 ) {
			combat -= 1;
		}
		// Out of combat the hero regenerates faster
		if ( ( combat != 0 ? 0 : -1 ) != 0 ) {
			// Each frame adds a 250th of the stat. Max life 500 therefore gives 2 per frame, about
			// 250 frames for a full refill.
			int i = F.D( F.fI( hero_attr[ 1 - 1 ] ), F.fI( 250, 0 ) );
			live += i;
			int i1 = F.D( F.fI( hero_attr[ 12 - 1 ] ), F.fI( 250, 0 ) );
			mana += i1;
		}
		int i2 = F.D( F.fI( hero_attr[ 10 - 1 ] ), F.fI( 50, 0 ) );
		live += i2;
		i2 = F.D( F.fI( hero_attr[ 26 - 1 ] ), F.fI( 50, 0 ) );
		mana += i2;
		// Life and mana are clamped to their maximums only after both regeneration steps have run.
		if ( ( live <= F.fI( hero_attr[ 1 - 1 ] ) ? 0 : -1 ) != 0 ) {
			live = F.fI( hero_attr[ 1 - 1 ] );
		}
		if ( ( mana <= F.fI( hero_attr[ 12 - 1 ] ) ? 0 : -1 ) != 0 ) {
			mana = F.fI( hero_attr[ 12 - 1 ] );
		}
		G.drawImage( ipanel, 0, 280, G.TOP | G.LEFT );
		G.setColor( 255, 200, 100 );
		for ( i = 1; i <= 4; i += 1 ) {
			G.drawRect( ( i - 1 ) * 35, 250, 29, 29 );
			G.drawImage( fast_skill_icon[ i - 1 ], ( i - 1 ) * 35, 250, G.TOP | G.LEFT );
		}
		G.drawImage( ipanel, 0, 0, G.TOP | G.LEFT );
		G.drawImage( ilive, 0, 0, G.TOP | G.LEFT );
		G.setColor( 0, 32, 0 );
		// The bar is 50 pixels wide. For example, live 30 of 60 fills 25 pixels.
		i2 = F.D( F.M( live, F.fI( 50, 0 ) ), F.fI( hero_attr[ 1 - 1 ] ) );
		a = F.tI( i2 );
		G.fillRect( 15, 5, 50, 5 );
		G.setColor( 0, 255, 0 );
		G.fillRect( 15, 5, a, 5 );
		G.drawImage( imana, 0, 15, G.TOP | G.LEFT );
		G.setColor( 0, 0, 32 );
		i2 = F.D( F.M( mana, F.fI( 50, 0 ) ), F.fI( hero_attr[ 12 - 1 ] ) );
		a = F.tI( i2 );
		G.fillRect( 15, 20, 50, 5 );
		G.setColor( 0, 0, 255 );
		G.fillRect( 15, 20, a, 5 );
		// Negative fear values are reset to 0 before the percentage is taken.
		if ( ( fear >= 0 ? 0 : -1 ) != 0 ) {
			fear = 0;
		}
		if ( ( const_fear >= 0 ? 0 : -1 ) != 0 ) {
			const_fear = 0;
		}
		flash_fear += 1;
		i2 = F.M( F.fI( const_fear ), F.fI( 1, 0 ) );
		int i3 = F.M( F.fI( hero_attr[ 36 - ( 1 ) ] ), F.fI( 1, 0 ) );
		// Fear percent is (fear + const_fear) / hero_attr[35] * 100. A stat of zero would divide
		// by zero.
		int i4 = F.D( F.fI( fear ) + i2, i3 );
		i4 = F.M( i4, F.fI( 100, 0 ) );
		a = F.tI( i4 );
		// The higher the percentage, the faster the icon blinks
		if ( ( a > 10 ? 0 : -1 ) != 0 ) {
			b = 0;
		}
		if ( ( ( a <= 10 ? 0 : -1 ) & ( a > 25 ? 0 : -1 ) ) != 0 ) {
			b = -1;
		}
		if ( ( ( a <= 25 ? 0 : -1 ) & ( a > 50 ? 0 : -1 ) ) != 0 ) {
			b = 12;
		}
		if ( ( ( a <= 50 ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) ) != 0 ) {
			b = 6;
		}
		if ( ( a <= 75 ? 0 : -1 ) != 0 ) {
			b = 3;
		}
		// The counter runs from -b up to b, and the icon is drawn only while it is positive.
		if ( ( flash_fear <= b ? 0 : -1 ) != 0 ) {
			flash_fear = -b;
		}
		if ( ( flash_fear <= 0 ? 0 : -1 ) != 0 ) {
			G.drawImage( ifear, 180, 15, G.TOP | G.LEFT );
		}
		flash_food += 1;
		// Food is scaled against 10000, so food 5000 is 50%.
		i2 = F.D( F.fI( food ), F.fI( 10000, 0 ) );
		i2 = F.M( i2, F.fI( 100, 0 ) );
		a = F.tI( i2 );
		if ( ( a > 10 ? 0 : -1 ) != 0 ) {
			b = 0;
		}
		if ( ( ( a <= 10 ? 0 : -1 ) & ( a > 25 ? 0 : -1 ) ) != 0 ) {
			b = -1;
		}
		if ( ( ( a <= 25 ? 0 : -1 ) & ( a > 50 ? 0 : -1 ) ) != 0 ) {
			b = 12;
		}
		if ( ( ( a <= 50 ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) ) != 0 ) {
			b = 6;
		}
		if ( ( a <= 75 ? 0 : -1 ) != 0 ) {
			b = 3;
		}
		if ( ( flash_food <= b ? 0 : -1 ) != 0 ) {
			flash_food = -b;
		}
		if ( ( flash_food <= 0 ? 0 : -1 ) != 0 ) {
			G.drawImage( ifood, 200, 15, G.TOP | G.LEFT );
		}
		flash_poison += 1;
		// Poison is scaled against 100, so the value itself is the percentage.
		i2 = F.D( F.fI( poison ), F.fI( 100, 0 ) );
		i2 = F.M( i2, F.fI( 100, 0 ) );
		a = F.tI( i2 );
		if ( ( a > 10 ? 0 : -1 ) != 0 ) {
			b = 0;
		}
		if ( ( ( a <= 10 ? 0 : -1 ) & ( a > 25 ? 0 : -1 ) ) != 0 ) {
			b = -1;
		}
		if ( ( ( a <= 25 ? 0 : -1 ) & ( a > 50 ? 0 : -1 ) ) != 0 ) {
			b = 12;
		}
		if ( ( ( a <= 50 ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) ) != 0 ) {
			b = 6;
		}
		if ( ( a <= 75 ? 0 : -1 ) != 0 ) {
			b = 3;
		}
		if ( ( flash_poison <= b ? 0 : -1 ) != 0 ) {
			flash_poison = -b;
		}
		if ( ( flash_poison <= 0 ? 0 : -1 ) != 0 ) {
			G.drawImage( ipoison, 220, 15, G.TOP | G.LEFT );
		}
		// Experience needed for the next level
		temp_real = F.fI( lvl );
		temp_real = F.M( F.M( temp_real, F.fI( 1, 0 ) + F.D( temp_real, F.fI( 10 ) ) ), F.fI( 100, 0 ) );
		i2 = F.D( F.fI( xp ), temp_real );
		i2 = F.M( i2, F.fI( 100, 0 ) );
		a = F.tI( i2 );
		G.drawImage( ixp, 0, 280, G.TOP | G.LEFT );
		G.setColor( 20, 10, 5 );
		G.fillRect( 15, 285, 100, 5 );
		G.setColor( 200, 100, 50 );
		G.fillRect( 15, 285, a, 5 );
		// This counter cycles from -15 to 15, 31 frames per cycle.
		indicator += 1;
		if ( ( indicator <= 15 ? 0 : -1 ) != 0 ) {
			indicator = -15;
		}
		// The energy icon blinks only in speed-run mode. When speed_run_mode is 0, the icon is
		// always drawn.
		if ( ( ( indicator <= 0 ? 0 : -1 ) | ( speed_run_mode != 0 ? 0 : -1 ) ) != 0 ) {
			G.drawImage( ienergy, 0, 295, G.TOP | G.LEFT );
		}
		G.setColor( 32, 32, 0 );
		i2 = F.M( F.fI( hero_attr[ 13 - 1 ] ), F.fI( 1, 0 ) );
		i2 = F.M( F.D( F.fI( energy ), i2 ), F.fI( 100, 0 ) );
		a = F.tI( i2 );
		G.fillRect( 15, 300, 100, 5 );
		G.setColor( 255, 255, 0 );
		G.fillRect( 15, 300, a, 5 );
		// get_target overwrites the shared statics i, a, b and temp. It therefore runs last, after
		// every use of them in this method.
		target = get_target();
		// A nonzero target number is 1-based. The enemy bar is 80 pixels wide, scaled by that
		// enemy type's first attribute.
		if ( ( target == 0 ? 0 : -1 ) != 0 ) {
			i2 = F.M( F.fI( enemy_attr[ enemy_type[ target - 1 ] - 1 ][ 1 - 1 ] ), F.fI( 1, 0 ) );
			i2 = F.D( F.fI( enemy_live[ target - 1 ] ), i2 );
			temp_real = F.M( i2, F.fI( 80, 0 ) );
			a = F.tI( temp_real );
			G.setColor( 0, 0, 0 );
			G.fillRect( 70, 0, 100, 30 );
			G.setColor( 255, 128, 64 );
			G.drawRect( 70, 0, 100, 30 );
			G.setColor( 0, 32, 0 );
			G.fillRect( 75, 5, 80, 10 );
			G.setColor( 0, 255, 0 );
			G.fillRect( 75, 5, a, 10 );
			draw_text( enemy_name[ enemy_type[ target - 1 ] - 1 ], 0, 0, 200, 25 );
		}
	}
public static void game_over() throws Exception {
		// Fires when live is zero or below. The screen is held for about two seconds, and the
		// caller's thread is blocked meanwhile.
		if ( ( live > F.fI( 0 ) ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 0, 0 );
			G.fillRect( 0, 0, 240, 320 );
			draw_text( "Да ты НУБ!", 0, 0, 200, 100 );
			T.repaint();
			T.serviceRepaints();
			Thread.sleep( 2012 );
		}
	}
	// Returns the number of the nearest living enemy in range, 0 if none
	public static int get_target() throws Exception {
		int res = 0;
		temp = 999;
		b = 0;
		for ( i = 1; i <= enemy_count; i += 1 ) {
			// Distance is |dx| + |dy|/2, which weights vertical gaps at half.
			a = F.tI( F.A( enemy_x[ i - 1 ] - x ) + F.D( F.A( enemy_y[ i - 1 ] - y ), F.fI( 2, 0 ) ) );
			// A candidate must be alive (enemy_live above 0), within 75, and strictly nearer than
			// the best so far. On a tie the lower number wins.
			if ( ( ( a >= temp ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) & ( enemy_live[ i - 1 ] <= 0 ? 0 : -1 ) ) != 0 ) {
				temp = a;
				b = i;
			}
		}
		return b;
	}
public static void draw_troop( int num ) throws Exception {
		// The visibility test reads the shared index i rather than num. It draws the troop only
		// inside a 120 by 160 half-size window.
		int x_distance = xm_p - troop_x[ i - 1 ] + 120;
		int y_distance = ym_p - troop_y[ i - 1 ] + 160;
		if ( ( ( F.A( F.fI( x_distance ) ) >= F.fI( 120 ) ? 0 : -1 )
				& ( F.A( F.fI( y_distance ) ) >= F.fI( 160 ) ? 0 : -1 ) ) != 0 ) {
			G.drawImage( troop_image[ troop_type[ num - 1 ] - 1 ], F.tI( F.fI( troop_x[ num - 1 ] - 15 - xm_p ) ), F.tI( F.fI( troop_y[ num - 1 ] - 15 - ym_p ) ), G.TOP | G.LEFT );
		}
		// A positive timer counts down one per frame. -1 marks a troop with no respawn pending.
		if ( ( troop_res[ num - 1 ] <= 0 ? 0 : -1 ) != 0 ) {
			troop_res[ num - 1 ] -= 1;
		}
		// When the respawn timer runs out, a new enemy appears at the troop's spawn point
		if ( ( troop_res[ num - 1 ] != 0 ? 0 : -1 ) != 0 ) {
			troop_res[ num - 1 ] = -1;
			// The third argument is a random value from 1 to 4. The timer is set to -1 first, so
			// only one enemy spawns per expiry.
			create_enemy( troop_sx[ num - 1 ], troop_sy[ num - 1 ], ( RNG.nextInt() & 2147483647 ) % ( 4 - ( 1 ) + 1 ) + 1, troop_type[ num - 1 ] );
		}
	}
	/**
	 * Returns portion / (portion + complement), the share of portion in the total. A zero total divides by zero.
	 */
	public static int get_share( int portion, int complement ) throws Exception {
		temp_real = F.D( portion, portion + complement );
		return temp_real;
	}
											/**
											 * Modal loop that shows the hero's attributes across
											 * six pages and returns only when key 0 (code 48) is
											 * pressed with press at 0.
											 */
											public static void show_hero_atribute () throws Exception
											{
												 // The lines are built once per frame into this
												 // 15-slot array; each page writes slots
												 // 0..draw_to-1, and leftovers from another page stay
												 // but are not drawn.
												 String [] atribute = new String [15];
												 // loop_counter[0] is used as the loop counter, so its value is
												 // overwritten here.
												 loop_counter [0] = 0;
												 do
												 {
												 	atribute [loop_counter [0]] = new String ();
												 	loop_counter [0]++;
												 	}while(loop_counter [0] <= 14);
													int page = 1;
												 	int draw_to = 0;
												 	
												 	refresh_attr ();
													do
													{
												 		// press is cleared only when no key is held, so a
												 		// held key fires once per press rather than every 40
												 		// ms frame.
												 		if (KP == 0) press = 0;
														G.setColor (0, 0, 0);
														G.fillRect (0, 0, 240, 320);
														G.setColor (255, 255, 0);
														G.drawRect (1, 1, 239, 319);
														draw_text ("Характеристики Героя", 50, 0, 190, 25);
														
														s = new String ("< ");
														if (page == 1) s += new String ("Основные");
														if (page == 2) s += new String ("Вторичные");
														if (page == 3) s += new String ("Атака");
														if (page == 4) s += new String ("Защита");
														if (page == 5) s += new String ("Магия");
														if (page == 6) s += new String ("Прочее");
														s += new String (" >");
														// Keys 4 and 6 or LEFT/RIGHT game actions turn the
														// page; press must be 0, so one hold turns only one
														// page until KP returns to 0.
														if (((KP == 52)|((KP != 0 ? T.getGameAction (KP) : 0) == 2)) & (press == 0))
														{
															page--;
															press = -1;
														}
														if (((KP == 54)|((KP != 0 ? T.getGameAction (KP) : 0) == 5)) & (press == 0))
														{
															page++;
															press = -1;
														}
														// Pages wrap around: stepping past 6 returns to 1,
														// and stepping below 1 returns to 6.
														if (page > 6) page = 1;
														if (page < 1) page = 6;
														
														draw_text ("Характеристики Героя", 50, 0, 190, 25);
														draw_text (s, 50, 15, 190, 25); 
													
														if (page == 1)
														{
															atribute [1 - 1] = new String ("Телосложение: ") + its (hero_attr [14 - 1 /*Телосложение*/]);
															atribute [2 - 1] = new String ("Ловкость: ") + its (hero_attr [19 - 1 /*Ловкость*/]);
															atribute [3 - 1] = new String ("Мудрость: ") + its (hero_attr [25 - 1 /*Мудрость*/]);
															atribute [4 - 1] = new String ("Дух: ") + its (hero_attr [31 - 1 /*Дух*/]);
															atribute [5 - 1] = new String ("Удача: ") + its (hero_attr [39 - 1 /*Удача*/]);
															draw_to = 5;
														}
														if (page == 2)
														{
															atribute [1 - 1] = new String ("Сила: ") + its (hero_attr [15 - 1/*Сила*/]);
															atribute [2 - 1] = new String ("Выносливость: ") + its (hero_attr [16 - 1/*Выносливость*/]);
															atribute [3 - 1] = new String ("Харизма: ") + its (hero_attr [17 - 1/*Харизма*/]);
															atribute [4 - 1] = new String ("Гибкость: ") + its (hero_attr [21 - 1 /*Гибкость*/]);
															atribute [5 - 1] = new String ("Меткость: ") + its (hero_attr [22 - 1/*Меткость*/]);
															atribute [6 - 1] = new String ("Стремительность: ") + its (hero_attr [23 - 1/*Стремительность*/]);
															atribute [7 - 1] = new String ("Интеллект: ") + its (hero_attr [28 - 1 /*Интеллект*/]);
															atribute [8 - 1] = new String ("Колдовство: ") + its (hero_attr [40 - 1/*Колдовство*/]);
															atribute [9 - 1] = new String ("Наука: ");
															atribute [10 - 1] = new String ("Мужество: ") + its (hero_attr [41 - 1/*Мужество*/]);
															atribute [11 - 1] = new String ("Удача: ") + its (hero_attr [39 - 1 /*Удача*/]);
															atribute [12 - 1] = new String ("Сопротивление: ") + its (hero_attr [38 - 1/*Сопротивление*/]);
															
														  draw_to = 12;
														}
														if (page == 3)
														{															
															// Delay divided by 10 as a fixed-point number; the
															// whole part and the first fractional digit are
															// printed, e.g. 15 -> 1.5 sec.
															temp_real = F.D (F.fI (hero_attr [4 - 1 /*Задержка атаки*/]), F.fI(10, 0));
															// 0xfff - дробная часть числа с фиксированной точкой
															atribute [1 - 1] = new String ("Задержка атаки: ") + its (F.tI(temp_real - (temp_real & 0xfff))) + ".";
															// The fractional bits times 10 give one decimal
															// digit, truncated rather than rounded.
															atribute [1 - 1] += its (F.tI(F.M(temp_real & 0xfff, F.fI(10, 0))));
															atribute [1 - 1] += " сек";
															atribute [2 - 1] = new String ("Шанс крита: ") + hero_attr [5 - 1/*Шанс крита*/] + "%";
															atribute [3 - 1] = new String ("Атака: ") + hero_attr [6 - 1/*Атака*/] ;
															// get_share turns the raw rating into a fraction
															// of 100, and multiplying by 100 gives the
															// percentage shown in brackets.
															atribute [4 - 1] = new String ("Точность: ") + its (hero_attr [9 - 1 /*Точность*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [9 - 1 /*Точность*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [5 - 1] = new String ("Ускорение атаки: ") + its (hero_attr [11 - 1/*Ускорение атаки*/ ]) + "%";
															atribute [6 - 1] = new String ("Сила атаки") + its (hero_attr [34 - 1/*Сила атаки*/]) + "%";

															draw_to = 6;
														}
														if (page == 4)
														{															
															temp_real = F.D (F.fI (hero_attr [4 - 1 /*Задержка атаки*/]), F.fI(10, 0));
															atribute [1 - 1] = new String ("Жизнь: ") + hero_attr [1 - 1 /*Жизнь*/] ;
															atribute [2 - 1] = new String ("Защита: ") + its (hero_attr [2 - 1 /*Защита*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [2 - 1 /*Защита*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [3 - 1] = new String ("Уклонение: ") + its (hero_attr [3 - 1 /*Уклонение*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [3 - 1 /*Уклонение*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [4 - 1] = new String ("шанс блока: ") + its (hero_attr [8 - 1 /*Шанс блока*/]) + "%";
															atribute [5 - 1] = new String ("блокир. урона: ") + its (hero_attr [7 - 1 /*блок урона*/]);
															atribute [6 - 1] = new String ("Реген здоровья") + its (hero_attr [10 - 1/*Реген здоровья*/]);
															atribute [7 - 1] = new String ("сопр. крит. урону") + its (hero_attr [18 - 1/*сопр. крит. урону*/]) + "%";
															atribute [8 - 1] = new String ("Шанс контратаки: ") + its (hero_attr [20 - 1 /*Шанс контратаки*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [20 - 1 /*Шанс контратаки*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [9 - 1] = new String ("Стойк. к ослаб.: ") + its (hero_attr [35 - 1/*Стойкость к ослаблению*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [35 - 1/*Стойкость к ослаблению*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";

															draw_to = 9;
														}
														if (page == 5)
														{															
															temp_real = F.D (F.fI (hero_attr [4 - 1 /*Задержка атаки*/]), F.fI(10, 0));
															atribute [1 - 1] = new String ("Мана: ") + hero_attr [12 - 1/*Мана*/] ;
															atribute [2 - 1] = new String ("реген. маны: ") + its (hero_attr [26 - 1/*реген маны*/]);
															atribute [3 - 1] = new String ("Поглощение: ") + its (hero_attr [27 - 1/*Поглощение*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [27 - 1 /*Поглощение*/]), F.fI(100, 0)), F.fI(100, 0))) + "% шанс)";
															atribute [4 - 1] = new String ("Сила магии: ") + its (hero_attr [30 - 1/*Сила магии*/]) + "%";
															atribute [5 - 1] = new String ("Защита от магии: ") + its (hero_attr [32 - 1/*Защита от магии*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [32 - 1/*Защита от магии*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [6 - 1] = new String ("Реген здоровья") + its (hero_attr [10 - 1/*Реген здоровья*/]);
															atribute [7 - 1] = new String ("сопр. крит. урону") + its (hero_attr [18 - 1/*сопр. крит. урону*/]) + "%";
															atribute [8 - 1] = new String ("Шанс контратаки: ") + its (hero_attr [20 - 1 /*Шанс контратаки*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [20 - 1 /*Шанс контратаки*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [9 - 1] = new String ("Стойк. к ослаб.: ") + its (hero_attr [35 - 1/*Стойкость к ослаблению*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [35 - 1/*Стойкость к ослаблению*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";

															// Only the first 5 of the 9 lines filled on this
															// page are drawn.
															draw_to = 5;
														}
														if (page == 6)
														{															
															temp_real = F.D (F.fI (hero_attr [4 - 1 /*Задержка атаки*/]), F.fI(10, 0));
															atribute [1 - 1] = new String ("Энергия: ") + its (hero_attr [13 - 1 /*Энергия*/]);
															atribute [2 - 1] = new String ("бег: ") + its (hero_attr [24 - 1 /*бег*/]);
															atribute [3 - 1] = new String ("доп опыт: ") + its (hero_attr [29 - 1 /*доп опыт*/]) + "%";
															atribute [4 - 1] = new String ("Защита от страха: ") + its (hero_attr [33 - 1/*Защита от страха*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [33 - 1/*Защита от страха*/]), F.fI(100, 0)), F.fI(100, 0))) + "% шанс)";
															atribute [5 - 1] = new String ("Защита от магии: ") + its (hero_attr [32 - 1/*Защита от магии*/]) + "(" + kill_float (F.M(get_share (F.fI (hero_attr [32 - 1/*Защита от магии*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";

															// Only the first 4 of the 5 lines filled on this
															// page are drawn.
															draw_to = 4;
														}

														// Rows are 20 px apart, starting at y = 45 for row
														// 1, so 12 rows reach y = 265.
														i = 1;
														while (draw_to >= i)
														{
															G.drawRect (25, 25 + (i * 20), 190, 15);
															draw_text (atribute [i - 1], 30, 25 + (i * 20), 190, 25);
														i++;
														}

														// The frame is forced to paint now and then the loop
														// waits 40 ms, about 25 frames per second.
														T.repaint ();
														T.serviceRepaints ();
														Thread.sleep (40);
													}while(((KP == 48)&(press == 0))==false);
													
													// press is set so that the exit key is not read
													// again by the next screen on the same hold.
													press = -1;
													return;
											}
											/**
											 * One tick of the respawn timer. enemy_res counts down
											 * in fixed-point units; -1 means the enemy is not
											 * waiting to respawn.
											 */
											public static void respawn_enemy () throws Exception
											{
												i = 1;
												while (enemy_count >= i)
												{
													// Only positive timers count down, so a timer at -1
													// stays at -1.
													if (enemy_res [i - 1] > F.fI(0)) enemy_res [i - 1] -= F.fI(1);
													// When the timer reaches exactly 0, the enemy
													// returns to its start point with full life for its
													// type, and the timer is set to -1 so this happens
													// only once.
													if (enemy_res [i - 1] == F.fI(0))
													{
														enemy_res [i - 1] = F.fI(-1);
														enemy_x [i - 1] = enemy_sx [i - 1];
														enemy_y [i - 1] = enemy_sy [i - 1];
														// enemy_type is 1-based, and column 0 of that type's
														// enemy_attr row is taken as its starting life.
														enemy_live [i - 1] = enemy_attr [enemy_type [i - 1] - 1][0];
													}
												i++;
												}
											}
static public void lvl_up() throws Exception {
        // The threshold is lvl*100*(1 + lvl/10), computed with F fixed-point values. For example,
        // lvl 5 gives 500*1.5 = 750 xp.
        temp_real = F.fI(lvl);
        temp_real = F.M(F.M(temp_real, F.fI(100, 0)), F.fI(1, 0) + F.D(temp_real, F.fI(10)));
        if (F.fI(xp) >= temp_real)
        {
            // Only the threshold is subtracted, so the surplus carries over. At most one level is
            // gained per call, even if xp covers several thresholds.
            xp = F.tI(F.fI(xp) - temp_real);
            // Ten full-screen frames about 50 ms apart fade the red down while the blue rises,
            // before the caption is shown.
            for (j = 1; j <= 10; j++) {
                G.setColor(255 - j*10, 0, j*25);
                G.fillRect(0, 0, 240, 320);
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(50);
            }
            G.setColor(0, 0, 0);
            G.fillRect(50, 100, 150, 25);
            draw_text("Новый уровень!", 55, 105, 150, 25);
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(1000);
            // lvl is raised only after the animation, and refresh_attr then recomputes the
            // attributes for the new level.
            lvl++;
            refresh_attr();
        }
    }
static public void show_bag() throws Exception {
        String[] temp_str = new String[11];
        for (loop_counter[0] = 0; loop_counter[0] <= 10; loop_counter[0]++)
            temp_str[loop_counter[0]] = new String();

        press = -1;
        // Mob images are freed before the bag icons load. Afterwards only the slots flagged -1 in
        // enemy_image_loaded and npc_image_loaded are reloaded.
        for (k = 1; k <= 15; k++)
            clear_mob_image(k);
        load_icon();
        selx = 1;
        sely = 1;
        refresh_close_matrix();
        // The labels go in slots 1 to 6, matched to an item's attribute 27. Slot 0 and slots 7 to
        // 10 stay empty strings.
        temp_str[1 - 0] = "надеть";
        temp_str[2 - 0] = "съесть";
        temp_str[3 - 0] = "выпить";
        temp_str[4 - 0] = "обуть";
        temp_str[5 - 0] = "взять в руку";
        temp_str[6 - 0] = "прочитать";

        do {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
            if (KP == 0)
                press = 0;
            // Key 50 is the character code of '2'. press must be 0 for the move to count, and the
            // move sets press to -1, so holding a key moves the cursor once. press is reset only
            // when KP is 0, meaning no key is down.
            if ((((KP == 50 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == UP ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                sely--;
            }
            if ((((KP == 56 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == DOWN ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                sely++;
            }
            if ((((KP == 52 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == LEFT ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                selx--;
            }
            if ((((KP == 54 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == RIGHT ? -1 : 0)) & (press == 0 ? -1 : 0)) != 0) {
                press = -1;
                selx++;
            }
            // The cursor wraps on both axes. Past column 8 it returns to 1, and before 1 it goes
            // to 8.
            if ((selx < 1 ? -1 : 0) != 0)
                selx = 8;
            if ((selx > 8 ? -1 : 0) != 0)
                selx = 1;
            if ((sely < 1 ? -1 : 0) != 0)
                sely = 8;
            if ((sely > 8 ? -1 : 0) != 0)
                sely = 1;

            G.setColor(32, 32, 32);
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++) {
                    // A cell shows the red background when its close_matrix entry is non-empty,
                    // meaning an item covers it.
                    if ((close_matrix[i - 1][j - 1].compareTo("") == 0 ? 0 : -1) != 0)
                        G.drawImage(null_bag_red, (j-1)*30, (i-1)*30, 20);
                    else
                        G.drawImage(null_bag, (j-1)*30, (i-1)*30, 20);
                }
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++) {
                    if ((bag[i - 1][j - 1] != 0 ? -1 : 0) != 0) {
                        G.setColor(255, 128, 64);
                        // Attributes 22 and 23 are the item's width and height in cells. The frame
                        // spans that many 30-pixel cells, minus a 1-pixel margin on each side.
                        G.drawRect((j - 1)*30 + 1, (i - 1)*30 + 1, item_attr[bag[i - 1][j - 1] - 1][22 - 1]*30 - 2, item_attr[bag[i - 1][j - 1] - 1][23 - 1]*30 - 2);
                        // The offset centres the 30-pixel icon in the item's area. For example, a
                        // width of 2 gives (60-30)/2 = 15.
                        int offset_x = F.tI(F.D(F.fI(item_attr[bag[i - 1][j - 1] - 1][22 - 1]*30 - 30), F.fI(2, 0)));
                        int offset_y = F.tI(F.D(F.fI(item_attr[bag[i - 1][j - 1] - 1][23 - 1]*30 - 30), F.fI(2, 0)));
                        G.drawImage(icon[item_attr[bag[i - 1][j - 1] - 1][1 - 1] - 1], (j - 1)*30 + offset_x, (i - 1)*30 + offset_y, 20);
                        G.setColor(0, 0, 0);
                        G.drawRect((j-1)*30 + offset_x, (i-1)*30 + offset_y, 30, 30);
                        // The quality value a is the base quality from attribute 4 plus the cell's
                        // own bag_q. It picks the border colour, and any value of 5 or more gives
                        // yellow.
                        a = (item_attr[bag[i-1][j-1] - 1][4 - 1] + bag_q[i-1][j-1]);
                        
                        if ((a != 1 ? 0 : -1) != 0) G.setColor(255, 255, 255);
                        if ((a != 2 ? 0 : -1) != 0) G.setColor(  0, 255,   0);
                        if ((a != 3 ? 0 : -1) != 0) G.setColor(  0,   0, 255);
                        if ((a != 4 ? 0 : -1) != 0) G.setColor(255,   0, 255);
                        if ((a >= 5 ? -1 : 0) != 0) G.setColor(255, 255,   0);

                        G.drawRect((j-1)*30 + 1 + offset_x, (i-1)*30 + 1 + offset_y, 28, 28);
                        // The inner frame uses the same colour at half brightness. For example,
                        // 255 becomes 127.
                        G.setColor(F.tI(F.D(F.fI(G.getRedComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(G.getGreenComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(G.getBlueComponent()), F.fI(2, 0))));
						G.drawRect((j-1)*30 + 2 + offset_x, (i-1)*30 + 2 + offset_y, 27, 27);

                        //Обозначаем можно ли надеть вещь, и если да, то какую (<)
                        a = item_attr[bag[i - 1][j - 1] - 1][2 - 1];
                        b = 0;
                        if ((a != 1 ? 0 : -1) != 0) b = 3;
                        if ((a != 2 ? 0 : -1) != 0) b = 3;
                        if ((a != 3 ? 0 : -1) != 0) b = 5;
                        if ((a != 4 ? 0 : -1) != 0) b = 1;
                        if ((a != 5 ? 0 : -1) != 0) b = 4;
                        if ((a != 6 ? 0 : -1) != 0) b = 6;
                        if ((a != 7 ? 0 : -1) != 0) b = 2;
                        if ((a != 8 ? 0 : -1) != 0) b = 0;
                        if ((a != 9 ? 0 : -1) != 0) b = 3;
                        if ((a != 10 ? 0 : -1) != 0) b = 0;
                        if ((a != 11 ? 0 : -1) != 0) b = 3;
                        if ((a != 12 ? 0 : -1) != 0) b = 5;
                        // Plus or minus comes from the sign of equal_item's comparison with what
                        // is already worn. An empty slot always shows plus.
                        if ((b > 0 ? -1 : 0) != 0) {
                            if ((equip[b - 1] != 0 ? -1 : 0) != 0)
                                temp = equal_item(bag_lvl[i - 1][j - 1], item_attr[bag[i - 1][j - 1] - 1][4 - 1] + bag_q[i - 1][j - 1], equip_lvl[b - 1], item_attr[equip[b - 1] - 1][4 - 1] + equip_q[b - 1]);
                            else
                                temp = 1;
                            if ((temp > 0 ? -1 : 0) != 0)
                                G.drawImage(plus, (j-1)*30 + offset_x, (i-1)*30 + offset_y, 20);
                            if ((temp < 0 ? -1 : 0) != 0)
                                G.drawImage(minus, (j-1)*30 + offset_x, (i-1)*30 + offset_y, 20);
                        };
                    }
                }
            G.drawImage(cur, (selx - 1)*30 + 15, (sely - 1)*30 + 15, 20);
            String gold_str = its(gold);
            draw_text("золото: " + gold_str, 25, 245, 200, 30);
            T.repaint();
            T.serviceRepaints();
            // The action fires only on a cell that close_matrix marks as occupied. Character 1 of
            // that entry is the item's origin column and character 0 is its row. Each is a single
            // digit, which works because the bag is 8x8.
            if ((((KP == 53 ? -1 : 0) | ((KP == 0 ? 0 : T.getGameAction(KP)) == FIRE ? -1 : 0)) & (press == 0 ? -1 : 0) & (close_matrix[sely - 1][selx - 1].compareTo("") == 0 ? 0 : -1)) != 0) {
                press = -1;
                // The cursor is moved to the item's origin so that bag, bag_lvl and bag_q are read
                // there. It is restored afterwards so that it does not jump.
                int saved_sely = sely;
                int saved_selx = selx;
                // selx is overwritten before sely is read back. The second lookup therefore
                // indexes close_matrix with the new column. This gives the right cell only if the
                // origin cell's own entry holds the same row.
                selx = sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 1)));
                sely = sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 0)));
                if ((sell_mode == 0 ? -1 : 0) != 0) {
                    menu_count = 3;
                    menu_caption = new String("действие");
                    menu_text[1 - 1] = temp_str[item_attr[bag[sely - 1][selx - 1] - 1][27 - 1] - 0];
                    menu_text[2 - 1] = "свойства";
                    menu_text[3 - 1] = "удалить";
                    menu_type[1 - 1] = 1;
                    menu_type[2 - 1] = 1;
                    menu_type[3 - 1] = 1;
                    show_menu();
                }
                // The equip results 1 to 4 each map to a refusal message. Any other result shows
                // nothing.
                if (((sell_mode == 0 ? -1 : 0) & (menu_select == 1 ? -1 : 0)) != 0) {
                    int equip_result = equip_item(bag[sely - 1][selx - 1], bag_bonus[sely - 1][selx - 1][1 - 1], bag_bonus[sely - 1][selx - 1][2 - 1], bag_bonus[sely - 1][selx - 1][3 - 1], bag_bonus[sely - 1][selx - 1][4 - 1], bag_bonus[sely - 1][selx - 1][5 - 1], bag_lvl[sely - 1][selx - 1], bag_q[sely - 1][selx - 1]);
                    if ((equip_result == 1 ? -1 : 0) != 0)
                        show_dialog(2, "Я не могу взять в руки щит, так как обе руки заняты оружием!", 0, 2);
                    if ((equip_result == 2 ? -1 : 0) != 0)
                        show_dialog(2, "Я не могу взять в руки реликвию, так как обе руки заняты оружием!", 0, 2);
                    if ((equip_result == 3 ? -1 : 0) != 0)
                        show_dialog(2, "Некуда выложить одноручный предмет и щит/реликвию!", 0, 2);
                    if ((equip_result == 4 ? -1 : 0) != 0)
                        show_dialog(2, "Уровень этого предмета слишком высок, чтобы я смог его использовать!", 0, 2);
                }
                if (((sell_mode == 0 ? -1 : 0) & (menu_select == 2 ? -1 : 0)) != 0)
                    show_item_info(bag[sely - 1][selx - 1], bag_bonus[sely - 1][selx - 1][1 - 1], bag_bonus[sely - 1][selx - 1][2 - 1], bag_bonus[sely - 1][selx - 1][3 - 1], bag_bonus[sely - 1][selx - 1][4 - 1], bag_bonus[sely - 1][selx - 1][5 - 1], bag_lvl[sely - 1][selx - 1], bag_q[sely - 1][selx - 1]);
                if ((menu_select == 3 ? -1 : 0) != 0) {
                    temp = 0;
                    a = bag[sely - 1][selx - 1];
                    // The item is removed unless a delete trigger for it is blocked. The matching
                    // triggers run either way.
                    for (b = 1; b <= 10; b++)
                        if (((item_trigger_delete[b - 1] == a ? -1 : 0) & (item_trigger_delete_block[b - 1] == 0 ? 0 : -1)) != 0)
                            temp = 1;
                    if ((temp == 0 ? -1 : 0) != 0) {
                        // Deleting clears the level and quality together with the item. Selling
                        // leaves bag_lvl untouched.
                        bag[sely - 1][selx - 1] = 0;
                        bag_lvl[sely - 1][selx - 1] = 0;
                        bag_q[sely - 1][selx - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][1 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][2 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][3 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][4 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][5 - 1] = 0;
                    }
                    for (b = 1; b <= 10; b++)
                        if ((item_trigger_delete[b - 1] == a ? -1 : 0) != 0) {
                            // Each trigger is loaded in turn and then run. The running trigger is
                            // then restored and reloaded, so the surrounding script carries on.
                            prev_trigger = cur_trigger;
                            load_trigger(item_trigger_delete_number[b - 1]);
                            run_trigger(item_trigger_delete_index[b - 1]);
                            cur_trigger = prev_trigger;
                            load_trigger(cur_trigger);
                        }
                }

                if ((sell_mode == -1 ? -1 : 0) != 0) {
                    menu_caption = new String("Продать?");
                    menu_count = 2;
                    menu_type[1 - 1] = 1;
                    menu_text[1 - 1] = "да";
                    menu_type[2 - 1] = 1;
                    menu_text[2 - 1] = "нет";
                    show_menu();
                    if ((menu_select == 1 ? -1 : 0) != 0) {
                        // The sale price uses the total quality, which is the cell's quality plus
                        // the base quality.
                        gold += get_cost(bag[sely - 1][selx - 1], bag_lvl[sely - 1][selx - 1], bag_q[sely - 1][selx - 1] + item_attr[bag[sely - 1][selx - 1] - 1][4 - 1]);
                        bag[sely - 1][selx - 1] = 0;
                        bag_q[sely - 1][selx - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][1 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][2 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][3 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][4 - 1] = 0;
                        bag_bonus[sely - 1][selx - 1][5 - 1] = 0;
                    }
                }
                sely = saved_sely;
                selx = saved_selx;
                press = -1;
                // Occupancy is rebuilt after any action, since an item may have been removed or
                // equipped.
                refresh_close_matrix();
            }
            Thread.sleep(40);
        } while (((KP == 48 ? -1 : 0) & (press == 0 ? -1 : 0)) == 0);
        press = -1;
        clear_icon();
        for (k = 1; k <= 15; k++)
            if ((enemy_image_loaded[k - 1] != -1 ? 0 : -1) != 0)
                load_mob_image(k);
        for (k = 1; k <= 15; k++)
            if ((npc_image_loaded[k - 1] != -1 ? 0 : -1) != 0)
                load_npc_image(k);
    }
public static void show_item_info(int id, int add_a, int add_b, int add_c, int add_d, int add_e, int item_lvl, int item_qlt) throws Exception//показать инфо итема
	{
		int[] add = new int[5];
		int lvl = 0, qlt = 0;
		
		temp = 0;
		// The level used for stat values comes from get_item_lvl. The displayed level is the raw
		// item_lvl.
		lvl = get_item_lvl(item_lvl, item_attr[id-1][4-1] + item_qlt);		
		
		{
			s = new String(item_name[id-1]);//название итема
		}

		temp = 0;
		
		// Zero addons are skipped, so add is packed from the front; all five may be nonzero.
		if(!((add_a == 0)?false:true)) { } else { temp++; add[temp-1] = add_a; }
		if(!((add_b == 0)?false:true)) { } else { temp++; add[temp-1] = add_b; }
		if(!((add_c == 0)?false:true)) { } else { temp++; add[temp-1] = add_c; }
		if(!((add_d == 0)?false:true)) { } else { temp++; add[temp-1] = add_d; }
		if(!((add_e == 0)?false:true)) { } else { temp++; add[temp-1] = add_e; }
	
		if(!(temp <= 0)) // добавить приставки
		{
			// A single addon uses name column 3. Two addons use column 1, then column 2. Three use
			// columns 1, 2 and 3.
			if(!(temp != 1)) { s += (char)' ';  s += item_add_name[add[1-1]-1][3-1]; }
			if(!(temp != 2)) { s += (char)' ';  s += item_add_name[add[1-1]-1][1-1]; s += (char)' '; s += item_add_name[add[2-1]-1][2-1]; }
			if(!(temp < 3)) { s += (char)' ';  s += item_add_name[add[1-1]-1][1-1]; s += (char)' '; s += item_add_name[add[2-1]-1][2-1]; s += (char)' '; s += item_add_name[add[3-1]-1][3-1]; }
		}

		
		s += (char)' '; s += (char)'\r'; s += (char)'\r';//пропуск стороки
		
		//информация Уровень
		s += "уровень "; s += its(item_lvl); s += (char)' '; s += (char)'\r'; s += (char)'\r';
				
		//качество
		s += "качество "; s += q_text[(item_qlt + item_attr[id-1][4-1])-1]; s += (char)' '; s += (char)'\r'; s += (char)'\r';
		
		//справка по статам
		for(i = 1; i <= 5; i++) // пройти все параметры
		{		
			// Each of the five stats is a triple starting at column 6: type, base and per-level
			// step. Stat i uses columns 6, 7 and 8, shifted by 3 per stat.
			a = item_attr[id-1][6 +(i-1)*3    -1]; 									// узнать что увеличивает
			// Base plus step per level above 1. For example, base 5, step 2 and lvl 3 give 5 + 2*2
			// = 9.
			b = item_attr[id-1][7 +(i-1)*3   -1] + (lvl-1) * item_attr[id-1][8 +(i-1)*3   -1];  // узнать значение
			
			if(!(a <= 0))//если 0, то нет значения
			{
				// The same stat is shown with attr_text2 when column 2 is 8, and with attr_text1
				// otherwise.
				if(!(item_attr[id-1][2-1] == 8)) // свободные статы
				{  
					s += attr_text1[a-1]; s += (char)' '; s += its(b); s += (char)' ';  { s += (char)'\r'; }
				}
										 			
				if(!(item_attr[id-1][2-1] != 8)) 	// фиксированые статы
				{ 
					s += attr_text2[a-1]; s += (char)' '; s += its(b); s += (char)' ';  { s += (char)'\r'; }
				}
			}
		}
				
		// Addons are listed only when column 2 is not 8. Each addon reuses the base and step of
		// the stat in the same position, scaled by multiply of that addon.
		if(!(item_attr[id-1][2-1] == 8)) // если варинативный слот и можно применить вехности
		{
			if(!(add_a == 0)) { s += attr_text1[add_a-1];	s += " + "; s += its((item_attr[id-1][7-1] + (lvl-1) * item_attr[id-1][8-1]) * multiply[add_a-1]);	s += (char)' ';	s += (char)'\r'; }
			if(!(add_b == 0)) { s += attr_text1[add_b-1];	s += " + "; s += its((item_attr[id-1][10-1] + (lvl-1) * item_attr[id-1][11-1]) * multiply[add_b-1]);	s += (char)' ';	s += (char)'\r'; }
			if(!(add_c == 0)) { s += attr_text1[add_c-1];	s += " + "; s += its((item_attr[id-1][13-1] + (lvl-1) * item_attr[id-1][14-1]) * multiply[add_c-1]);	s += (char)' ';	s += (char)'\r'; }
			if(!(add_d == 0)) { s += attr_text1[add_d-1];	s += " + "; s += its((item_attr[id-1][16-1] + (lvl-1) * item_attr[id-1][17-1]) * multiply[add_d-1]);	s += (char)' ';	s += (char)'\r'; }
			if(!(add_e == 0)) { s += attr_text1[add_e-1];	s += " + "; s += its((item_attr[id-1][19-1] + (lvl-1) * item_attr[id-1][20-1]) * multiply[add_e-1]);	s += (char)' ';	s += (char)'\r'; }
		}
		
		// a and b are shared fields, so this overwrites the values left by the stat loop.
		a = item_lvl;
		b = item_attr[id-1][4-1] + item_qlt;
		a = get_cost(id, a, b); // получить стоимость
		
		s += "стоимость: ";	s += its(a); // стоимость
	
		G.setColor(0,0,0);
		G.fillRect(25, 100, 190, 200);
		G.setColor(255,128,64);
		G.drawRect(25, 100, 190, 200);
		
		draw_text(s, 30, 100, 185, 200);
		// serviceRepaints makes the box appear before the blocking wait below.
		T.repaint();
		T.serviceRepaints();
	
		// ждать нажатия клавиши '0'
		do {
			// This blocks the calling thread until key code 48, the character '0', arrives in KP.
			Thread.sleep( 40 );
			
		} while( !(KP == 48));
		// Resetting press keeps the closing key from also acting as a menu press.
		press = -1;
	}
public static void draw_doll(int page) throws Exception
	{
		// 0x10 | 0x04 is TOP | LEFT, so the coordinates give the top-left corner of each part.
		if(!(page != 1)) 	{ G.drawImage(doll_image[1-1], 48,  0 , 0x10 | 0x04); }
		if(!(page != 2)) 	{ G.drawImage(doll_image[2-1], 47,  6 , 0x10 | 0x04); }
		if(!(page != 3)) 	{ G.drawImage(doll_image[3-1], 48,  25  , 0x10 | 0x04); }
		if(!(page != 4)) 	{ G.drawImage(doll_image[4-1], 18,  31 , 0x10 | 0x04); }
		if(!(page != 5)) 	{ G.drawImage(doll_image[5-1], 38,  32 , 0x10 | 0x04); }
		if(!(page != 6))	{ G.drawImage(doll_image[6-1], 39,  76 , 0x10 | 0x04); }
		if(!(page != 7))	{ G.drawImage(doll_image[7-1], 23,  77 , 0x10 | 0x04); }
		if(!(page != 8))	{ G.drawImage(doll_image[8-1], 15, 172 , 0x10 | 0x04); }
		if(!(page != 9))	{ G.drawImage(doll_image[9-1], 3,  62  , 0x10 | 0x04); }
		if(!(page != 10))	{ G.drawImage(doll_image[10-1],104,86  , 0x10 | 0x04); }
		if(!(page != 11))	{ G.drawImage(doll_image[11-1],0 , 88 , 0x10 | 0x04); }
	}
	
public static void load_doll(int page, int side) throws Exception
	{
		if(!(page != 1)) 	{ temp_image = Image.createImage("/doll/head_up.png"); }
		if(!(page != 2)) 	{ temp_image = Image.createImage("/doll/head.png"); }
		if(!(page != 3)) 	{ temp_image = Image.createImage("/doll/neck.png"); }
		if(!(page != 4)) 	{ temp_image = Image.createImage("/doll/shoulder.png"); }
		if(!(page != 5)) 	{ temp_image = Image.createImage("/doll/body.png"); }
		if(!(page != 6)) 	{ temp_image = Image.createImage("/doll/belt.png"); }
		if(!(page != 7)) 	{ temp_image = Image.createImage("/doll/leg.png"); }
		if(!(page != 8)) 	{ temp_image = Image.createImage("/doll/foot.png"); }
		if(!(page != 9)) 	{ temp_image = Image.createImage("/doll/hand.png"); }
		if(!(page != 10)) 	{ temp_image = Image.createImage("/doll/palm_left.png"); }
		if(!(page != 11)) 	{ temp_image = Image.createImage("/doll/palm_right.png"); }
		

		// Pages outside 1..11 store nothing, and temp_image keeps its previous value.
		if(!(page <= 0) & !(page > 11)) 
		{
			// Side 1 applies three effects in this fixed order before storing.
			if(!(side != 1)) { temp_image = Lib_effects.change(temp_image, 3, -40);} 
			if(!(side != 1)) { temp_image = Lib_effects.change(temp_image, 2, 10);} 
			if(!(side != 1)) { temp_image = Lib_effects.change(temp_image, 1, 20);} 
			doll_image[page-1] = temp_image;
		}
	}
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
        loop_counter[0] = 0;
        do {
            im[loop_counter[0]] = Image.createImage(1, 1);
            loop_counter[0] = loop_counter[0] + 1;
        } while (!(loop_counter[0] > 24));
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
            // press is reused as a flag, as for worn items below. It becomes 0 if a trigger for
            // this item has block -1, which stops the potion from being used.
            press = -1;
            for (b = 1; b <= 10; b++)
                if ((((equip_trigger_block[b - 1] != -1) ? 0 : -1) & ((equip_trigger[b - 1] == item) ? -1 : 0)) != 0)
                    press = 0;
            // The potion works once, unless press says a trigger for it blocks it.
            if (((press != -1) ? 0 : -1) != 0) {
                i = 1;
                while (!(i > 5)) {
                    // Each of the 5 effects occupies three columns: the type at 6+3(i-1), the
                    // base at 7+3(i-1) and the per-level step at 8+3(i-1). For example, with
                    // base 10, step 2 and get_item_lvl 3, the amount is 10 + 2*2 = 14. Type 1
                    // adds to live through F.fI, types 6 and 7 subtract from food and poison,
                    // and type 8 adds to poison.
                    if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 1) ? -1 : 0) != 0) {
                        live = live + F.fI(item_attr[item - 1][(7 + (i - 1) * 3) - 1]) + F.fI(item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_attr[item - 1][4 - 1] + item_q) - 1));
                    }
                    if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 6) ? -1 : 0) != 0) {
                        food = food - (item_attr[item - 1][(7 + (i - 1) * 3) - 1] + item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_attr[item - 1][4 - 1] + item_q) - 1));
                    }
                    if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 7) ? -1 : 0) != 0) {
                        poison = poison - (item_attr[item - 1][(7 + (i - 1) * 3) - 1] + item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_attr[item - 1][4 - 1] + item_q) - 1));
                    }
                    if (((item_attr[item - 1][(6 + (i - 1) * 3) - 1] == 8) ? -1 : 0) != 0) {
                        poison = poison + item_attr[item - 1][(7 + (i - 1) * 3) - 1] + item_attr[item - 1][(8 + (i - 1) * 3) - 1] * (get_item_lvl(item_lvl, item_attr[item - 1][4 - 1] + item_q) - 1);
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
            b = 1;
            while (!(b > 10)) {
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
                val = equip_q[5 - 1];
                bag_q[y - 1][x - 1] = val;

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

            // If no place is found, the old item is not copied to the bag and stays worn.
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
            if ((((x == 0) ? -1 : 0) & ((equip[equip_wear_tmp - 1] > 0) ? -1 : 0)) != 0)
                press = 0;
            if (((press != -1) ? 0 : -1) != 0) {
                equip[equip_wear_tmp - 1] = item;
                equip_bonus[equip_wear_tmp - 1][1 - 1] = bonus1;
                equip_bonus[equip_wear_tmp - 1][2 - 1] = bonus2;
                equip_bonus[equip_wear_tmp - 1][3 - 1] = bonus3;
                equip_bonus[equip_wear_tmp - 1][4 - 1] = bonus4;
                equip_bonus[equip_wear_tmp - 1][5 - 1] = bonus5;
                equip_lvl[equip_wear_tmp - 1] = item_lvl;
                equip_q[equip_wear_tmp - 1] = item_q;
            } else {
                // The item goes back to its cell, and the copy of the worn item leaves the bag.
                if (((x > 0) ? -1 : 0) != 0) {
                    bag[y - 1][x - 1] = 0;
                    for (int n = 1; n <= 5; n++) {
                        bag_bonus[y - 1][x - 1][n - 1] = 0;
                    }
                }
                bag[sely - 1][selx - 1] = item;
                bag_bonus[sely - 1][selx - 1][1 - 1] = bonus1;
                bag_bonus[sely - 1][selx - 1][2 - 1] = bonus2;
                bag_bonus[sely - 1][selx - 1][3 - 1] = bonus3;
                bag_bonus[sely - 1][selx - 1][4 - 1] = bonus4;
                bag_bonus[sely - 1][selx - 1][5 - 1] = bonus5;
                bag_lvl[sely - 1][selx - 1] = item_lvl;
                bag_q[sely - 1][selx - 1] = item_q;
            }
            refresh_close_matrix();
            refresh_attr();

            // Clears codes set earlier when nothing blocked the equip.
            if (((blocked) ? 0 : -1) != 0)
                ret = 0;
        }

        return ret;
    }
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
        M.sort_count++;
        // Enemies enter the draw order as type 2 with their 1-based slot number.
        M.sort_matrix[M.sort_count - 1] = M.enemy_count;
        M.sort_matrix_type[M.sort_count - 1] = 2;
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
                    // The result goes into press.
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
                    cam_point_x = arg1;
                    cam_point_y = arg2;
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
                                    map_col[arg1 + spare2 - 1][arg2 + spare1 - 1] = -1;
                                }
                                spare2++;
                            }
                        }
                        spare1++;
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
                                    map_col[arg1 + spare2 - 1][arg2 + spare1 - 1] = 0;
                                }
                                spare2++;
                            }
                        }
                        spare1++;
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
                    enemy_count--;
                    // The draw-order list is rebuilt from the new count, as enemy_die does.
                    refresh_sort();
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
                    // In that case the option's set is loaded, its target row is run there, and
                    // then the set remembered in prev_trigger is loaded back. Otherwise the target
                    // row is taken directly.
                    if (((0 != (menu_load_trigger[menu_select - 1] == cur_trigger ? 0 : -1)) ? (1 != 0) : false))
                    {
                        load_trigger(menu_load_trigger[menu_select - 1]);
                        run_trigger(menu_trigger[menu_select - 1]);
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
                    // next_trigger at 0, so the run falls through to the next row. The result
                    // stays in spare1, so the key latch press is left as the last screen set it.
                    spare1 = check_condition(arg1);
                    if (((-1 != spare1 ? 0 : -1) != 0))
                    {
                        next_trigger = arg2;
                    }
                    if (((0 != spare1 ? 0 : -1) != 0))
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
				F.A(F.fI(ym_p)-enemy_y[a-1]+F.fI(160)) < F.fI(160)){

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
				F.A(F.fI(ym_p-npc_y[m-1]+160)) < F.fI(160)){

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
						F.A(F.fI(ym_p-object_loot_y[i-1]+160)) < F.fI(160)){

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
						F.A(F.fI(ym_p-gold_loot_y[i-1]+160)) < F.fI(160)){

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
			// Distance is approximated as the half-sum of the absolute x and y offsets, as in
			// find_troop, not a true distance; pickup needs it below 15 and picks the nearest such loot.
			if(F.D(F.A(x-F.fI(object_loot_x[i-1]))+F.A(y-F.fI(object_loot_y[i-1])),F.fI(2,0)) < F.fI(a)){
			if(F.D(F.A(x-F.fI(object_loot_x[i-1]))+F.A(y-F.fI(object_loot_y[i-1])),F.fI(2,0)) < F.fI(15)){

				a = F.tI(F.D(F.A(x-F.fI(object_loot_x[i-1]))+F.A(y-F.fI(object_loot_y[i-1])),F.fI(2,0)));
				b = i;

			}
			}
			}

		}


		if(b != 0){
		// Loot is always picked with a random quantity and fixed bonus 0 in all five slots; it
		// stays on the ground if get_item returns 0. get_item leaves the shared b at 11, so the
		// pile's slot is kept first.
		int slot = b;
		if(get_item(object_loot_type[b-1],object_loot_lvl[b-1],-1,0,0,0,0,0) != 0){

		object_loot_time[slot-1] = 0;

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

		int level_a, level_b;
		level_a = level_b = 0;

		level_a = get_item_lvl((a),a_lvl);

		level_b = get_item_lvl((b),b_lvl);

		// Positive when the first item's scaled level is higher.
		return level_a-level_b;

	}
 // picks up the nearest gold pile in reach; a holds the best distance, b its slot
 public static void pick_gold() throws Exception {

  a=999;b=0;


  for ( i = 1; i <= 20; i++ )
  {

   // Only slots whose timer is still positive count, and a pile is taken only when it is both
   // nearer than the best so far and closer than 15. The distance is the half-sum of the absolute
   // x and y offsets, as in find_troop; x and y are in F's scale while the loot position is
   // converted with F.fI.
   if ( ( gold_loot_time[ i - 1 ] > 0 ) & ( F.D( F.A( x - F.fI( gold_loot_x[ i - 1 ] ) ) + F.A( y - F.fI( gold_loot_y[ i - 1 ] ) ) , F.fI( 2, 0 )
           ) < F.fI( a ) ) & ( F.D( F.A( x - F.fI( gold_loot_x[ i - 1 ] ) ) + F.A( y - F.fI( gold_loot_y[ i - 1 ] ) ) , F.fI( 2, 0 )
           ) < F.fI( 15 ) ) )
   {

    // Keeping a as a plain int makes later comparisons go through F.fI(a) again, so the best
    // distance shrinks monotonically.
    a=F.tI( F.D( F.A( x - F.fI( gold_loot_x[ i - 1 ] ) ) + F.A( y - F.fI( gold_loot_y[ i - 1 ] ) ) , F.fI( 2, 0 ) ) );

    b=i;

   }

  }


  // b stays 0 when no pile is in reach, because slots are numbered from 1; 0 therefore means
  // nothing was picked.
  if ( b != 0 )
  {

   gold=gold+gold_loot_summa[ b - 1 ];

   // Zeroing the timer frees the slot, so the same pile cannot be collected twice on later calls.
   gold_loot_time[ b - 1 ]=0;

   create_float( its( gold_loot_summa[ b - 1 ] )

               ,F.tI( x ),F.tI( y ),3 );

   // The full-screen yellow fill flashes the 240 by 320 screen as pickup feedback.
   G.setColor   (255,255,0);

   G.fillRect( 0 ,0 ,240 ,320 );

  }

 }
public static void create_gold_loot(  int gx,int gy,int gs ) throws Exception {

  // The slots form a ring of 20. The 21st pile overwrites slot 1 even if it still holds unpicked
  // gold.
  gold_loot_count = gold_loot_count + 1;



  if ( gold_loot_count > 20 )
  {

   gold_loot_count = 1;

  }



  // The counter is 1-based, so the array index is one less; for example, count 20 writes index 19.
  gold_loot_x[ gold_loot_count - 1 ]=gx;

  gold_loot_y[ gold_loot_count - 1 ]=gy;

  gold_loot_summa[ gold_loot_count - 1 ]=gs;

  gold_loot_time[ gold_loot_count - 1 ]=1000;

 }
public static void draw_blood() throws Exception {

  G.setColor   (255,0,0);

  for ( i = 1; i <= 20; i++ )
  {

   if ( blood_time[ i - 1 ] > 0 )
   {

    // Each draw ages a stain by one tick; at 1000 it starts at full size and shrinks to nothing as
    // the timer reaches 0.
    blood_time[ i - 1 ] = blood_time[ i - 1 ] - 1;

    // A stain is drawn only when it lies within about half a screen of the view offset; the 120
    // and 160 shifts centre the 240-wide, 320-high view.
    if ( ( F.A( F.fI( ( xm_p - blood_x[ i - 1 ] ) + 120 ) ) < F.fI( 120 ) ) & ( F.A( F.fI( ( ym_p - blood_y[ i - 1 ] )
             + 160 ) ) < F.fI( 160 ) ) )
    {

    // The radius is time/200 and the diameter is time/100. At time 1000 the circle is 10 wide and
    // offset by 5 so it stays centred.
    G.fillArc( F.tI( F.fI( blood_x[ i - 1 ] ) - F.D( F.fI( blood_time[ i - 1 ] )
                   , F.fI( 200, 0 ) ) ) - xm_p

                   , F.tI( F.fI( blood_y[ i - 1 ] ) - F.D( F.fI( blood_time[ i - 1 ] )
                           , F.fI( 200, 0 ) ) ) - ym_p,F.tI( F.D( F.fI( blood_time[ i - 1 ] )
                                                               , F.fI( 100, 0 ) ) )
                   ,F.tI( F.D( F.fI( blood_time[ i - 1 ] )
                               , F.fI( 100, 0 ) ) ),0,360 );

    }

   }

  }

 }
public static void create_blood(  int bx,int by ) throws Exception {

  // Same 20-slot ring as gold loot: the oldest stain is overwritten first.
  blood_count = blood_count + 1;



  if ( blood_count > 20 )
  {

   blood_count = 1;

  }



  blood_x[ blood_count - 1 ]=bx;

  blood_y[ blood_count - 1 ]=by;

  blood_time[ blood_count - 1 ]=1000;

 }
public static void show_skill() throws Exception {



  // There is room for 10 learned skills. More than 10 learned skills would overflow this buffer
  // when they are collected below.
  int[]skill_buffer = new int[10];


  exit = 0;


  // Mob images are freed before loading icons, which keeps memory free while the skill screen is
  // open. They are reloaded after the loop.
  for ( k = 1; k <= 15; k++ )
  {

   clear_mob_image( k );

  }


  load_icon( );


  // collect the learned skills
  temp=0;

  for ( i = 1; i <= 20; i++ )
  {

   if ( skill_lvl[ i - 1 ] > 0 )
   {

    temp=temp+1;

    skill_buffer[ temp - 1 ]=i;

   }

  }


  do{


   // press latches after a key action and clears only once no key is held, so a held key moves the
   // cursor or casts only once.
   if ( KP == 0 )
   {

    press=0;

   }


   T.repaint( );T.serviceRepaints( );


   G.setColor   (0,0,0);

   G.fillRect( 0 ,0 ,240 ,320 );



   G.setColor   (32,16,8);

   G.fillRect( 40 ,10 ,235 ,300 );




   for ( i = 1; i <= 10; i++ )
   {

    if ( skill_buffer[ i - 1 ] > 0 )
    {

     G.drawImage ( icon[ skill_icon[ skill_buffer[ i - 1 ] - 1 ] - 1 ]

           , 0, ( i - 1 ) * 30
           ,20 );

     G.setColor   (255,255,0);

     G.drawRect( 1, ( i - 1 ) * 30
                   , 27,28 );

     G.setColor   (255,128,64);

     G.drawRect( 0, ( i - 1 ) * 30
                   , 29,29 );

    }
    else
    {

     G.drawImage ( null_bag

           , 0, ( i - 1 ) * 30
           ,20 );

    }

   }


   // keys 1, 3, 7, 9 bind the selected skill to a quick slot
   if ( ( KP == 49 ) && ( skill_buffer[ sely - 1 ] > 0 ) )
   {

    fast_skill_button[ 1 - 1 ]=skill_buffer[ sely - 1 ];

    fast_skill_icon[ 1 - 1 ] = Lib_alpha.setopaque( icon[ skill_icon[ skill_buffer[ sely - 1 ] - 1 ] - 1 ] ,128 );

   }




   if ( ( KP == 51 ) && ( skill_buffer[ sely - 1 ] > 0 ) )
   {

    fast_skill_button[ 2 - 1 ]=skill_buffer[ sely - 1 ];

    fast_skill_icon[ 2 - 1 ] = Lib_alpha.setopaque( icon[ skill_icon[ skill_buffer[ sely - 1 ] - 1 ] - 1 ] ,128 );

   }




   if ( ( KP == 55 ) && ( skill_buffer[ sely - 1 ] > 0 ) )
   {

    fast_skill_button[ 3 - 1 ]=skill_buffer[ sely - 1 ];

    fast_skill_icon[ 3 - 1 ] = Lib_alpha.setopaque( icon[ skill_icon[ skill_buffer[ sely - 1 ] - 1 ] - 1 ] ,128 );

   }




   if ( ( KP == 57 ) && ( skill_buffer[ sely - 1 ] > 0 ) )
   {

    fast_skill_button[ 4 - 1 ]=skill_buffer[ sely - 1 ];

    fast_skill_icon[ 4 - 1 ] = Lib_alpha.setopaque( icon[ skill_icon[ skill_buffer[ sely - 1 ] - 1 ] - 1 ] ,128 );

   }



   if ( ( ( KP == 50 ) | ( ( KP != 0 ? T.getGameAction( KP ) : 0 ) == 1 ) ) & ( press == 0 ) )
   {

    press = -1;

    sely = sely - 1;

   }





   if ( ( ( KP == 56 ) | ( ( KP != 0 ? T.getGameAction( KP ) : 0 ) == 6 ) ) & ( press == 0 ) )
   {

    press = -1;

    sely = sely + 1;

   }




   if ( ( ( KP == 53 ) | ( ( KP != 0 ? T.getGameAction( KP ) : 0 ) == 8 ) ) & ( press == 0 ) )
   {

    press = -1;



    // A successful cast closes the screen.
    if ( cast_skill( skill_buffer[ sely - 1 ] ) != 0 )
    {

     exit = -1;

    }

   }




   // The cursor wraps around between 1 and 10. Empty slots can still be selected; they show no tip
   // and cast nothing.
   if ( sely > 10 )
   {

    sely = 1;

   }



   if ( sely < 1 )
   {

    sely = 10;

   }


   G.drawImage ( cur,15, ( ( sely - 1 ) * 30 ) + 15
                 ,20 );


   s=new String( "" );


   if ( skill_buffer[ sely - 1 ] > 0 )
   {

    s=new String( s+get_skill_tip( skill_buffer[ sely - 1 ] ) );

   }




   draw_text( s,40,10,160,300 );


   Thread.sleep( 20 );


              } while ( !( ( KP == 48 ) & ( press == 0 )
            | ( exit == -1 ) ) );


  exit = 0;


  clear_icon( );


  // reload the mob and npc images that were in use
  for ( k = 1; k <= 15; k++ )
  {

   if ( enemy_image_loaded[ k - 1 ] == -1 )
   {

    load_mob_image( k );

   }

  }





  for ( k = 1; k <= 15; k++ )
  {

   if ( npc_image_loaded[ k - 1 ] == -1 )
   {

    load_npc_image( k );

   }

  }




  // press is left latched so the key that closed the screen does not also act in the game loop.
  press=-1;

 }
public static String get_skill_tip( int sellect ) throws Exception {

  new String(  );

  if ( sellect == 1 )
  {

   temp_s=new String(
   "Какбэ файерболл наносит "+new String( its( F.tI( F.fI( 100*skill_lvl[ sellect - 1 ] ) ) ) )+
   " какбэ урона!" );

  }

  if ( sellect == 2 )
  {

   temp_s=new String(
   "Восстанавливает "+new String( its( F.tI( F.fI( 100*skill_lvl[ sellect - 1 ] ) ) ) )+
   " Здоровья!" );

  }

  if ( sellect == 3 )
  {

   temp_s=new String(
   "Какая то иконка вспышки. Когда Герой совершает \"я ибу что\", с вероятностью "
   +new String( its( F.tI( F.fI( 10*skill_lvl[ sellect - 1 ] ) ) ) )+
   "% происходит то, что в другом случае не происходит!" );

  }

  if ( sellect == 4 )
  {

   temp_s=new String(
   "Отравляет противника с силой "+new String( its( F.tI( F.fI( 25*skill_lvl[ sellect - 1 ] ) ) ) ) );

  }

  return new String( temp_s );

 }
 // returns -1 when the skill was cast, 0 otherwise
 public static int cast_skill( int sellect ) throws Exception {

  int flag=0;



  if ( ( sellect == 1 ) & ( target > 0 ) )
  {

   fireball_x=F.tI( x );

   fireball_y=F.tI( y );

   // The damage is level times a random number from 0 to 499; the mask clears the sign bit so the
   // remainder is never negative.
   fireball_damage=skill_lvl[ sellect - 1 ]
           *( ( RNG.nextInt( ) & -1 >>> 1 )%500 );

   fireball_target=target;

   flag=-1;



   enemy_create_buff( target,  1, 25, 50 );

  }





  if ( ( sellect == 2 ) & ( mana >= F.fI( skill_lvl[ 2 - 1 ] * 100 ) ) & ( skill_cd[ 2 - 1 ] <= 0 ) )
  {

   // Healing is level×100 scaled by 1 + attribute 30 / 100. For example, attribute 50 gives ×1.5.
   live=live+F.M( F.fI( skill_lvl[ 2 - 1 ] * 100 )
                   ,F.fI( 1 ) + F.D( F.fI( hero_attr[ 30 - 1 ] ), F.fI( 100, 0 ) ) );


   mana=mana-F.fI( skill_lvl[ 2 - 1 ] * 100 );

   skill_cd[ 2 - 1 ]=75;

   flag=-1;

  }




  if ( ( sellect == 3 ) & ( target > 0 ) )
  {

   create_light( F.tI( x ), F.tI( y )
                 , F.tI( enemy_x[ target - 1 ] ), F.tI( enemy_y[ target - 1 ] )
                 , 5 );

   enemy_live[ target - 1 ] = enemy_live[ target - 1 ]-50 * skill_lvl[ sellect - 1 ];

   flag=-1;

  }





  if ( ( sellect == 4 ) & ( mana >= F.fI( skill_lvl[ 4 - 1 ] * 100 )
           ) & ( skill_cd[ 4 - 1 ] <= 0 ) & ( target > 0 ) )
  {

   decay_buff_enemy[ target - 1 ][ 1 - 1 ]=decay_buff_enemy[ target - 1 ][ 1 - 1 ]

                      +F.M( F.fI( skill_lvl[ 4 - 1 ] * 50 )

                      ,F.fI( 1 ) + F.D( F.fI( hero_attr[ 30 - 1 ] ),F.fI( 100, 0 ) ) );


   // The poison strength stacks, but the duration is only set when no poison is running, so
   // recasting does not extend it.
   if ( decay_buff_time_enemy[ target - 1 ][ 1 - 1 ] <= 0 )
   {

    decay_buff_time_enemy[ target - 1 ][ 1 - 1 ]=25;

   }


   mana=mana-F.fI( skill_lvl[ 4 - 1 ] * 100 );

   skill_cd[ 4 - 1 ]=75;

   flag=-1;

  }



  return flag;

 }
public static void fireball( ) throws Exception {



  if ( F.fI( fireball_x ) < enemy_x[ fireball_target - 1 ] )
  {

   // The fireball closes in by 4 on each axis every frame, so it moves diagonally until one axis
   // lines up.
   fireball_x=fireball_x+4;

  }


  if ( F.fI( fireball_x ) > enemy_x[ fireball_target - 1 ] )
  {

   fireball_x=fireball_x-4;

  }


  if ( F.fI( fireball_y ) < enemy_y[ fireball_target - 1 ] )
  {

   fireball_y=fireball_y+4;

  }


  if ( F.fI( fireball_y ) > enemy_y[ fireball_target - 1 ] )
  {

   fireball_y=fireball_y-4;

  }




  if ( ( F.A( F.fI( fireball_x )-enemy_x[ fireball_target - 1 ]
         ) < F.fI( 5 ) ) & ( F.A( F.fI( fireball_y )-enemy_y[ fireball_target - 1 ]
         ) < F.fI( 5 ) ) )
  {

   // A hit within 5 on both axes applies the stored damage. Setting fireball_target to 0 marks that no
   // fireball is in flight.
   enemy_live[ fireball_target - 1 ]=enemy_live[ fireball_target - 1 ]-fireball_damage;

   fireball_target=0;

   G.setColor   (255,255,17);

   G.fillArc( fireball_x-15-xm_p, fireball_y-15-ym_p
                , 30,30,0,360 );

  }


  G.drawImage ( fireball_image, fireball_x-5-xm_p, fireball_y-5-ym_p
                ,20 );

 }
	
public static void enemy_die(int index)throws Exception {
	int l = 0;
	int n_c;	 
	int q_count;
	int[] ii=new int[55];
		
	// Only an enemy whose life is at or below zero is removed and dropped.
	if (enemy_live[index-1] <= 0)	 
	 {	
	 xp += enemy_attr[enemy_type[index-1]-1][7-1];	 
	 s = new String("опыт "+its(enemy_attr[enemy_type[index-1]-1][7-1]));
	 
	 if (enemy_attr[enemy_type[index-1]-1][18-1] > 0)
	  {
	  // gold = value / 100 * (random 0..199 + 1), in fixed point
	  create_gold_loot(F.tI(enemy_x[index-1]),F.tI(enemy_y[index-1])
	  ,F.tI(F.M(F.D(F.fI(enemy_attr[enemy_type[index-1]-1][18-1]),F.fI(100,0)),F.fI((RNG.nextInt()&(-1>>>1)) % 200)+F.fI(1,0))));
	  }
	 
	 n_c = 0;		 
	 // Collects the 1-based indices of every positive multiply entry into ii, with n_c as the
	 // count. If n_c is zero, the modulo at the bonus roll throws ArithmeticException as soon as
	 // an item has a zero bonus column.
	 for (int i_ = 1; i_ <= 45; i_++) if (multiply[i_-1] > 0) 
	  {
	  n_c++; ii[n_c-1] = i_;
	  }
	  
	troop_count++;
	// Troop slots form a ring of 20. The 21st drop reuses slot 1 and overwrites whatever lay
	// there.
	if (troop_count > 20) troop_count=1; 
	
	troop_x[troop_count-1] = F.tI(enemy_x[index-1]);
	troop_y[troop_count-1] = F.tI(enemy_y[index-1]); 
	
	troop_type[troop_count-1] = F.tI(F.fI(enemy_attr[enemy_type[index-1]-1][16-1]));	
	troop_res[troop_count-1] = -1;
	
	troop_sx[troop_count-1] = F.tI(enemy_sx[index-1]); 
	troop_sy[troop_count-1] = F.tI(enemy_sy[index-1]);
	
	for (i=1; i<=4; i++) 	 
	 {	 
	 for (j=1; j<=20; j++)
	  {
	  // Each loot_attr row holds pairs of item id and chance per mille. The chance is compared
	  // with a roll of 0..999, so 1000 always drops and 0 never does.
	  if (enemy_attr[enemy_type[index-1]-1][10+i-1] > 0
	   && ((loot_attr[enemy_attr[enemy_type[index-1]-1][10+i-1]-1][j*2-1-1] > 0)
	   & (loot_attr[enemy_attr[enemy_type[index-1]-1][10+i-1]-1][j*2-1] > (RNG.nextInt()&(-1>>>1)) % 1000)))
	   {	
	    // Drops are capped at 20 per troop. Further drops keep overwriting slot 20.
	    if (++l>20) l=20;	    	   
	    
	    // Level is the enemy's base from column 15 plus a roll of 0..n, where n is the item's
	    // column 3. For example, base 5 and n 2 gives 5 to 7.
	    temp = enemy_attr[enemy_type[index-1]-1][15-1]; 
	    if (item_attr[loot_attr[enemy_attr[enemy_type[index-1]-1][10+i-1]-1][j*2-1-1]-1][3-1] > 0)
	     {temp += (RNG.nextInt()&(-1>>>1)) % (item_attr[loot_attr[enemy_attr[enemy_type[index-1]-1][10+i-1]-1][j*2-1-1]-1][3-1]+1);}	
	    
	    troop_loot_lvl[troop_count-1][l-1] = temp;	    
	    troop_loot[troop_count-1][l-1] = loot_attr[enemy_attr[enemy_type[index-1]-1][10+i-1]-1][j*2-1-1];	    
	    
	    q_count = 0;
	    // Quality goes up by one for each consecutive 1-in-20 success, up to 4, and stops at the
	    // first failure. Two steps come out once in 400. An item whose column 4 is at most zero
	    // always gets 0.
	    temp = 1;
	    if (item_attr[loot_attr[enemy_attr[enemy_type[index-1]-1][10+i-1]-1][j*2-1-1]-1][4-1] <= 0) temp = 0;	    
	    
	    for (int k=1; k<=4; k++) 
	     { 
	     if (((RNG.nextInt()&(-1>>>1)) % 20 == 0) & (temp == 1)) q_count++;
	     else temp = 0;	     
	     }
	    troop_loot_q[troop_count-1][l-1] = q_count;		     	    	    
	    	    
	    for (int k=1; k<=5; k++) 
	     {
	      // A bonus slot is filled only where the item's column 6+(k-1)*3 is zero. The value is a
	      // random index taken from ii.
	      if (item_attr[loot_attr[enemy_attr[enemy_type[index-1]-1][10+i-1]-1][j*2-1-1]-1][6+(k-1)*3-1] == 0)
	       {
	       troop_loot_bonus[troop_count-1][l-1][k-1] = ii[(RNG.nextInt()&(-1>>>1)) % n_c];       
	       }
	     }	     	     	     	  
	   } 
	  }
	  
	 }
		 
	// move the last enemy into the freed slot
	b = enemy_count;
	
	enemy_x[index-1] = enemy_x[b-1];
	enemy_y[index-1] = enemy_y[b-1];
	
	enemy_type[index-1] = enemy_type[b-1];
	
	enemy_r[index-1] = enemy_r[b-1];
	
	enemy_live[index-1] = enemy_live[b-1];
	
	enemy_res[index-1] = enemy_res[b-1]; 
	enemy_sx[index-1] = enemy_sx[b-1]; enemy_sy[index-1] = enemy_sy[b-1]; enemy_run[index-1] = enemy_run[b-1];
	
	enemy_count--; 
		
	refresh_sort();
		   
	// Sprite count is one for the player plus every enemy and NPC.
	sort_count = 1 + enemy_count + npc_count;
	
	create_float(s, F.tI(x), F.tI(y) - 15, 4);
	 		 
   } 
 }
public static void show_menu() throws Exception{        
    int row_offset = 0;
    
    int[] redraw = new int[20];
       
    int cur = 1;    
  
	exit = 0;	
	
	press = -1;	

    G.setColor(0,0,0);
    G.fillRect(0,0,240,320);

    G.setColor(255,255,17);
    G.drawRect(0,0,239,319); 
    
    for (int i=1; i<=10; i++) redraw[i-1] = -1;  
    
    Lib_font32.align(1);
    
    do 
	 {
	 // press latches after each action and clears only once no key is held, so holding a key acts
	 // once.
	 if (KP == 0) press = 0;
     
     // getGameAction is called only for a nonzero key code.
     if(((KP == KEY_NUM2) | ((KP != 0 ? T.getGameAction(KP) : 0) == UP))
     & press == 0) 
      {
       redraw[cur-1] = -1; press=-1; 
       cur--; 
       if (cur<1) { cur=menu_count; }
       redraw[cur-1] = -1;
      }
     
     if(((KP == KEY_NUM8) | ((KP != 0 ? T.getGameAction(KP) : 0) == DOWN))
     & press == 0) 
      {
       redraw[cur-1] = -1; press=-1; 
       cur++;
       if (cur>menu_count) cur=1;           
       redraw[cur-1] = -1;
      }  
     
     // scroll the five visible rows so the cursor stays in view
     if (cur-row_offset > 3)  
      {
       // A redraw entry of -1 marks a row to repaint. Scrolling moves every visible row, so all are
       // marked.
       row_offset += 1; for (int i=1; i<=menu_count; i++) redraw[i-1] = -1;
      } 
     if (cur-row_offset < 1)
      {
       row_offset -= 1; for (int i=1; i<=menu_count; i++) redraw[i-1] = -1;       
      } 
     
     // Keeps the five-row window inside the list. With fewer than five entries, row_offset ends at 0.
     if (row_offset+5 > menu_count)  row_offset = menu_count-5; 
     if (row_offset < 0)  row_offset = 0;            

     if (menu_type[cur-1] == 2 | menu_type[cur-1] == 4)       
      {
       if ((KP == KEY_NUM4 | (KP != 0 ? T.getGameAction(KP) : 0) == LEFT) & press == 0) 
        {
         press = -1; menu_n[cur-1]--; redraw[cur-1] = -1;
        }
       if ((KP == KEY_NUM6 | (KP != 0 ? T.getGameAction(KP) : 0) == RIGHT) & press == 0) 
        {
         press = -1; menu_n[cur-1]++; redraw[cur-1] = -1;
        }                                  
       if (menu_n[cur-1] > menu_max_n[cur-1]) menu_n[cur-1] = menu_max_n[cur-1];
       if (menu_n[cur-1] < menu_min_n[cur-1]) menu_n[cur-1] = menu_min_n[cur-1];
      }
     
     if (menu_type[cur-1] == 3)       
      {
       if ((KP == KEY_NUM5 | (KP != 0 ? T.getGameAction(KP) : 0) == FIRE) & press == 0) 
        {
         // The check value toggles between 0 and -1. It shows "да" only when it is -1.
         menu_check[cur-1] = ~menu_check[cur-1];         
         press = -1;
        }        
      }
     
     if ((KP == KEY_NUM5 | (KP != 0 ? T.getGameAction(KP) : 0) == FIRE) 
     & menu_type[cur-1] == 1 & press == 0) 
      {
       // Only type 1 entries close the menu on fire.
       exit = -1;
      } 
    
     
     for (int i=1; i<=5; i++)
      {
       if (redraw[i+row_offset-1] == -1)
        {
         if (cur == i+row_offset) G.setColor(64,64,17); else G.setColor(15,16,17); 
         // Rows with empty text are drawn dimmed.
         if (menu_text[i+row_offset-1].compareTo("") == 0) G.setColor(8,8,8); 
         G.fillRect(25,90+(i-1)*35,180,30);
         
         if (cur == i+row_offset) G.setColor(128,128,34); else G.setColor(30,32,34);  
         if (menu_text[i+row_offset-1].compareTo("") == 0) G.setColor(15,16,17);
         G.drawRect(25,90+(i-1)*35,180,30);  
        
         s = new String(menu_text[i+row_offset-1]);
          if (menu_type[i+row_offset-1] == 2) s = s+": "+(its(menu_n[i+row_offset-1]));
          if (menu_type[i+row_offset-1] == 3)          
            if (menu_check[i+row_offset-1] == -1) s = s+": да"; else s = s+": нет"; 
          if (menu_type[i+row_offset-1] == 4) s = s+menu_item[i+row_offset-1][menu_n[i+row_offset-1]-1];       
      
          draw_text(s,30,90+(i-1)*35,150,35);
        redraw[i+row_offset-1] = 0;
        }
       }
       
    G.setColor(255,200,100); G.drawRect(25,90,180,170);
    G.drawRect(0,0,239,25);
                
    draw_text(menu_caption,3,3,240,50);
    
	T.repaint();
	T.serviceRepaints();
	
	Thread.sleep(10);	
	 } while(exit != -1);

   // menu_select is the 1-based chosen row. menu_count and the texts are reset so the next menu is
   // built from scratch.
   menu_select = cur;
   press = -1;
   menu_count = 0;   
   
   Lib_font32.align(0);
   
   for (int i=1; i<=20; i++) 
    {
     menu_text[i-1] = "";
    } 
       
   }
    /**
     * Opens the 8x8 order grid for one chest's item list and runs its own input and draw loop
     * until the 0 key is released and pressed again. The chest_count parameter shadows the static
     * field of the same name.
     */
    public static void show_trade(int chest_count) throws Exception
    {
        // An empty string in close_matrix marks a free cell; trade holds the item id at the item's
        // top-left cell only.
        for (int i = 1; i <= 8; i++)
            for (int j = 1; j <= 8; j++)
            {
                close_matrix[i-1][j-1] = "";
                trade[i-1][j-1] = 0;
            }
        // Mob images are freed to make room for the icons and are reloaded on exit, but only those
        // flagged -1 in enemy_image_loaded.
        for (k = 1; k <= 15; k++)
            clear_mob_image(k);
        load_icon();
        selx = 1;
        sely = 1;
        menu_caption = new String("Заказ предметов");
        menu_count = 3;
        menu_type[0] = 2;
        // The level can be picked within lvl±5, floored at 1. For example, lvl 3 gives a range of
        // 1..8.
        menu_max_n[0] = (lvl + 5);
        menu_min_n[0] = (lvl - 5);
        menu_n[0] = lvl;
        if (menu_min_n[0] < 1)
            menu_min_n[0] = 1;
        menu_text[0] = "уровень ";
        menu_type[1] = 4;
        menu_max_n[1] = 4;
        menu_min_n[1] = 1;
        menu_n[1] = 1;
        menu_item[1][0] = "обычное"; //0
        menu_item[1][1] = "высокое"; //1
        menu_item[1][2] = "редкое"; //2
        menu_item[1][3] = "элитное"; //3
        menu_text[1] = "качество ";
        menu_type[2] = 1;
        menu_text[2] = "готово!";
        // The menu has to run before items are placed, because each placed item takes its level
        // from menu_n[0] and its quality from menu_n[1].
        show_menu();
        press = -1;
        // Entries in loot_attr are read at even indexes 0,2,...,38. An id of 0 or less is skipped.
        for (i = 1; i <= 20; i++)
            if (loot_attr[chest_count-1][i*2-1-1] > 0)
            {
                int b = 0;
                int d = 0;
                a = loot_attr[chest_count-1][i*2-1-1];
                //ищем свободное место
                for (int i = 8; i >= 1; i--)
                    for (int j = 8; j >= 1; j--)
                    {
                        //проверяем ему параметры вещи. хватит ли места?
                        boolean item_fits=true;
                        // Column 23 of item_attr is the height in rows and column 22 is the width
                        // in columns, matching drawRect below.
                        for (int k = 0; k <= item_attr[a-1][23-1]-1; k++)
                            for (int kk = 0; kk <= item_attr[a-1][22-1]-1; kk++)
                            {
                                if ((i+k<=8)&(j+kk<=8))
                                    if (close_matrix[i+k-1][j+kk-1].compareTo("") != 0) item_fits = false;
                                if ((i+k>8)|(j+kk>8))  item_fits = false;
                            }
                        if (item_fits)
                        {
                            b = i;
                            d = j;
                        }
                    }
                // b stays 0 when no spot fits, and the item is then left out of the grid.
                if (b > 0)
                {
                    int inv_item = loot_attr[chest_count-1][i*2-1-1];
                    trade[b-1][d-1] = inv_item;
                    int n = menu_n[1-1];
                    trade_lvl[b-1][d-1] = n;
                    n = menu_n[2-1];
                    // Menu quality runs 1..4 and is stored as 0..3.
                    trade_q[b-1][d-1] = n-1;
                    refresh_close_matrix_trade();
                }
            }
        do
        {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
            // Each action sets press to -1, and press only resets once the key is released, so
            // holding a key moves or buys just once.
            if (KP == 0) press = 0;
            if (((KP == 50)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.UP))&(press == 0))
            {
                press = -1;
                sely--;
            }
            if (((KP == 56)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.DOWN))&(press == 0))
            {
                press = -1;
                sely++;
            }
            if (((KP == 52)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.LEFT))&(press == 0))
            {
                press = -1;
                selx--;
            }
            if (((KP == 54)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.RIGHT))&(press == 0))
            {
                press = -1;
                selx++;
            }
            // The cursor wraps around on both axes.
            if (selx < 1) selx = 8;
            if (selx > 8) selx = 1;
            if (sely < 1) sely = 8;
            if (sely > 8) sely = 1;
            if (((KP == 53)|((KP != 0 ? T.getGameAction(KP) : 0) == Canvas.FIRE))&(press == 0))
                if (close_matrix[sely-1][selx-1].compareTo("") != 0)
            { //покупка вещи.
                press = -1;
                int kept_selx = selx;
                int kept_sely = sely;
                // An occupied cell's string gives the origin of the item covering it: char 1 is
                // the column and char 0 the row. The cursor is moved there for the lookup and
                // restored afterwards. selx is replaced first, so sely is read from the cell at
                // the new column.
                selx = sti(String.valueOf((char) S.gc(close_matrix[sely-1][selx-1], 1)));
                sely = sti(String.valueOf((char) S.gc(close_matrix[sely-1][selx-1], 0)));
                // Cost uses the effective quality, which is the item's base quality plus the
                // chosen quality. It is kept in a local, since show_dialog reuses a.
                int price = get_cost(trade[sely-1][selx-1], trade_lvl[sely-1][selx-1], trade_q[sely-1][selx-1]+item_attr[trade[sely-1][selx-1]-1][3]);
                if (gold < price) show_dialog(1, "У Вас недостаточно золота!", 0, 2);
                // Gold is only taken when get_item returns -1.
                if ((gold >= price)&&(get_item(trade[sely-1][selx-1], trade_lvl[sely-1][selx-1], trade_q[sely-1][selx-1], 0, 0, 0, 0, 0) == -1))
                {
                    gold -= price;
                }
                refresh_close_matrix_trade();
                selx = kept_selx;
                sely = kept_sely;
            }
            G.setColor(32, 32, 32);
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++)
                    if (close_matrix[i-1][j-1].compareTo("") != 0) G.drawImage(null_bag_red, (j-1)*30, (i-1)*30, Graphics.TOP | Graphics.LEFT);
                    else G.drawImage(null_bag, (j-1)*30, (i-1)*30, Graphics.TOP | Graphics.LEFT);
            for (i = 1; i <= 8; i++)
                for (j = 1; j <= 8; j++)
                    if (trade[i-1][j-1] != 0)
                    {
                        // This centres the 30px icon in the item's box: (width*30-30)/2. For
                        // example, width 2 gives 15.
                        int x = F.tI(F.D(F.fI(item_attr[trade[i-1][j-1]-1][22-1]*30-30), F.fI(2, 0)));
                        int y = F.tI(F.D(F.fI(item_attr[trade[i-1][j-1]-1][23-1]*30-30), F.fI(2, 0)));
                        G.setColor(255, 128, 64);
                        G.drawRect((j-1)*30+1, (i-1)*30+1, item_attr[trade[i-1][j-1]-1][22-1]*30-2, item_attr[trade[i-1][j-1]-1][23-1]*30-2);
                        G.drawImage(icon[item_attr[trade[i-1][j-1]-1][1-1]-1], x+(j-1)*30, y+(i-1)*30, Graphics.TOP | Graphics.LEFT);
                        G.setColor(0, 0, 0);
                        G.drawRect(x+(j-1)*30, y+(i-1)*30, 30, 30);
                        // The frame colour follows the effective quality: 1 white, 2 green, 3
                        // blue, 4 magenta, 5 and up yellow.
                        a = item_attr[trade[i-1][j-1]-1][3]+trade_q[i-1][j-1];
                        if ((a == 1)) G.setColor(255, 255, 255);
                        if ((a == 2)) G.setColor(0, 255, 0);
                        if ((a == 3)) G.setColor(0, 0, 255);
                        if ((a == 4)) G.setColor(255, 0, 255);
                        if ((a >= 5)) G.setColor(255, 255, 0);
                        G.drawRect((j-1)*30+1+x, (i-1)*30+1+y, 28, 28);
                        // The inner frame uses the same colour at half intensity.
                        G.setColor(F.tI(F.D(F.fI(G.getRedComponent()), F.fI(2, 0))),
                                F.tI(F.D(F.fI(G.getGreenComponent()), F.fI(2, 0))),
                                F.tI(F.D(F.fI(G.getBlueComponent()), F.fI(2, 0))));
                        G.drawRect((j-1)*30+2+x, (i-1)*30+2+y, 27, 27);
                        // Column 1 of item_attr is mapped to an equip slot 1..6. A result of 0
                        // means no comparison mark is drawn.
                        a = item_attr[trade[i-1][j-1]-1][1];
                        b = 0;
                        if (a == 1) b = 3;
                        if (a == 2) b = 3;
                        if (a == 3) b = 5;
                        if (a == 4) b = 1;
                        if (a == 5) b = 4;
                        if (a == 6) b = 6;
                        if (a == 7) b = 2;
                        if (a == 8) b = 0;
                        if (a == 9) b = 3;
                        if (a == 10) b = 0;
                        if (a == 11) b = 3;
                        if (a == 12) b = 5;
                        if (b > 0)
                        {
                            if (equip[b-1] != 0)
                            {
                                temp = equal_item(trade_lvl[i-1][j-1], item_attr[trade[i-1][j-1]-1][3]+trade_q[i-1][j-1], equip_lvl[b-1], item_attr[equip[b-1]-1][3]+equip_q[b-1]);
                            }
                            else temp=1;
                            if (temp > 0) G.drawImage(plus, (j-1)*30+x, (i-1)*30+y, Graphics.TOP | Graphics.LEFT);
                            if (temp < 0) G.drawImage(minus, (j-1)*30+x, (i-1)*30+y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
            // Unlike buying, the cursor is not restored here, so it stays on the item's origin
            // cell.
            if (((KP == 55))&(close_matrix[sely-1][selx-1].compareTo("") != 0))
            {
                selx = sti(String.valueOf((char) S.gc(close_matrix[sely-1][selx-1], 1)));
                sely = sti(String.valueOf((char)S.gc(close_matrix[sely-1][selx-1],0)));
                show_item_info(trade[sely-1][selx-1], trade_bonus[sely-1][selx-1][1-1], trade_bonus[sely-1][selx-1][2-1], trade_bonus[sely-1][selx-1][3-1], trade_bonus[sely-1][selx-1][4-1], trade_bonus[sely-1][selx-1][5-1], trade_lvl[sely-1][selx-1], trade_q[sely-1][selx-1]);
            }
            G.drawImage(cur, 15+(selx-1)*30, 15+(sely-1)*30, Graphics.TOP | Graphics.LEFT);
            String s = its(gold);
            draw_text(new StringBuffer().append("золото: ").append(s).toString(), 25, 245, 200, 30);
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(40);
        }
        while (!((KP == 48)&(press == 0))); //ноль для выхода...
        // This blocks the key that closed the screen from acting again until it is released.
        press = -1;
        clear_icon();
        for (k = 1; k <= 15; k++)
            if (enemy_image_loaded[k-1] == -1)
            load_mob_image(k);
        for (k = 1; k <= 15; k++)
            if (npc_image_loaded[k-1] == -1)
            load_npc_image(k);
    }
    /**
     * Price = base (column 21 of item_attr) × level × a quality factor. The factor is 1 for
     * quality 0 or 1, then 2, 4, 8, and 16 for quality 5 and up. For example, base 5, level 10 and
     * quality 3 give 5×10×4 = 200.
     */
    public static int get_cost(int trade, int trade_lvl, int trade_q) throws Exception
    {
        if ((trade_q == 0)|(trade_q == 1)) temp_real = F.M(F.fI(trade_lvl), F.fI(1,0));
        if (trade_q == 2) temp_real = F.M(F.fI(trade_lvl), F.fI(2,0));
        if (trade_q == 3) temp_real = F.M(F.fI(trade_lvl), F.fI(4,0));
        if (trade_q == 4) temp_real = F.M(F.fI(trade_lvl), F.fI(8,0));
        if (trade_q >= 5) temp_real = F.M(F.fI(trade_lvl), F.fI(16,0));
        temp_real = F.M(F.fI(item_attr[trade-1][21-1]), temp_real);
        return F.tI(temp_real);
    }
    /**
     * Adds an NPC and registers it in the sort list as type 3.
     */
    public static void create_npc(int x, int y, int r, int t) throws Exception
    {
        sort_count++;
        npc_count++;
        // npc_count is capped at 10, so later calls overwrite slot 10 while sort_count keeps growing.
        if (npc_count >= 10)  npc_count = 10;
        sort_matrix[sort_count-1] = npc_count;
        sort_matrix_type[sort_count-1] = 3;
        npc_speed_mode[npc_count-1] = 0;
        npc_x[npc_count-1] = x;
        npc_y[npc_count-1] = y;
        npc_r[npc_count-1] = r;
        npc_type[npc_count-1] = t;
        npc_timea[npc_count-1] = 0;
        npc_anim[npc_count-1] = 1;
        npc_run[npc_count-1] = 0;
    }
    /**
     * Draws one frame back to front, so later calls cover earlier ones.
     */
    public static void draw_all() throws Exception
    {
        // During a flash the world is not drawn, and a full-screen fill covers the frame while
        // flash_time counts down.
        if ((flash_time <= 0)&(view_world == -1)) draw_world();
        if (point_label_there == -1) draw_point_label();
        if (view_world == 0)
        {
            G.setColor(0, 0, 0);
            G.fillRect(0, 0, 240, 320);
        }
        if (craft_count > 0) draw_craft();
        if (object_count > 0) draw_object();
        if (chest_count > 0) draw_chest();
        if (a_object_count > 0) draw_a_object();
        if (flash_time > 0)
        {
           G.setColor(240, 245, 255);
           flash_time--;
           G.fillRect(0, 0, 240, 320);
        }
        draw_blood();
        for (i = 1; i <= troop_count; i++) draw_troop(i);
        // Sorting only happens while the world is shown.
        if (view_world == -1) sort();
        if (fireball_target > 0) fireball();
        draw_loot();
        draw_gold_loot();
        if (blue_light_frame > 0) draw_blue_light();
        for (i = 1; i <= light_count; i++)
        {
            draw_light(light_attr[i-1][1-1], light_attr[i-1][2-1], light_attr[i-1][3-1], light_attr[i-1][4-1], i);
        }
        if (w_rain == -1) draw_rain();
        // Float text and the panel are hidden in movie mode.
        if (movie_mode == 0)
          for (i = 1; i <= 20; i++)
            if (float_text_time[i-1] > 0)
                draw_float(i);
        if (movie_mode == 0) draw_panel();
        if (movie_mode == -1)
        {
            G.drawImage(movie_image, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The same image is drawn as a top bar and a bottom bar at y 290.
            G.drawImage(movie_image, 0, 290, Graphics.TOP | Graphics.LEFT);
        }
        if (target != 0) draw_buff();
    }
    /**
     * Each drop is a short slanted stroke going 1px right and 3px down.
     */
    public static void draw_rain() throws Exception
    {
        G.setColor(16, 200, 255);
        for (i = 1; i <= 20; i++)
            G.drawLine(rain_x[i-1], rain_y[i-1], rain_x[i-1]+1, rain_y[i-1]+3);
    }
    
public static void rain_animation() throws Exception {
        // Rain drops move 5 right and 20 down per call and wrap into 0..240; one subtraction is
        // enough while each step stays below 240.
        for(i=1;i<=20;i++) {
            rain_x[i-1]+=5;
            rain_y[i-1]+=20;
            if(rain_x[i-1]>240) {
                rain_x[i-1]-=240;
            }
            if(rain_y[i-1]>240) {
                rain_y[i-1]-=240;
            }
            if(rain_x[i-1]<0) {
                rain_x[i-1]+=240;
            }
            if(rain_y[i-1]<0) {
                rain_y[i-1]+=240;
            }
        }
    }
    
    /**
     * Makes 250 images in turn and draws the count after each one, which shows how many can be
     * loaded before memory runs out.
     */
    public static void memory_test() throws Exception {
        Image mo[]=new Image[250];
        for(loop_counter[0]=0;loop_counter[0]<=249;loop_counter[0]++) {
            mo[loop_counter[0]]= Image.createImage(1,1);
        }
        int count=0;
        for(i=1;i<=250;i++) {
            count++;
            mo[i-1]= Image.createImage("/mob/mob_block01.png");
            G.setColor(0,0,0);
            G.fillRect(0,0,240,30);
            G.setColor(255,200,100);
            G.drawString(its(count),0,0,20);
            T.repaint();
            T.serviceRepaints();
        }
    }
    
public static void draw_light(int x1,
                                  int y1,
                                  int x2,
                                  int y2,
                                  int number
                                  ) throws Exception {
        
        int wy,wx,wy1,wx1,i1,j1;
        
        // Each call ages the light by one frame and draws ten jittered five-segment bolts from
        // (x1,y1) toward (x2,y2), offset by the camera position xm_p, ym_p.
        if(light_time[number-1]>0) {
            
            light_time[number-1]--;
            
            for(j1=1;j1<=10;j1++) {
                wx1=x1;
                wy1=y1;
                for(i1=1;i1<=5;i1++) {
                    // The red part fades along the bolt: 255/i1 gives 255, 127, 85, 63, 51 for
                    // segments 1 to 5.
                    G.setColor(F.tI(F.D(F.fI(255,0),F.fI(i1))),255,255);
                    // Point i1 of 5 lies i1/5 of the way from x1 to x2, plus a random offset in
                    // -5..4; masking with 0x7FFFFFFF keeps the remainder non-negative.
                    wx=F.tI(F.fI(x1)-F.D(F.fI((x1-x2)*i1),F.fI(5,0)))+(RNG.nextInt()&0x7FFFFFFF)%10-5;
                    wy=F.tI(F.fI(y1)-F.D(F.fI((y1-y2)*i1),F.fI(5,0)))+(RNG.nextInt()&0x7FFFFFFF)%10-5;
                    G.drawLine(wx1-xm_p,wy1-ym_p,wx-xm_p,wy-ym_p);
                    wx1=wx;
                    wy1=wy;
                }
            }
            
            // an expired light is replaced by the last one in the list
            if(light_time[number-1]<=0) {
                light_attr[number-1][1-1]=light_attr[light_count-1][1-1];
                light_attr[number-1][2-1]=light_attr[light_count-1][2-1];
                light_attr[number-1][3-1]=light_attr[light_count-1][3-1];
                light_attr[number-1][4-1]=light_attr[light_count-1][4-1];
                light_time[number-1]=light_time[light_count-1];
                light_count--;
            }
            
        }
        
    }
    
    
public static void create_light(
            int x1,
            int y1,
            int x2,
            int y2,
            int time
            ) throws Exception {
        
        // The list holds at most 20 lights; once full, each new light overwrites the last slot
        // instead of growing.
        light_count++;
        
        if(light_count>20) {
            light_count=20;
        }
        
        light_attr[light_count-1][1-1]=x1;
        light_attr[light_count-1][2-1]=y1;
        light_attr[light_count-1][3-1]=x2;
        light_attr[light_count-1][4-1]=y2;
        light_time[light_count-1]=time;
        
    }
    
public static void enemy_create_buff(int enemy,
            int buff,
            int power,
            int time) throws Exception {
        
        
        boolean t=false;
        
        // Fills the first of the 10 free slots (time 0) for this buff; if all 10 are in use the
        // new buff is dropped silently.
        for(i=1;i<=10;i++) {
            if(!t) {
                if(enemy_buff_time[enemy-1][buff-1][i-1]==0) {
                    t=true;
                    enemy_buff_time[enemy-1][buff-1][i-1]=time;
                    enemy_buff_power[enemy-1][buff-1][i-1]=power;
                }
            }
        }
        
    }
    /**
     * Buff slot 1 is a damage-over-time: once its timer runs out, one tick of damage is dealt and
     * the timer is reset to 25 frames.
     */
    public static void decay_buff_process() throws Exception {
        for(i=1;i<=5;i++) {
            if(decay_buff_time[i-1]>0) {
                decay_buff_time[i-1]--;
            }
            if(decay_buff_time[i-1]<=0) {
                // After its timer expires a decay value is multiplied by 0.75 each frame, so it
                // fades toward zero.
                decay_buff[i-1]=F.M(decay_buff[i-1],F.fI(0,75000));
            }
        }
        
        for(i=1;i<=enemy_count;i++) {
            for(j=1;j<=5;j++) {
                if(decay_buff_time_enemy[i-1][j-1]>0) {
                    decay_buff_time_enemy[i-1][j-1]--;
                }
                if(decay_buff_time_enemy[i-1][j-1]<=0) {
                    decay_buff_enemy[i-1][j-1]=F.M(decay_buff_enemy[i-1][j-1],F.fI(0,75000));
                }
            }
        }
        
        // The player's live is reduced by the fixed-point value, while enemies are reduced by its
        // integer part.
        if(decay_buff_time[1-1]<=0 & F.tI(decay_buff[1-1])>0) {
            live-=decay_buff[1-1];
            create_float(its(F.tI(decay_buff[1-1])),F.tI(x),F.tI(y),1);
            decay_buff_time[1-1]=25;
        }
        
        for(i=1;i<=enemy_count;i++) {
            if(decay_buff_time_enemy[i-1][1-1]<=0 & F.tI(decay_buff_enemy[i-1][1-1])>0) {
                
                enemy_live[i-1]-=F.tI(decay_buff_enemy[i-1][1-1]);
                create_float(its(F.tI(decay_buff_enemy[i-1][1-1])),F.tI(enemy_x[i-1]),F.tI(enemy_y[i-1]),1);
                decay_buff_time_enemy[i-1][1-1]=25;
            }
        }
        
        
    }
    
public static void draw_buff() throws Exception {
        
        int kk,o=0,timer;
        
        // For the current target, shows each buff type that has time left, with the total power
        // summed over all 10 slots and the longest remaining time; each shown buff moves 20 pixels
        // right.
        for(i=1;i<=10;i++) {
            kk=0;
            timer=0;
            for(j=1;j<=10;j++) {
                if(enemy_buff_time[target-1][i-1][j-1]>timer) {
                    timer=enemy_buff_time[target-1][i-1][j-1];
                }
                kk=kk+enemy_buff_power[target-1][i-1][j-1];
            }
            if(timer>0) {
                o=o+20;
                draw_text(its(kk),o,0,30,30);
                draw_text(its(timer),o,0+20,30,30);
            }
        }
        
    }
    
    /**
     * Every cell covered by an item gets the key its(m)+its(n) of the item's top-left cell;
     * attributes 23 and 22 give the item's height and width in cells.
     */
    public static void refresh_close_matrix() throws Exception {
        
        int m=0,n=0,t1=0,t2=0;

        for(m=1;m<=8;m++) {
            for(n=1;n<=8;n++) {
                close_matrix[m-1][n-1]="";
            }
        }
        
        for(m=1;m<=8;m++) {
            for(n=1;n<=8;n++) {
                if(bag[m-1][n-1]!=0) {
                    // The key is a string joined without a separator, so "1"+"11" and "11"+"1"
                    // would match, but with an 8x8 grid each index is a single digit.
                    for(t1=1;t1<=item_attr[bag[m-1][n-1]-1][23-1];t1++) {
                        for(t2=1;t2<=item_attr[bag[m-1][n-1]-1][22-1];t2++) {
                            // An item whose size reaches past row or column 8 throws an
                            // out-of-bounds exception, so placement code must keep items inside
                            // the 8x8 grid.
                            close_matrix[m+t1-1-1][n+t2-1-1]=its(m)+its(n);
                        }
                    }
                }
            }
        }
        
    }
    
    /**
     * Same as refresh_close_matrix, but built from the trade grid instead of the bag.
     */
    public static void refresh_close_matrix_trade() throws Exception {
        
        int m=0,n=0,t1=0,t2=0;
        
        for(m=1;m<=8;m++) {
            for(n=1;n<=8;n++) {
                close_matrix[m-1][n-1]="";
            }
        }

        for(m=1;m<=8;m++) {
            for(n=1;n<=8;n++) {
                if(trade[m-1][n-1]!=0) {
                    for(t1=1;t1<=item_attr[trade[m-1][n-1]-1][23-1];t1++) {
                        for(t2=1;t2<=item_attr[trade[m-1][n-1]-1][22-1];t2++) {
                            close_matrix[m+t1-1-1][n+t2-1-1]=its(m)+its(n);
                        }
                    }
                }
            }
        }
        
    }
    
public static void draw_a_object() throws Exception {
        
        for(i=1;i<=a_object_count;i++) {
            
            // a and b hold half the width and height of the current frame
            a=F.tI(F.D(F.fI(a_object_image[i-1][a_object_frame[i-1]-1].getWidth()),
                    F.fI(2,0)));
            b=F.tI(F.D(F.fI(a_object_image[i-1][a_object_frame[i-1]-1].getHeight()),
                    F.fI(2,0)));
            // Only draws objects whose anchor is inside a 240x320 window around the camera; the
            // anchor is the centre of the frame, so the image is shifted by half its width and
            // height.
            if(F.A(F.fI(xm_p-a_object_x[i-1]+120))<F.fI(120) & F.A(F.fI(ym_p-a_object_y[i-1]+160))<F.fI(160)) {
                
                G.drawImage(a_object_image[i-1][a_object_frame[i-1]-1],
                            a_object_x[i-1] - xm_p-a,
                            a_object_y[i-1] - ym_p-b,
                            G.TOP|G.LEFT);
                
            }
            
        }
        
    }
    
    
    
    /**
     * Each object moves to the next frame every a_object_period calls and wraps from
     * a_object_max_frame back to frame 1.
     */
    public static void a_object_process() throws Exception {
        for(i=1;i<=a_object_count;i++) {
            a_object_delay[i-1]--;
            if(a_object_delay[i-1]<=0) {
                a_object_delay[i-1]=a_object_period[i-1];
                a_object_frame[i-1]++;
                if(a_object_frame[i-1]>a_object_max_frame[i-1]) {
                    a_object_frame[i-1]=1;
                }
            }
        }
    }
    
    
    /**
     * c 1..10, 11..20 and 21..30 pick sheet 1, 2 or 3, and row is c folded into 1..10; c 0 clears
     * the slot. Example: c=14 uses sheet 2, row 4.
     */
    public static void set_customization(int number,int c) throws Exception {
        
        if(c<=10) {
            temp_image=Image.createImage("/customization1.png");
        }
        if(c>10 & c<=20) {
            temp_image=Image.createImage("/customization2.png");
        }
        if(c>20 & c<=30) {
            temp_image=Image.createImage("/customization3.png");
        }
        // row inside the chosen customization sheet
        int row=c;
        if(row>10) {
            row-=10;
        }
        if(row>10) {
            row-=10;
        }
        if(c>0) {
            for(int i=1;i<=4;i++) {
                // Each of the 4 frames is a 30x30 cell; the colour of its top-left pixel is
                // replaced with 0 so it becomes the background.
                c_image[number-1][i-1]=S.ii(temp_image,(i-1)*30,(row-1)*30,30,30);
                c_image[number-1][i-1]=Lib_alpha.replacecolor(c_image[number-1][i-1],
                Lib_alpha.getcolor(c_image[number-1][i-1],0,0),0);
            }
        }
        if(c==0) {
            for(int i=1;i<=4;i++) {
                c_image[number-1][i-1]=null_image;
            }
        }
        // Drops the reference to the full sheet once the frames have been cut out.
        temp_image=null_image;
    }
    
public static void show_book() throws Exception {
        
        Image page[]=new Image[3];
        for(loop_counter[0]=0;loop_counter[0]<=3-1;loop_counter[0]++) {
            page[loop_counter[0]]= Image.createImage(1,1);
        }
        
        String text[]=new String[50];
        for(loop_counter[0]=0;loop_counter[0]<=50-1;loop_counter[0]++) {
            text[loop_counter[0]]=new String();
        }

        int current_quest=0;
        
        int active_q[]=new int[15];
        
        temp=0;
        int amnt_of_quests=0;
        
        for(i=1;i<=15;i++) {
            active_q[i-1]=0;
        }
        
        // Only quests with quest_get -1 are listed, packed in order into active_q; the list shows
        // the first 5 of them.
        for(i=1;i<=15;i++) {
            if(quest_get[i-1]==-1) {
                temp++;
                active_q[temp-1]=i;
                amnt_of_quests++;
            }
        }
        
        // press -1 means a key is still held; an action only fires after all keys have been
        // released, so one press counts only once.
        press=-1;
        
        // 1: list of quests, 2: details of one quest
        int curr_stat=1;
        
        sely=1;
        
        for(i=1;i<=3;i++) {
            text[i-1]=quest_name[i-1];
        }
        
        Lib_font32.loadfont("Verdana_11_black");
        
        // page turn step: -1 back, 0 stay, 1 forward
        int page_step=0;
        
        for(k=1;k<=15;k++) {
            clear_mob_image(k);
        }
        
        clear_icon();
        
        int page_selected=1;
        
        for(i=1;i<=3;i++) {
            page[i-1]= Image.createImage("/book/0"+its(i)+".png");
        }
        
        do {
            
            G.drawImage(page[page_selected-1],0,0,20);
            
            
            if(page_selected==1) {
                page_step=0;
                if(curr_stat==1) {
                    Lib_font32.align(1);
                    
                    // The cursor wraps over five rows even if fewer quests are active, so an empty
                    // row can be selected.
                    if(sely>5) {
                        sely=1;
                    }
                    if(sely<1) {
                        sely=5;
                    }
                    
                    for(i=1;i<=5;i++) {
                        if(active_q[i-1]>0) {
                            draw_text(quest_name[active_q[i-1]-1],25,50+(i-1)*25,180,20);
                        }
                        if(sely==i) {
                            G.setColor(0,0,0);
                            G.fillRect(50,50+20+(i-1)*25,100,3);
                        }
                    }

                    
                }
                if(curr_stat==2) {
                    Lib_font32.align(0);
                    
                    // Keeps current_quest in 1..amnt_of_quests; with no active quests it becomes 0
                    // and the lookup into active_q reads index -1.
                    if(current_quest<=0) {
                        current_quest=1;
                    }
                    if(current_quest>amnt_of_quests) {
                        current_quest=amnt_of_quests;
                    }
                    
                    s=quest_tip[active_q[current_quest-1]-1]+' '+'\r';
                    s=s+'\r';
                    for(i=1;i<=5;i++) {
                        // A "!" entry marks an unused requirement and is left out.
                        if(!(quest_need[active_q[current_quest-1]-1][i-1].compareTo(String.valueOf('!'))==0)) {
                            s=s+quest_need[active_q[current_quest-1]-1][i-1]+' '+
                            its(quest_progress[active_q[current_quest-1]-1][i-1])+
                            " из "+its(quest_attr[active_q[current_quest-1]-1][i-1])+
                            ' ' + '\r';
                        }
                    }
                    draw_text(
                            s,
                            35,
                            35,
                            205,
                            285);
                }
            }
            
            
            T.repaint();
            T.serviceRepaints();
            
            if(page_step==0) {
                do {
                    Thread.sleep(10);
                    
                    key=KP;
                    
                    if(key==0) {
                        press=0;
                    }
                    
                    if(curr_stat==1) {
                        // 50, 56, 53, 52, 54 are the keypad codes for 2, 8, 5, 4, 6, checked next
                        // to the game actions; 48 (key 0) closes the book.
                        if((key==50|((key!=0?T.getGameAction(key):0)==T.UP)) & press==0) {
                            press=-1;
                            sely--;
                        }
                        if((key==56|((key!=0?T.getGameAction(key):0)==T.DOWN)) & press==0) {
                            press=-1;
                            sely++;
                        }
                        if((key==53|((key!=0?T.getGameAction(key):0)==T.FIRE)) & press==0) {
                            press=-1;
                            curr_stat=2;
                            page_step=1;
                            current_quest=sely;
                        }
                    }

                    if(curr_stat==2) {
                        if((KP==52|((KP!=0?T.getGameAction(KP):0)==T.LEFT)) & current_quest>1) {
                            page_step=-1;
                            current_quest--;
                        }
                        if((KP==54|((KP!=0?T.getGameAction(KP):0)==T.RIGHT)) & current_quest<amnt_of_quests) {
                            page_step=1;
                            current_quest++;
                        }
                    }
                    
                } while(page_step==0 & KP!=48 & press!=-1);
            }
            
            // pages 2 and 3 are shown briefly while the page turns
            page_selected+=page_step;
            
            
            // Pauses on the turning pages so the animation can be seen; moving forward shows 2
            // then 3, moving back shows 3 then 2, before wrapping to page 1.
            if(page_selected!=1) {
                Thread.sleep(100);
            }
            
            if(page_selected>3) {
                page_selected=1;
            }
            if(page_selected<1) {
                page_selected=3;
            }
            
        } while(KP!=48);
        
        // Puts back the font that was changed when the book was opened.
        Lib_font32.loadfont("Verdana_11");
        
        for(k=1;k<=15;k++) {
            if(enemy_image_loaded[k-1]==-1) {
                load_mob_image(k);
            }
        }
        
    }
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
            // Draws a point only when its offset from the view origin, shifted by 120 across and
            // 160 down, is under 120 across and 160 down, i.e. inside the 240 by 320 screen.
            if ((F.A(F.fI(xm_p - craft_x[m - 1] + 120)) < F.fI(120)) & (F.A(F.fI(ym_p - craft_y[m - 1] + 160)) < F.fI(160))) {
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

        loop_counter[0] = 0;
        do {
            loop_counter[1] = 0;
            do {
                // Each slot gets a 1 by 1 image first so no slot is null before the cut from the
                // screen shot fills it.
                tile[loop_counter[0]][loop_counter[1]] = Image.createImage(1, 1);
                loop_counter[1]++;
            } while (!(loop_counter[1] > 7));
            loop_counter[0]++;
        } while (!(loop_counter[0] > 7));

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
                        if (loot_attr[chest_attr[chest - 1][4 - 1] - 1][n * 2 - 1 - 1] != 0
                                & loot_attr[chest_attr[chest - 1][4 - 1] - 1][n * 2 - 1]
                                > (RNG.nextInt() & -1 >>> 1) % 1000) {
                            temp = 0;
                            if (item_attr[loot_attr[chest_attr[chest - 1][4 - 1] - 1][n * 2 - 1 - 1] - 1][3 - 1] > 0) {
                                int range = item_attr[loot_attr[chest_attr[chest - 1][4 - 1] - 1][n * 2 - 1 - 1] - 1][3 - 1] + 1;
                                temp = (RNG.nextInt() & -1 >>> 1) % range;
                            }
                            create_loot(F.tI(x + F.fI((RNG.nextInt() & -1 >>> 1) % 15)),
                                    F.tI(y + F.fI((RNG.nextInt() & -1 >>> 1) % 15)),
                                    loot_attr[chest_attr[chest - 1][4 - 1] - 1][n * 2 - 1 - 1], 1);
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
            // y lies strictly between ym_p and ym_p + 320.
            if ((F.A(F.fI(xm_p - chest_x[n - 1] + 120)) < F.fI(120)
                    & F.A(F.fI(ym_p - chest_y[n - 1] + 160)) < F.fI(160))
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
                    & F.A(F.fI(ym_p - object_y[n - 1] + 160)) < F.fI(160)) {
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
        // With sound off in the title's settings (sound_on -1) nothing is played.
        if (sound > 0 & sound_on == 0) {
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
	/**
	 * Shows the 8x8 loot grid of a defeated troop and runs its input loop until the player leaves.
	 * A positive troop also removes the taken item from that troop's troop_loot row. Mob images
	 * are cleared on entry, and on exit only those marked -1 in enemy_image_loaded or
	 * npc_image_loaded are loaded again.
	 */
	public static void show_loot(int troop) throws Exception {
		int spare1 = 0;
		int spare2 = 0;
		int spare3 = 0;
		int spare4 = 0;
		int spare5 = 0;
		int spare6 = 0;
		int spare7 = 0;
		// Trophy flags are taken once on entry: -1 where the item's column 26 attribute is above
		// 0. Cutting sets a cell to 0, so the next menu for that item offers taking it instead.
		int[][] trophy = new int[8][8];
		// A key acts only while press is 0, and acting sets it to -1. It returns to 0 only when KP
		// reads 0, so holding a key moves the cursor once.
		press = -1;
		k = 1;
		while (15 >= k) {
			M.clear_mob_image(k);
			++k;
		}
		M.load_icon();
		selx = 1;
		sely = 1;
		M.refresh_close_matrix_loot();
		i = 1;
		while (8 >= i) {
			j = 1;
			{
				while (8 >= j) {
					if ((loot[i - 1][j - 1] == 0 ? 0 : -1) != 0) {
						if ((item_attr[loot[i - 1][j - 1] - 1][26 - 1] <= 0 ? 0 : -1) != 0) {
							trophy[i - 1][j - 1] = -1;
						} else {
							trophy[i - 1][j - 1] = 0;
						}
					}
					++j;
				}
			}
			++i;
		}
		do {
			M.G.setColor(0, 0, 0);
			M.G.fillRect(0, 0, 240, 320);
			if ((KP != 0 ? 0 : -1) != 0) {
				M.press = 0;
			}
			// Truth values here are -1 and 0 joined with bitwise & and |, so every operand is
			// evaluated and none short-circuits. The key codes are the keypad digits, checked
			// alongside the MIDP game actions UP=1, DOWN=6, LEFT=2, RIGHT=5 and FIRE=8.
			if ((((KP != 50 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 1 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				--sely;
			}
			if ((((KP != 56 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 6 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				++sely;
			}
			if ((((KP != 52 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 2 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				--selx;
			}
			if ((((KP != 54 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 5 ? 0 : -1)) & (press != 0 ? 0 : -1)) != 0) {
				M.press = -1;
				++selx;
			}
			// The cursor wraps around, so 0 becomes 8 and 9 becomes 1. This must run before the
			// fire check, which indexes close_matrix with selx and sely without guarding them.
			if ((selx >= 1 ? 0 : -1) != 0) {
				selx = 8;
			}
			if ((selx <= 8 ? 0 : -1) != 0) {
				selx = 1;
			}
			if ((sely >= 1 ? 0 : -1) != 0) {
				sely = 8;
			}
			if ((sely <= 8 ? 0 : -1) != 0) {
				sely = 1;
			}
			M.G.setColor(32, 32, 32);
			// Each cell is 30 pixels, so 8 columns fill the 240-pixel width. A cell whose
			// close_matrix entry is not empty gets the red bag image.
			i = 1;
			while (8 >= i) {
				j = 1;
				while (8 >= j) {
					if ((close_matrix[i - 1][j - 1].compareTo("") == 0 ? 0 : -1) != 0) {
						M.G.drawImage(M.null_bag_red, (j - 1) * 30, (i - 1) * 30, 20);
					} else {
						M.G.drawImage(M.null_bag, (j - 1) * 30, (i - 1) * 30, 20);
					}
					++j;
				}
				++i;
			}
			i = 1;
			while (8 >= i) {
				j = 1;
				while (8 >= j) {
					if ((loot[i - 1][j - 1] == 0 ? 0 : -1) != 0) {
						M.G.setColor(255, 128, 64);
						// Attributes 22 and 23 give the item's width and height in cells. A 2x1
						// item gets a 58x28 frame.
						M.G.drawRect((j - 1) * 30 + 1, (i - 1) * 30 + 1, item_attr[loot[i - 1][j - 1] - 1][22 - 1] * 30 - 2, item_attr[loot[i - 1][j - 1] - 1][23 - 1] * 30 - 2);
						// centre the icon within the item's footprint
						int x = F.tI(F.D(F.fI(item_attr[loot[i - 1][j - 1] - 1][22 - 1] * 30 - 30), F.fI(2, 0)));
						int y = F.tI(F.D(F.fI(item_attr[loot[i - 1][j - 1] - 1][23 - 1] * 30 - 30), F.fI(2, 0)));
						M.G.drawImage(M.icon[item_attr[loot[i - 1][j - 1] - 1][1 - 1] - 1], (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
						M.G.setColor(0, 0, 0);
						M.G.drawRect((j - 1) * 30 + x, (i - 1) * 30 + y, 30, 30);
						// Base quality plus the drop's quality gives the tier: 1 is white, 2
						// green, 3 blue, 4 magenta, and 5 or more yellow. Any other value keeps
						// the previous colour.
						M.a = item_attr[loot[i - 1][j - 1] - 1][4 - 1] + loot_q[i - 1][j - 1];
						if ((M.a != 1 ? 0 : -1) != 0) {
							M.G.setColor(255, 255, 255);
						}
						if ((M.a != 2 ? 0 : -1) != 0) {
							M.G.setColor(0, 255, 0);
						}
						if ((M.a != 3 ? 0 : -1) != 0) {
							M.G.setColor(0, 0, 255);
						}
						if ((M.a != 4 ? 0 : -1) != 0) {
							M.G.setColor(255, 0, 255);
						}
						if ((M.a < 5 ? 0 : -1) != 0) {
							M.G.setColor(255, 255, 0);
						}
						M.G.drawRect((j - 1) * 30 + 1 + x, (i - 1) * 30 + 1 + y, 28, 28);
						M.G.setColor(F.tI(F.D(F.fI(M.G.getRedComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(M.G.getGreenComponent()), F.fI(2, 0))), F.tI(F.D(F.fI(M.G.getBlueComponent()), F.fI(2, 0))));
						M.G.drawRect((j - 1) * 30 + 2 + x, (i - 1) * 30 + 2 + y, 27, 27);
						if ((trophy[i - 1][j - 1] == -1 ? -1 : 0) != 0) {
							M.G.drawImage(M.trof_image, (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
						}
						// Attribute 2 maps the item type to an equip slot b, where 0 means no
						// comparison. An empty slot counts as an upgrade (temp 1). Otherwise the
						// sign from equal_item selects plus (above 0) or minus (below 0), and 0
						// draws neither.
						M.a = item_attr[loot[i - 1][j - 1] - 1][2 - 1];
						b = 0;
						if ((M.a != 1 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 2 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 3 ? 0 : -1) != 0) {
							b = 5;
						}
						if ((M.a != 4 ? 0 : -1) != 0) {
							b = 1;
						}
						if ((M.a != 5 ? 0 : -1) != 0) {
							b = 4;
						}
						if ((M.a != 6 ? 0 : -1) != 0) {
							b = 6;
						}
						if ((M.a != 7 ? 0 : -1) != 0) {
							b = 2;
						}
						if ((M.a != 8 ? 0 : -1) != 0) {
							b = 0;
						}
						if ((M.a != 9 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 10 ? 0 : -1) != 0) {
							b = 0;
						}
						if ((M.a != 11 ? 0 : -1) != 0) {
							b = 3;
						}
						if ((M.a != 12 ? 0 : -1) != 0) {
							b = 5;
						}
						if ((b <= 0 ? 0 : -1) != 0) {
							if ((equip[b - 1] == 0 ? 0 : -1) != 0) {
								M.temp = M.equal_item(loot_lvl[i - 1][j - 1], item_attr[loot[i - 1][j - 1] - 1][4 - 1] + loot_q[i - 1][j - 1], equip_lvl[b - 1], item_attr[equip[b - 1] - 1][4 - 1] + equip_q[b - 1]);
							} else {
								M.temp = 1;
							}
							if ((M.temp <= 0 ? 0 : -1) != 0) {
								M.G.drawImage(M.plus, (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
							}
							if ((M.temp >= 0 ? 0 : -1) != 0) {
								M.G.drawImage(M.minus, (j - 1) * 30 + x, (i - 1) * 30 + y, 20);
							}
						}
					}
					++j;
				}
				++i;
			}
			M.G.drawImage(M.cur, (selx - 1) * 30 + 15, (sely - 1) * 30 + 15, 20);
			M.T.repaint();
			M.T.serviceRepaints();
			// The hint is shown only while help[4] is -1 and is then cleared, so it appears once.
			if ((help[5 - 1] != -1 ? 0 : -1) != 0) {
				Thread.sleep(1000);
				help[5 - 1] = 0;
				M.show_dialog(12, "[Подсказка: вы видите предметы, которые находяться на теле противника. Некоторые предметы могут быть помечены значком кинжала. Такие вещи называются трофеем]", 0, 1);
				M.show_dialog(12, "Для добычи трофея необходимо иметь навык охотника определенного уровня.", 0, 1);
				M.show_dialog(12, "Ключи на теле крысы требуют минимальный навык охотника, и вы можете добыть их прямо сейчас.", 0, 1);
				M.show_dialog(12, "Другие трфеи могут требовать более выский навык охотника, и для их добычи развивайте навык с помощью книг или с помощью добычи трофеев", 0, 1);
				M.show_dialog(12, "Вырежьте из мяса крысы ключи. НЕ ПЫТАЙТЕСЬ ПОВТОРИТЬ ЭТО В РЕАЛЬНОСТИ!!!", 0, 1);
			}
			// Fire acts only on an occupied cell.
			if ((((KP != 53 ? 0 : -1) | ((KP != 0 ? T.getGameAction(KP) : 0) != 8 ? 0 : -1)) & (press != 0 ? 0 : -1) & (close_matrix[sely - 1][selx - 1].compareTo("") == 0 ? 0 : -1)) != 0) {
				M.press = -1;
				// x keeps sely and y keeps selx, so the cursor returns to the clicked cell after
				// the menu.
				int x = sely;
				int y = selx;
				// jump to the top-left cell of the selected item
				selx = M.sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 1)));
				sely = M.sti(String.valueOf((char)S.gc(close_matrix[sely - 1][selx - 1], 0)));
				menu_count = 3;
				menu_caption = new String("действия");
				if ((trophy[sely - 1][selx - 1] == -1 ? -1 : 0) != 0) {
					menu_text[1 - 1] = "вырезать";
				} else {
					menu_text[1 - 1] = "взять";
				}
				menu_text[2 - 1] = "свойства";
				menu_text[3 - 1] = "назад";
				menu_type[1 - 1] = 1;
				menu_type[2 - 1] = 1;
				menu_type[3 - 1] = 1;
				M.show_menu();
				if ((menu_select != 1 ? 0 : -1) != 0) {
					if ((trophy[sely - 1][selx - 1] == 0 ? -1 : 0) != 0) {
						// Take happens only for non-trophy items and only if get_item returns
						// nonzero; otherwise the bag-full dialog is shown.
						if (M.get_item(loot[sely - 1][selx - 1], loot_lvl[sely - 1][selx - 1], loot_q[sely - 1][selx - 1], loot_bonus[sely - 1][selx - 1][1 - 1], loot_bonus[sely - 1][selx - 1][2 - 1], loot_bonus[sely - 1][selx - 1][3 - 1], loot_bonus[sely - 1][selx - 1][4 - 1], loot_bonus[sely - 1][selx - 1][5 - 1]) != 0) {
							M.temp = 1;
							if ((troop <= 0 ? 0 : -1) != 0) {
								M.k = 1;
								// The temp flag limits removal to the first matching troop_loot
								// entry among the 20, so duplicates of the same item stay.
								while (20 >= M.k) {
									if (((troop_loot[troop - 1][M.k - 1] == loot[sely - 1][selx - 1] ? -1 : 0) & (temp == 1 ? -1 : 0)) != 0) {
										M.temp = 0;
										troop_loot[troop - 1][M.k - 1] = 0;
									}
									M.k++;
								}
							}
							loot[sely - 1][selx - 1] = 0;
							loot_q[sely - 1][selx - 1] = 0;
							loot_lvl[sely - 1][selx - 1] = 0;
						} else {
							M.show_dialog(2, "Я немогу взять это в сумку. Места нет!", 0, 1);
						}
					}
					if ((trophy[sely - 1][selx - 1] == -1 ? -1 : 0) != 0) {
						M.G.setColor(0, 0, 0);
						M.G.fillRect(0, 0, 240, 320);
						// The cutting bar runs 50 steps of 40 ms, about two seconds. Only the
						// trophy flag changes; the item stays in the grid.
						M.a = 50;
						do {
							M.G.setColor(0, 0, 0);
							M.G.fillRect(60, 150, 100, 20);
							M.G.setColor(255, 200, 100);
							M.G.drawRect(60, 150, 100, 20);
							M.G.setColor(16, 255, 32);
							M.b = F.tI(F.M(F.D(F.fI(M.a), F.fI(50, 0)), F.fI(100, 0)));
							M.G.fillRect(60, 150, M.b, 20);
							M.a--;
							M.T.repaint();
							M.T.serviceRepaints();
							Thread.sleep(40);
						} while ((M.a > 0 ? 0 : -1) == 0);
						trophy[sely - 1][selx - 1] = 0;
					}
				}
				if ((menu_select != 2 ? 0 : -1) != 0) {
					M.show_item_info(loot[sely - 1][selx - 1], loot_bonus[sely - 1][selx - 1][1 - 1], loot_bonus[sely - 1][selx - 1][2 - 1], loot_bonus[sely - 1][selx - 1][3 - 1], loot_bonus[sely - 1][selx - 1][4 - 1], loot_bonus[sely - 1][selx - 1][5 - 1], loot_lvl[sely - 1][selx - 1], loot_q[sely - 1][selx - 1]);
				}
				sely = x;
				selx = y;
				M.press = -1;
				M.refresh_close_matrix_loot();
			}
			Thread.sleep(40);
			// With loot_no_exit at -1, the exit key shows this scolding instead, and the loop
			// keeps running.
			if (((KP != 48 ? 0 : -1) & (press != 0 ? 0 : -1) & (loot_no_exit != -1 ? 0 : -1)) != 0) {
				M.show_dialog(1, "а ну ка не халтурь, Варлан. Живо вырежи мясо и ключи!", 2, 1);
			}
		} while (((KP != 48 ? 0 : -1) & (press != 0 ? 0 : -1) & (loot_no_exit != 0 ? 0 : -1)) == 0);
		M.press = -1;
		M.clear_icon();
		k = 1;
		while (15 >= k) {
			if ((M.enemy_image_loaded[k - 1] != -1 ? 0 : -1) != 0) {
				M.load_mob_image(k);
			}
			++k;
		}
		k = 1;
		while (15 >= k) {
			if ((M.npc_image_loaded[k - 1] != -1 ? 0 : -1) != 0) {
				M.load_npc_image(k);
			}
			++k;
		}
	}
	/**
	 * Rebuilds close_matrix from loot, where an empty string means the cell is free.
	 */
	public static void refresh_close_matrix_loot() throws Exception {
		int spare1 = 0;
		int spare2 = 0;
		int spare3 = 0;
		int spare4 = 0;
		int row = 1;
		while (8 >= row) {
			int col = 1;
			while (8 >= col) {
				close_matrix[row - 1][col - 1] = "";
				++col;
			}
			++row;
		}
		// every cell covered by an item holds the item's origin as row digit + column digit
		row = 1;
		while (8 >= row) {
			int col = 1;
			while (8 >= col) {
				if ((loot[row - 1][col - 1] == 0 ? 0 : -1) != 0) {
					int x = 1;
					while (item_attr[loot[row - 1][col - 1] - 1][23 - 1] >= x) {
						int y = 1;
						while (item_attr[loot[row - 1][col - 1] - 1][22 - 1] >= y) {
							String text = M.its(row);
							text = new StringBuffer().append(text).append(M.its(col)).toString();
							close_matrix[row + x - 1 - 1][col + y - 1 - 1] = text;
							++y;
						}
						++x;
					}
				}
				++col;
			}
			++row;
		}
	}
    
//####################    
    //------------------------------------------------------------------------------------------
//####################      LOOT      #####################################

    public static int get_item_loot(int item_type,int item_lvl,int item_quality,int b1,int b2,int b3,int b4,int b5) throws Exception{
//here adds a new item to loot, for items use: type, lvl, q and b1 - b5
//returns -1 when the item was placed, 0 when there is no free space for it
        int a1 = 0;
        int a2 = 0;
        int a3 = 0;
        int a4 = 0;
        int a5 = 0;
        int a6 = 0;
        int a7 = 0;
        int a8 = 0;
        int a9 = 0;
        int[] matrix_a = new int[40]; 
        int max_x = 0;
        int max_y = 0;
        refresh_close_matrix_loot();
        int found=-1;
        int empty;
        for(int row=8;row>=1;row--){
            for(int col=8;col>=1;col--){
                empty=-1;
                // Cells are taken top-left first. Rows and columns are scanned from 8 down to 1
                // and every fit overwrites max_x/max_y, so the last fit kept is the lowest row
                // and, within it, the lowest column.
                for(int dy=0;(item_attr[item_type-1][22]-1)>=dy;dy++){
                    for(int dx=0;(item_attr[item_type-1][21]-1)>=dx;dx++){
                        // Only cells inside the 8x8 grid are read from close_matrix. Any footprint
                        // cell past row or column 8 marks the spot as not empty, so an item never
                        // hangs off the edge.
                        if(((row+dy)<=8)&((col+dx)<=8)){
                            if(close_matrix[row+dy-1][col+dx-1].equals("")==false){
                                empty=0;
                            }
                        }
                        if(((row+dy)>8)|((col+dx)>8)){
                            empty=0;
                        }
                    }
                }
                if(empty==-1){
                    max_x=col;
                    max_y=row;
                }
            }
        }
        // Columns start at 1, so max_x stays 0 only when no spot fits the item's width x height
        // footprint (item_attr columns 21 and 22).
        if(max_x!=0){
            loot[max_y-1][max_x-1]=item_type;
            loot_lvl[max_y-1][max_x-1]=item_lvl;
            loot_q[max_y-1][max_x-1]=item_quality;
            loot_bonus[max_y-1][max_x-1][1-1]=b1;
            loot_bonus[max_y-1][max_x-1][2-1]=b2;
            loot_bonus[max_y-1][max_x-1][3-1]=b3;
            loot_bonus[max_y-1][max_x-1][4-1]=b4;
            loot_bonus[max_y-1][max_x-1][5-1]=b5;
            return -1;
        } else {
            return 0;
        }
    }
//#################### TROOP    

    public static void find_troop() throws Exception{
//looks for nearest troop to hero and displays its loot
        a=999;
        b=0;
        for(int t=1;troop_count>=t;t++){
            if(F.D(F.A(x-F.fI(troop_x[t-1]))+F.A(y-F.fI(troop_y[t-1])),F.fI(2,0))<F.fI(a)){
                a=F.tI(F.D(F.A(x-F.fI(troop_x[t-1]))+F.A(y-F.fI(troop_y[t-1])),F.fI(2,0)));
                b=t;
            } 
        }
        
        if(b>0){
            //clear loot before filling it with troop's items
            for(int r=1;8>=r;r++){
                for(int c=1;8>=c;c++){
                    loot[r-1][c-1]=0;    
                    loot_lvl[r-1][c-1]=0;    
                    loot_q[r-1][c-1]=0;  
                    loot_bonus[r-1][c-1][1-1]=0;
                    loot_bonus[r-1][c-1][2-1]=0;    
                    loot_bonus[r-1][c-1][3-1]=0;  
                    loot_bonus[r-1][c-1][4-1]=0;  
                    loot_bonus[r-1][c-1][5-1]=0;                       
                }
            }
            // Items that no longer fit are dropped. The result from get_item_loot only goes into
            // press and is never checked.
            for(int n=1;20>=n;n++){
                if(troop_loot[b-1][n-1]>0){
                    press=get_item_loot(troop_loot[b-1][n-1],troop_loot_lvl[b-1][n-1],troop_loot_q[b-1][n-1],troop_loot_bonus[b-1][n-1][1-1],troop_loot_bonus[b-1][n-1][2-1],troop_loot_bonus[b-1][n-1][3-1],troop_loot_bonus[b-1][n-1][4-1],troop_loot_bonus[b-1][n-1][5-1]);
                }
            }     
            show_loot(b); 
        } 
    }
    
//####################    
    //------------------------------------------------------------------------------------------
//####################      DIALOG SYSTEM    #####################################

    public static void dynamick_dialog_create(int d1,int d2,int d3,int d4,int d5) throws Exception{   
//appends one randomly chosen dialog of the non-zero ones (d1 - d5) to d_dialog
        int[] dd_array = new int[5];
        // Non-zero d1..d5 are packed to the front of dd_array in their order, so only the first
        // dd_it slots are valid choices.
        int dd_it = 0;
        for(int n=1;n<=5;n++){
            dd_array[n-1]=0;    
        }
        
        //add dialogs to dd_array       
        if(d1!=0){
            dd_it++;
            dd_array[dd_it-1]=d1;   
        }   
        if(d2!=0){
            dd_it++;
            dd_array[dd_it-1]=d2;   
        } 
        if(d3!=0){
            dd_it++;
            dd_array[dd_it-1]=d3;   
        } 
        if(d4!=0){
            dd_it++;
            dd_array[dd_it-1]=d4;   
        } 
        if(d5!=0){
            dd_it++;
            dd_array[dd_it-1]=d5;   
        }
        //startup text
        d_dialog= new String(d_dialog+" ");
        
        //choosing dialog in dd_array
        int chosen=dd_array[(RNG.nextInt()&(-1>>>1))%dd_it+1-1];
        //choose dialog string
        String new_string=dialog_list[chosen-1];
        //add above dialog startup text
        new_string=new String(d_dialog+new_string);
        
        d_dialog=new String(new_string);
    }
public static void show_dynamick_dialog(int d1,int x2,int y2) throws Exception{
//for drawing page with dynamick dialog loaded from dynamick_dialog_create
        show_dialog(d1,d_dialog,x2,y2);
    }
    
//####################    
    //------------------------------------------------------------------------------------------
//####################      OBJECTS     #####################################

    public static void remove_object(int obj) throws Exception{
//obj number in list and removes selected object
        a=object_count;
        // The last object is copied over the removed slot and the count shrinks, so list order is
        // not kept. Removing the last object just copies it onto itself.
        int obj_x=object_x[a-1];
        object_x[obj-1]=obj_x;
        int obj_y=object_y[a-1];
        object_y[obj-1]=obj_y;
        int obj_type=object_type[a-1];
        object_type[obj-1]=obj_type;
        object_count--;
    }
    
//####################    
    //------------------------------------------------------------------------------------------
//####################      SORTING     #####################################

    public static void sort() throws Exception{
//sorting elements bubble least < to > shall be optimized
        int y1 = 0;
        int y2 = 0;
        sorted = -1;
        sort_index = 1;
        if(sort_count>1){
            // This is a bubble sort by screen y that runs in repeated passes. sorted is set back
            // to -1 when a pass starts at index 1, any swap sets it to 0, and the loop stops only
            // after a whole pass with no swap.
            do{
                
                if((sort_index==1)&(sorted==0)){
                    sorted=-1;
                }
                // Type 1 is the hero, 2 an enemy index and 3 an npc index. Each is turned into a
                // comparable y through F.
                if(sort_matrix_type[sort_index-1]==1){
                    y1=F.tI(y);
                }
                if(sort_matrix_type[sort_index-1]==2){
                    y1=F.tI(enemy_y[sort_matrix[sort_index-1]-1]);
                }
                if(sort_matrix_type[sort_index-1]==3){
                    y1=F.tI(F.fI(npc_y[sort_matrix[sort_index-1]-1]));
                }
                if(sort_matrix_type[(sort_index+1)-1]==1){
                    y2=F.tI(y);
                }
                if(sort_matrix_type[(sort_index+1)-1]==2){
                    y2=F.tI(enemy_y[sort_matrix[(sort_index+1)-1]-1]);
                }
                if(sort_matrix_type[(sort_index+1)-1]==3){
                    y2=F.tI(F.fI(npc_y[sort_matrix[(sort_index+1)-1]-1]));
                }
                if(y1>y2){
                    sorted=0;
                    swap=sort_matrix[sort_index-1];
                    sort_matrix[sort_index-1]=sort_matrix[(sort_index+1)-1];
                    sort_matrix[(sort_index+1)-1]=swap;
                    swap=sort_matrix_type[sort_index-1];
                    sort_matrix_type[sort_index-1]=sort_matrix_type[(sort_index+1)-1];
                    sort_matrix_type[(sort_index+1)-1]=swap;
                }
                sort_index++;
                if(sort_index<sort_count){
                }else{
                    sort_index=1;
                }
            }while(!((sorted==-1)&(sort_index==1)));
        }
        
        //draw matrix
        for(int n=1;sort_count>=n;n++){
            //draw hero
            if(sort_matrix_type[n-1]==1){
                draw_char();
            }
            //draw enemy
            if(sort_matrix_type[n-1]==2){
                draw_enemy(sort_matrix[n-1]);
            }
                //draw npc
            if(sort_matrix_type[n-1]==3){
                draw_npc(sort_matrix[n-1]);
            }
        }
        // With one entry or none, the loop above may not have drawn the hero, so it is drawn here.
        if(sort_count>1){
        }else{
            draw_char();
        }
    }
public static void refresh_sort() throws Exception{
//creates matrix, do it everytime when enemies or npc die/have spawned
        a=1;
        // Slot 1 is always the hero, then enemies, then npcs. enemy_count+npc_count+1 must stay at
        // most 30, the size that is cleared here.
        sort_count=1;
        for(i=1;30>=i;i++){
            sort_matrix[i-1]=0;
            sort_matrix_type[i-1]=0;
        }
        sort_matrix_type[1-1]=1;//1 - hero
        for(i=1;enemy_count>=i;i++){
            a++;
            sort_matrix_type[a-1]=2;
            sort_matrix[a-1]=i;
        }
        for(i=1;npc_count>=i;i++){
            a++;
            sort_matrix_type[a-1]=3;
            sort_matrix[a-1]=i;
        }
        // Call sort() only after this. It reads sort_matrix with sort_count entries.
        sort_count=a;
    }
//####################    
    //------------------------------------------------------------------------------------------
//####################      EFFECTS     #####################################

    public static void effect_white_into() throws Exception{
//makes a white flash into game
            draw_all();
            // A snapshot of the whole 240x320 screen is taken before drawing white over it.
            temp_image=S.ii(0,0,240,320);
//fade from white
            for(int i = 4;i>=0;i--){
                G.setColor(255,255,255);
                G.fillRect(0,0,240,320);
                G.drawImage(Lib_alpha.setopaque(temp_image,255-63*i),0,0,Graphics.TOP|Graphics.LEFT);
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(10);
            }
            // The snapshot is released by pointing at null_image.
            temp_image=null_image;
    }
    
//####################    
    //------------------------------------------------------------------------------------------
//####################      GENERAL     #####################################

    public static void draw_blue_light() throws Exception{
        // Frames 1..5 map to images 1,2,3,2,1, which gives a pulse that goes out and back. Frame 0
        // leaves a as set before.
        if((blue_light_frame==1)|(blue_light_frame==5)){
            a=1;
        }
        if((blue_light_frame==2)|(blue_light_frame==4)){
            a=2;
        }
        if((blue_light_frame==3)|(blue_light_frame==3)){
            a=3;
        }
        // The image is drawn at an offset of 15 left and 120 up from the light's world position,
        // minus the camera offset xm_p/ym_p.
        G.drawImage(blue_light_image[(a)-1],blue_light_x-15-xm_p,blue_light_y-120-ym_p,Graphics.TOP|Graphics.LEFT);
        blue_light_frame++;
        // After frame 5 the counter returns to 0.
        if (blue_light_frame < 6) {
        } else {
            blue_light_frame = 0;
        }
    }
//####################    
    //------------------------------------------------------------------------------------------
//####################      BUFFS     #####################################

    public static void time_buff_process() throws Exception{
//counts down the timers of all buffs
        for(i=1;10>=i;i++){
            time_buff[i-1]--;
        }
    }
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
            // The x and y values are a sign ('-' or '0') and three digits, since a fired point
            // stands at -999, and the trigger is four digits. Each of the 100 cells takes 12
            // characters.
            s += (char)(pointx[M.i-1][j-1] < 0 ? 45 : 48);
            if ((Math.abs(pointx[M.i-1][j-1]) >= 100 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((Math.abs(pointx[M.i-1][j-1]) >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(Math.abs(pointx[M.i-1][j-1]));
            M.s = new String(s);
            s += (char)(pointy[M.i-1][j-1] < 0 ? 45 : 48);
            if ((Math.abs(pointy[M.i-1][j-1]) >= 100 ? 0 : -1) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            if (((Math.abs(pointy[M.i-1][j-1]) >= 10 ? 0 : -1)) != 0)
                {
                s += (char)48;
                M.s = new String(s);
        }
;
            s += its(Math.abs(pointy[M.i-1][j-1]));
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
    // The length depends on npc_count, at 13 characters per NPC: x and y each a sign and three
    // digits (a hidden NPC stands at -777), type 2, r 1, then two flags. With npc_count 0 this
    // record is empty.
    while (npc_count >= M.i) {
        s += (char)(npc_x[M.i-1] < 0 ? 45 : 48);
        if ((Math.abs(npc_x[M.i-1]) >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((Math.abs(npc_x[M.i-1]) >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += its(Math.abs(npc_x[M.i-1]));
        M.s = new String(s);
        s += (char)(npc_y[M.i-1] < 0 ? 45 : 48);
        if ((Math.abs(npc_y[M.i-1]) >= 100 ? 0 : -1) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        if (((Math.abs(npc_y[M.i-1]) >= 10 ? 0 : -1)) != 0)
            {
            s += (char)48;
            M.s = new String(s);
        }
;
        s += its(Math.abs(npc_y[M.i-1]));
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
public static void loader() throws Exception {
        rs = RS.j("save");
        // With no game saved yet there is nothing to read, and the game goes on as it is.
        if (rs.getNumRecords() == 0) { RS.L(rs); return; }
        clear_map();
        sort_count = 0;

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
                // Points use 12-character entries: a sign and three digits for x, the same for y,
                // and four for the trigger.
                pointx[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 12 - 12)) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 11) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 10) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 9));
                pointy[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 12 - 8)) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 7) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 6) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 5));
                point_trigger[i - 1][j - 1] = sti(String.valueOf((char) S.gc(s, (j + (i - 1) * 10) * 12 - 4)) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 3) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 2) + (char) S.gc(s, (j + (i - 1) * 10) * 12 - 1));
            }


        s = new String(RS.j(rs, 17));
        //npc: 13 characters per entry
        temp = s.length();
        // The entry count is the record length divided by 13 in the F number format and converted
        // back, so a 39-character record gives 3 npcs.
        temp = F.tI(F.D(F.fI(temp), F.fI(13, 0)));

        for (i = 1; temp >= i; i++) {
            a = sti(String.valueOf((char) S.gc(s, i * 13 - 13)) + (char) S.gc(s, i * 13 - 12) + (char) S.gc(s, i * 13 - 11) + (char) S.gc(s, i * 13 - 10));
            b = sti(String.valueOf((char) S.gc(s, i * 13 - 9)) + (char) S.gc(s, i * 13 - 8) + (char) S.gc(s, i * 13 - 7) + (char) S.gc(s, i * 13 - 6));
            d = sti(String.valueOf((char) S.gc(s, i * 13 - 5)) + (char) S.gc(s, i * 13 - 4));
            c = sti(String.valueOf((char) S.gc(s, i * 13 - 3)));
            // create_npc receives the four-character field d as its fourth argument and the single
            // digit c as its third, so the argument order differs from the storage order.
            create_npc(a, b, c, d);

            // npc_run is indexed by entry order, so the npcs created by this loop must fill slots
            // starting at 0 for the flags to match.
            if (sti(String.valueOf((char) S.gc(s, i * 13 - 2))) == 1)
                npc_run[i - 1] = -1;
            else
                npc_run[i - 1] = 0;


            if (sti(String.valueOf((char) S.gc(s, i * 13 - 1))) == 1)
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
        // cam_type is the digit at offset 6 and the i_cam flag the one at offset 7; i_cam is -1 only
        // when it is 1.
        cam_type = sti(String.valueOf((char) S.gc(s, 6)));
        if (sti(String.valueOf((char) S.gc(s, 7))) == 1)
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
    
public static void R() 
           throws Exception {
    RNG=new Random();
        loop_counter=new int[25];
       
        KC=0; 
        KP=0;
    
        doll_image=new Image[25];
    // Every image slot starts as a 1x1 placeholder, so drawing a slot that is never loaded still
    // works; the real images replace only some of them later.
    for(loop_counter[0]=0;loop_counter[0]<=24;loop_counter[0]++) {
    doll_image[loop_counter[0]]=Image.createImage(1,1);
  }
    i=0;
    j=0;
    temp=0;
    xm_p=0;
    xm_b=0;
    ym_p=0;
    ym_b=0;
    frmt=0;
    k=0;
     prev_trigger=0;
     cur_trigger=0;
     sort_index=0;
    // Strings and arrays are all set up before any file is read, because the parsers below write
    // into them by index.
    s=new String();
    temp_s=new String();
    d_dialog=new String();
    temp_image=Image.createImage(1,1);
    cur=Image.createImage(1,1);
    null_bag=Image.createImage(1,1);
    null_image=Image.createImage(1,1);
    lifebar=Image.createImage(1,1);
    plus=Image.createImage(1,1);
    minus=Image.createImage(1,1);
    fireball_image=Image.createImage(1,1);
    null_bag_red=Image.createImage(1,1);
    ilive=Image.createImage(1,1);
    imana=Image.createImage(1,1);
   
    
    ienergy=Image.createImage(1,1);
    ixp=Image.createImage(1,1);
    movie_image=Image.createImage(1,1);
    smooth=Image.createImage(1,1);
    
    chest_image=Image.createImage(1,1);
    ifear=Image.createImage(1,1);
    ipoison=Image.createImage(1,1);
    ifood=Image.createImage(1,1);
    ipanel=Image.createImage(1,1);
    trof_image=Image.createImage(1,1);
    web_image=Image.createImage(1,1);
circle_label_image=Image.createImage(1,1);
    effect=new Image[5];
    for(loop_counter[0]=0;loop_counter[0]<=4;loop_counter[0]++) {effect[loop_counter[0]]=Image.createImage(1,1);}
    
    flash_poison=0;
    flash_fear=0;
    flash_food=0;
    key=0;
    global_draw_period=0;
    point_label_x=0;
    point_label_y=0;
    point_label_period=0;
    point_label_there=0;
    resize_window=0;
    reputation=new int[20];
    const_speed=0;
    trigger_cell=new int[20];
    aim_mode=0;     
    aim_x=0;
    aim_y=0;
     
    fast_skill_icon=new Image[4];
    for(loop_counter[0]=0;loop_counter[0]<=3;loop_counter[0]++) {fast_skill_icon[loop_counter[0]]=Image.createImage(1,1);}
    fast_skill_button=new int[4];
    
    tile=new Image[50];
    for(loop_counter[0]=0;loop_counter[0]<=49;loop_counter[0]++) {tile[loop_counter[0]]=Image.createImage(1,1);}
    map=new int[30][30];
   map_col=new int[90][90];
   res=null;
   hero_image=new Image[4][4];
   for(loop_counter[0]=0;loop_counter[0]<=3;loop_counter[0]++) {for(loop_counter[1]=0;loop_counter[1]<=3;loop_counter[1]++) {hero_image[loop_counter[0]][loop_counter[1]]=Image.createImage(1,1);}}
   npc_image=new Image[160];
    for(loop_counter[0]=0;loop_counter[0]<=159;loop_counter[0]++) {npc_image[loop_counter[0]]=Image.createImage(1,1);}
    npc_image_loaded=new int[25];
    enemy_image=new Image[256];
    for(loop_counter[0]=0;loop_counter[0]<=255;loop_counter[0]++) {enemy_image[loop_counter[0]]=Image.createImage(1,1);}
    enemy_image_loaded=new int[25];
    sort_count=0;
    r=0;
    timea=0;
    anim=0;
    a=0;
    
    b=0;
    
    c=0;
    
    d=0;
     camx=0;
     camy=0;
     cam_type=0;
         
      cam_point_x=0;
      cam_point_y=0;
      
      cam_npc=0;
      
      troop_count=0;
       menu_select=0;
    x=0;
    y=0;
    temp_real=0;
    
    press=0;
    i_cam=0;
    sell_mode=0;
     movie_mode=0;
     view_world=0;
     menu_return=0;
     auto_attack=0;
     earthshake=0;
     speed_run_mode=0;
     
      loot_no_exit=0;
      sound_on=0;
      help_on=0;
      
     enemy_count=0;
     npc_count=0;
     combat=0;
   level=0; 
    tileset=0;
    swap=0;
   gold=0;
   target=0;
   cam_speed_x=0;
   cam_speed_y=0;
   indicator=0;
   
     flee=0;
     exit=0;
     help=new int[15];
     
     
     icon=new Image[90];
     for(loop_counter[0]=0;loop_counter[0]<=89;loop_counter[0]++) {icon[loop_counter[0]]=Image.createImage(1,1);}
     npc_icon=new Image[20];
     for(loop_counter[0]=0;loop_counter[0]<=19;loop_counter[0]++) {npc_icon[loop_counter[0]]=Image.createImage(1,1);}
     
     npc_x=new int[10];
    npc_y=new int[10];
    
    npc_type=new int[10];
    npc_timea=new int[10];
    npc_anim=new int[10];
    npc_r=new int[10];
    npc_trade=new int[10];
   npc_run=new int[10];
     npc_attr=new int[10][10];
     npc_attack_time=new int[10];
     npc_speed_mode=new int[10];
     
    enemy_x=new int[50];
    enemy_y=new int[50];
    
    enemy_sx=new int[50];
    enemy_sy=new int[50];
    enemy_res=new int[50];
    enemy_type=new int[50];
    
    enemy_timea=new int[50];
    enemy_anim=new int[50];
    enemy_r=new int[50];
    enemy_run=new int[50];
    
    enemy_attack_time=new int[50];
    enemy_attack_cd=new int[50];
    enemy_live=new int[50];
    enemy_name=new String[50];
    for(loop_counter[0]=0;loop_counter[0]<=49;loop_counter[0]++) {enemy_name[loop_counter[0]]=new String();}
    
       enemy_abil_cooldown=new int[50][5];
    
     troop_x=new int[20];
    troop_y=new int[20]; 
    troop_type=new int[20];
    troop_res=new int[20];
     troop_sx=new int[20];
    troop_sy=new int[20];
    
    troop_loot=new int[20][40];
    troop_loot_lvl=new int[20][40];
    troop_loot_q=new int[20][40];
    troop_loot_bonus=new int[20][40][5];
     
     hero_attr=new int[50]; 
     
   live=0;
   mana=0;
   xp=0;
   lvl=0;
    
    enemy_attr=new int[10][50];
     
    
    gamer_pause=0;
     float_text_x=new int[20];
    float_text_y=new int[20];
    float_text_string=new String[20];
    for(loop_counter[0]=0;loop_counter[0]<=19;loop_counter[0]++) {float_text_string[loop_counter[0]]=new String();}
    float_text_time=new int[20];
    float_text_index=0;
    float_text_color=new int[20];
   cd=0;
   
   
   attack_time=0;
   //////////////////////////////////
   
   troop_image=new Image[10];
   for(loop_counter[0]=0;loop_counter[0]<=9;loop_counter[0]++) {troop_image[loop_counter[0]]=Image.createImage(1,1);}
   //////////////////////////////
   
   bag=new int[8][8];
 bag_bonus=new int[8][8][5];
 bag_lvl=new int[8][8];
 bag_q=new int[8][8];
   ///////////////////////
   
    loot=new int[8][8];
 loot_bonus=new int[8][8][5];
 loot_lvl=new int[8][8];
 loot_q=new int[8][8];
   trade=new int[8][8];
 trade_bonus=new int[8][8][5];
 trade_lvl=new int[8][8];
 trade_q=new int[8][8];
   ///////////////////////////
   multiply=new int[50];
   equip=new int[25];
 equip_bonus=new int[25][5];
 equip_lvl=new int[25];
 equip_q=new int[25];
   
 ///////////////////////////
    selx=0;
     sely=0;
     
      item_attr=new int[60][30];
     item_name=new String[50];
    for(loop_counter[0]=0;loop_counter[0]<=49;loop_counter[0]++) {item_name[loop_counter[0]]=new String();}
    
    item_add_name=new String[50][50];
    for(loop_counter[0]=0;loop_counter[0]<=49;loop_counter[0]++) {for(loop_counter[1]=0;loop_counter[1]<=49;loop_counter[1]++) {item_add_name[loop_counter[0]][loop_counter[1]]=new String();}}
    
    
     attr_text1=new String[50];
    for(loop_counter[0]=0;loop_counter[0]<=49;loop_counter[0]++) {attr_text1[loop_counter[0]]=new String();}
    attr_text2=new String[15];
    for(loop_counter[0]=0;loop_counter[0]<=14;loop_counter[0]++) {attr_text2[loop_counter[0]]=new String();}
    q_text=new String[5];
    for(loop_counter[0]=0;loop_counter[0]<=4;loop_counter[0]++) {q_text[loop_counter[0]]=new String();}
    
    item_type_text=new String[12];
    for(loop_counter[0]=0;loop_counter[0]<=11;loop_counter[0]++) {item_type_text[loop_counter[0]]=new String();}
    ///////////////////////////////////////
    trigger_attr=new int[500][6];
    condition_attr=new int[100][13];
    
    timer=new int[15][15];
    timer_trigger=new int[15][15];
    
    pointx=new int[15][15];
    pointy=new int[15][15];
    point_trigger=new int[15][15];
    
    item_trigger=new int[10];
    item_trigger_index=new int[10];
    item_trigger_number=new int[10];
    item_trigger_block=new int[10];
    
     equip_trigger=new int[10];
    equip_trigger_index=new int[10];
    equip_trigger_number=new int[10];
    equip_trigger_block=new int[10];
    
    item_trigger_delete=new int[10];
    item_trigger_delete_index=new int[10];
    item_trigger_delete_number=new int[10];
    item_trigger_delete_block=new int[10];
    
   //////////////////////////
     dialog_list=new String[500];
     for(loop_counter[0]=0;loop_counter[0]<=499;loop_counter[0]++) {dialog_list[loop_counter[0]]=new String();}
    ////////////////////////////////
     sort_matrix=new int[30];
    sort_matrix_type=new int[30];
    sorted=0;
    
    
    object_loot_image=Image.createImage(1,1);
    object_loot_x=new int[20];
    object_loot_y=new int[20];
    object_loot_type=new int[20];
    object_loot_lvl=new int[20];
    object_loot_time=new int[20];
    object_loot_count=0;
    
    gold_loot_image=Image.createImage(1,1);
    gold_loot_x=new int[20];
    gold_loot_y=new int[20];
    gold_loot_summa=new int[20];
    gold_loot_time=new int[20];
    gold_loot_count=0;
    
    loot_attr=new int[20][40];
   ////////////////////////////////
    buff_image=new Image[30];
    for(loop_counter[0]=0;loop_counter[0]<=29;loop_counter[0]++) {buff_image[loop_counter[0]]=Image.createImage(1,1);}
    
     enemy_buff_time=new int[20][10][10];
    enemy_buff_power=new int[20][10][10];
    
    decay_buff=new int[10];
    decay_buff_time=new int[10];
    time_buff=new int[10];
    
    decay_buff_enemy=new int[20][10];
    decay_buff_time_enemy=new int[20][10];
    time_buff_enemy=new int[20][10];
   ////////////////////////////////////
      left_line=new int[45];
    right_line=new int[45];
   /////////////////////////////////////
     blood_x=new int[20];
    blood_y=new int[20];
    blood_time=new int[20];
    blood_count=0;
    /////////////////////////
    
    skill_lvl=new int[20];
    skill_mana=new int[20];
    
    skill_cd=new int[20];
    skill_icon=new int[20];
    /////////////////////
    fireball_x=0;
    fireball_y=0;
    fireball_damage=0;
    fireball_target=0;
    //////////////////////////////////
     menu_count=0;
    menu_text=new String[20];
    for(loop_counter[0]=0;loop_counter[0]<=19;loop_counter[0]++) {menu_text[loop_counter[0]]=new String();}
    menu_type=new int[20];
    menu_item=new String[20][20];
    for(loop_counter[0]=0;loop_counter[0]<=19;loop_counter[0]++) {for(loop_counter[1]=0;loop_counter[1]<=19;loop_counter[1]++) {menu_item[loop_counter[0]][loop_counter[1]]=new String();}}
    menu_max_n=new int[20];
    menu_min_n=new int[20];
    menu_check=new int[20];
    menu_n=new int[20];
    
    
    menu_trigger=new int[20];
    menu_load_trigger=new int[20];
    
    menu_caption=new String();
    
      w_rain=0;
    w_light=0;
      
      rain_x=new int[20];
    rain_y=new int[20];
    
    flash_time=0;
    light_period=0;
    
    light_time=new int[10];
    light_count=0;
    
    light_attr=new int[10][4];
     
     
     close_matrix=new String[8][8];
     for(loop_counter[0]=0;loop_counter[0]<=7;loop_counter[0]++) {for(loop_counter[1]=0;loop_counter[1]<=7;loop_counter[1]++) {close_matrix[loop_counter[0]][loop_counter[1]]=new String();}}
     
     a_object_x=new int[10];
    a_object_y=new int[10];
    a_object_frame=new int[10];
    a_object_max_frame=new int[10];
    a_object_delay=new int[10];
    a_object_period=new int[10];
    a_object_count=0;
    a_object_image=new Image[10][10];
    for(loop_counter[0]=0;loop_counter[0]<=9;loop_counter[0]++) {for(loop_counter[1]=0;loop_counter[1]<=9;loop_counter[1]++) {a_object_image[loop_counter[0]][loop_counter[1]]=Image.createImage(1,1);}}
    //////////////////////////////////////////////
 
            energy=0;
             fear=0;
             
             const_fear=0;
             food=0; 
            
             poison=0;
    c_image=new Image[4][4];
    for(loop_counter[0]=0;loop_counter[0]<=3;loop_counter[0]++) {for(loop_counter[1]=0;loop_counter[1]<=3;loop_counter[1]++) {c_image[loop_counter[0]][loop_counter[1]]=Image.createImage(1,1);}}
    ///////////////////////////////////////////////
        
         pro_attr=new int[20][20]; 
             craft_count=0;
    craft_x=new int[10];
    craft_y=new int[10];
    craft_res=new int[10];
    craft_type=new int[10];
    craft_model_image=new Image[3];
    for(loop_counter[0]=0;loop_counter[0]<=2;loop_counter[0]++) {craft_model_image[loop_counter[0]]=Image.createImage(1,1);}
    craft_type_image=new Image[3];
    for(loop_counter[0]=0;loop_counter[0]<=2;loop_counter[0]++) {craft_type_image[loop_counter[0]]=Image.createImage(1,1);}
    
    craft_attr=new int[10][10];
    //////////////////////////////////////
    
    chest_x=new int[10];
    chest_y=new int[10];
    chest_type=new int[10];
    chest_res=new int[10];
    
    chest_count=0;
    
    chest_attr=new int[10][10];
    /////////////////////////////////////
    
    object_x=new int[10];
     object_y=new int[10];
     object_type=new int[10];
    
    object_image=new Image[5];
    for(loop_counter[0]=0;loop_counter[0]<=4;loop_counter[0]++) {object_image[loop_counter[0]]=Image.createImage(1,1);}
    
    object_count=0;
    
    dialog_name=new String[21];
    for(loop_counter[0]=0;loop_counter[0]<=20;loop_counter[0]++) {dialog_name[loop_counter[0]]=new String();}
 
    blue_light_image=new Image[3];
    for(loop_counter[0]=0;loop_counter[0]<=2;loop_counter[0]++){blue_light_image[loop_counter[0]]=Image.createImage(1,1);}
    
    blue_light_x=0;
    blue_light_y=0;
    blue_light_frame=0;
    ///////////////////////////////////
    
    
    quest_attr=new int[15][15];
    quest_name=new String[15];
    for(loop_counter[0]=0;loop_counter[0]<=14;loop_counter[0]++) 
        quest_name[loop_counter[0]]=new String();
    
    quest_tip=new String[15];
    for(loop_counter[0]=0;loop_counter[0]<=14;loop_counter[0]++) 
        quest_tip[loop_counter[0]]=new String();
    
        quest_need=new String[15][15];
     for(loop_counter[0]=0;loop_counter[0]<=14;loop_counter[0]++) {   
        for(loop_counter[1]=0;loop_counter[1]<=14;loop_counter[1]++)   
            quest_need[loop_counter[0]][loop_counter[1]]=new String();}
        
    quest_progress=new int[15][5];
    
    quest_complete=new int[15];
    quest_get=new int[15];
    
///////////////////////////////////////
 Lib_font32.init(2); 
   Lib_font32.font(0);
  Lib_font32.loadfont("Verdana_11");
  
// G must already be set when R runs; it is used here before anything in R assigns it.
G.setFont(Font.getFont(0, 0,Font.SIZE_SMALL)); 
/////////////////////////////////////

cur=Image.createImage("/cur.png");
   
   null_bag=Image.createImage("/null_bag.png");
   object_loot_image=Image.createImage("/loot_image.png");
   lifebar=Image.createImage("/lifebar.png");
   plus=Image.createImage("/plus.png");
   minus=Image.createImage("/minus.png");
   gold_loot_image=Image.createImage("/gold_loot.png");
   fireball_image=Image.createImage("/fireball.png");
   null_bag_red=Image.createImage("/null_bag_red.png");
   ilive=Image.createImage("/live.png");
   imana=Image.createImage("/mana.png");
   
   ienergy=Image.createImage("/energy.png");
   ixp=Image.createImage("/expirence.png");
   movie_image=Image.createImage("/movie.png");
   smooth=Image.createImage("/smooth.png");
   
   chest_image=Image.createImage("/chest.png");
   ifear=Image.createImage("/fear.png");
   ifood=Image.createImage("/food.png");
   ipoison=Image.createImage("/poison.png");
   trof_image=Image.createImage("/trof.png");
   web_image=Image.createImage("/web.png");
   
    final Image eff01 = Image.createImage("/eff01.png");
    effect[1-1]=eff01;

    circle_label_image=Image.createImage("/circle_label.png");
     
     final Image obj1 = Image.createImage("/object1.png");
     object_image[1-1]=obj1;

    final Image obj2 =Image.createImage("/object2.png");
     object_image[2-1]=obj2;
     
     final Image obj3 =Image.createImage("/object3.png");
     object_image[3-1]=obj3;
     /////////////////
     
     ipanel=Image.createImage("/panel.png");
    
         // The panel is made half transparent (128 out of 255) once here rather than on each draw.
         ipanel=Lib_alpha.setopaque(ipanel,128);
    
    // craft images
               final Image model1 = Image.createImage("/craft/model1.png");
           craft_model_image[1-1]=model1;
    final Image type1 = Image.createImage("/craft/type1.png");
      craft_type_image[1-1]= type1;
      
     final Image model2 = Image.createImage("/craft/model2.png");
           craft_model_image[2-1]=model2;
    final Image type2 = Image.createImage("/craft/type2.png");
      craft_type_image[2-1]= type2;
      
         final Image model3 = Image.createImage("/craft/model3.png");
           craft_model_image[3-1]=model3;
    final Image type3 = Image.createImage("/craft/type3.png");
      craft_type_image[3-1]= type3;
      //////////////////////////
    refresh_attr();
  
  load_tileset(1);
    
//////////////////////////////////////////////////////
    
     temp_image=Image.createImage("/npc_block.png");
     // npc_block.png is cut into a 10 by 2 grid of 30x30 tiles, filling npc_icon 0..19 row by row,
     // so (row 2, column 3) lands at index 12.
     for(i=1;i<=2;i+=1) {for(j=1;j<=10;j+=1) {npc_icon[(j+((i-1)*10))-1]=S.ii(temp_image,(j-1)*30,(i-1)*30,30,30);}}
    
     temp_image=Image.createImage("/customization2.png");

    // the colour of the top-left pixel becomes transparent
    for(i=1;i<=4;i+=1)
       {
         // Each customisation row takes four 30x30 frames from a fixed y offset in the sheet; the
         // slots are filled in the order 4, 3, 2, 1 from offsets 240, 30, 90 and 270.
         c_image[4-1][i-1]=S.ii(temp_image,(i-1)*30,240,30,30);temp=Lib_alpha.getcolor(c_image[4-1][i-1],0,0);c_image[4-1][i-1]=Lib_alpha.replacecolor(c_image[4-1][i-1],temp,0);
    } 
    for(i=1;i<=4;i+=1)
   {
         c_image[3-1][i-1]=S.ii(temp_image,(i-1)*30,30,30,30);temp=Lib_alpha.getcolor(c_image[3-1][i-1],0,0);c_image[3-1][i-1]=Lib_alpha.replacecolor(c_image[3-1][i-1],temp,0);
    }
     for(i=1;i<=4;i+=1)
   {
        c_image[2-1][i-1]=S.ii(temp_image,(i-1)*30,90,30,30);temp=Lib_alpha.getcolor(c_image[2-1][i-1],0,0);c_image[2-1][i-1]=Lib_alpha.replacecolor(c_image[2-1][i-1],temp,0);
    }
    for(i=1;i<=4;i+=1)
       {
          c_image[1-1][i-1]=S.ii(temp_image,(i-1)*30,270,30,30);temp=Lib_alpha.getcolor(c_image[1-1][i-1],0,0);c_image[1-1][i-1]=Lib_alpha.replacecolor(c_image[1-1][i-1],temp,0);
      }
    
    //////////////////////////////////////
   final Image troop01 = Image.createImage("/troop/troop01.png"); 
     troop_image[1-1]=troop01;
     
     final Image troop02 = Image.createImage("/troop/troop02.png"); 
     troop_image[2-1]=troop02;
     
     final Image troop03 = Image.createImage("/troop/troop03.png"); 
     troop_image[3-1]=troop03;
     
     final Image troop04 = Image.createImage("/troop/troop04.png"); 
     troop_image[4-1]=troop04;
     
    final Image troop05 = Image.createImage("/troop/troop05.png"); 
     troop_image[5-1]=troop05;
     ///////////////////////////////////

 open_map(1);
  level=1;
x=F.fI(80);
y=F.fI(640);
r=2;
anim=1;
// All 10x10 timers start at -1; only timer 1,1 is started (0), and it fires trigger 1.
for(i=1;i<=10;i+=1) {for(j=1;j<=10;j+=1) {timer[j-1][i-1]=(-1);}}
timer[1-1][1-1]=0;
timer_trigger[1-1][1-1]=1;
pointx[1-1][1-1]=310;
pointy[1-1][1-1]=450;
point_trigger[1-1][1-1]=41;
npc_attr[1-1][1-1]=1;
npc_attr[1-1][2-1]=0;
npc_attr[2-1][1-1]=5;
npc_attr[2-1][2-1]=3;
npc_attr[3-1][1-1]=6;
npc_attr[3-1][2-1]=3;
npc_attr[4-1][1-1]=11;
npc_attr[4-1][2-1]=3;
npc_attr[5-1][1-1]=13;
npc_attr[5-1][2-1]=3;

npc_attr[6-1][1-1]=2;
npc_attr[6-1][2-1]=3;

npc_attr[7-1][1-1]=4;
npc_attr[7-1][2-1]=3;

npc_attr[8-1][1-1]=3;
npc_attr[8-1][2-1]=3;

npc_attr[9-1][1-1]=7;
npc_attr[9-1][2-1]=0;

npc_attr[10-1][1-1]=10;
npc_attr[10-1][2-1]=0;
npc_x[1-1]=250;
npc_y[1-1]=315;
npc_r[1-1]=2;
npc_timea[1-1]=0;
npc_anim[1-1]=1;
npc_run[1-1]=(-1);
npc_type[1-1]=1;
enemy_count=0;
npc_count=1;
// Starting hero values, later overwritten by refresh_attr and by the chosen start, which sets lvl
// again.
hero_attr[1-1]=500;
hero_attr[2-1]=10;
hero_attr[3-1]=10;
hero_attr[4-1]=0;
hero_attr[5-1]=10;
hero_attr[6-1]=70;
lvl=50;

// data tables: first line is the row count, values in a row are comma separated
res=S.r("/#data/mob_file.db");
// Every .db table has the same layout: the first line is the row count, then one row per line with
// comma-separated integers. A value is stored only when its comma is read, so each row must end
// with a comma or its last field is lost.
s=new String(S.nl(res));
a=sti(s);
for(i=1;i<=a;i+=1)
{
  s=new String(S.nl(res));
  temp=0;
  for(j=1;j<=s.length();j+=1)
      {
    // 44 is ','; characters are collected into temp_s until the next comma.
    if(S.gc(s,j-1)!=44){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else 
    {
         temp+=1;
         // Field temp of row i; the row and field counts must fit the table: 10 rows by 50 values
         // for enemy_attr.
         enemy_attr[i-1][temp-1]=sti(temp_s);
         temp_s=new String("");
    }             
      }
}
S.r(res);
// temp_s is not cleared between tables, so any text after the last comma of a table is added in
// front of the first field of the next one.
temp=0;
res=S.r("/#data/condition.db");
 s=new String(S.nl(res));
a=sti(s);
for(i=1;i<=a;i+=1)
{
  s=new String(S.nl(res));
  temp=0;
  for(j=1;j<=s.length();j+=1)
      {
    if(S.gc(s,j-1)!=44){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else 
    {
         temp+=1;
         // condition_attr holds up to 100 rows of 13 fields.
         condition_attr[i-1][temp-1]=sti(temp_s);
         temp_s=new String("");
    }             
      }
}
S.r(res);

res=S.r("/#data/loot_file.db");
 s=new String(S.nl(res));
a=sti(s);
for(i=1;i<=a;i+=1)
{
  s=new String(S.nl(res));
  temp=0;
  for(j=1;j<=s.length();j+=1)
      {
    if(S.gc(s,j-1)!=44){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else 
    {
         temp+=1;
         // loot_attr holds up to 20 rows of 40 fields.
         loot_attr[i-1][temp-1]=sti(temp_s);
         temp_s=new String("");
    }             
      }
}
S.r(res);

res=S.r("/#data/pro_data.db");
 s=new String(S.nl(res));
a=sti(s);
for(i=1;i<=a;i+=1)
{
  s=new String(S.nl(res));
  temp=0;
  for(j=1;j<=s.length();j+=1)
      {
    if(S.gc(s,j-1)!=44){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else 
    {
         temp+=1;
         // pro_attr holds up to 20 rows of 20 fields.
         pro_attr[i-1][temp-1]=sti(temp_s);
         temp_s=new String("");
    }             
      }
}
S.r(res);

res=S.r("/#data/quest_attr.db");
 s=new String(S.nl(res));
a=sti(s);
for(i=1;i<=a;i+=1)
{
  s=new String(S.nl(res));
  temp=0;
  for(j=1;j<=s.length();j+=1)
      {
    if(S.gc(s,j-1)!=44){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else 
    {
         temp+=1;
         // quest_attr holds up to 15 rows of 15 fields.
         quest_attr[i-1][temp-1]=sti(temp_s);
         temp_s=new String("");
    }             
      }
}
S.r(res);

// text lists end with the line "end"
res=S.r("/#data/quest_name.css");
a=0;
// Text lists are read until the line "end"; the a<=499 limit does not protect quest_name, which
// has only 15 entries, so the file must reach "end" within 15 lines.
do {s=new String(decoder(S.nl(res)));a+=1;
    if(s.compareTo("end")!=0)quest_name[a-1]=s;
} while((s.compareTo("end")!=0)&(a<=499));
S.r(res);

res=S.r("/#data/quest_tip.css");
a=0;
do {s=new String(decoder(S.nl(res)));a+=1;
    // quest_tip also holds 15 entries, so the same limit of 15 lines before "end" applies.
    if(s.compareTo("end")!=0)quest_tip[a-1]=s;
} while((s.compareTo("end")!=0)&(a<=499));
S.r(res);

a=0;
res=S.r("/#data/quest_need.css");
do {a+=1;s=new String(S.nl(res));temp=0;if(s.compareTo("end")!=0){ s=new String(decoder(s));
    for(j=1;j<=s.length();j+=1)
      {
     // 36 is '$'; quest_need fields are split by '$' rather than commas, with at most 15 per line
     // and 15 lines.
     if(S.gc(s,j-1)!=36){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else { temp+=1;quest_need[a-1][temp-1]=temp_s;temp_s=new String("");}  
           }}
} while((s.compareTo("end")!=0)&(a<90));
S.r(res);


quest_get[1-1]=-1;

quest_get[5-1]=-1;

enemy_count=0;
  attr_text1[1-1]="жизнь";
attr_text1[2-1]="защита";
attr_text1[3-1]="уклонение";
attr_text1[4-1]="задержка атаки";
attr_text1[5-1]="шанс крита";
attr_text1[6-1]="атака режущ.";
attr_text1[7-1]="блокировка";
attr_text1[8-1]="шанс блокировки";
attr_text1[9-1]="точность";
attr_text1[10-1]="регенерация здоровья";
attr_text1[11-1]="ускорение атаки";
attr_text1[12-1]="мана";
attr_text1[13-1]="энергия";
attr_text1[14-1]="Телосложение";
attr_text1[15-1]="сила";
attr_text1[16-1]="выносливость";
attr_text1[17-1]="харизма";
attr_text1[18-1]="сопротивление криту";
attr_text1[19-1]="ловкость";
attr_text1[20-1]="шанс контратаки";
attr_text1[21-1]="гибкость";
attr_text1[22-1]="меткость";
attr_text1[23-1]="стремительность";
attr_text1[24-1]="бег";
attr_text1[25-1]="Мудрость";
attr_text1[26-1]="регенерация маны";
attr_text1[27-1]="поглощение";
attr_text1[28-1]="интеллект";
attr_text1[29-1]="доп. Опыт";
attr_text1[30-1]="сила магии";
attr_text1[31-1]="дух";
attr_text1[32-1]="сопротивление магии";
attr_text1[33-1]="сопротивление страху";
attr_text1[34-1]="сила атаки";
attr_text1[35-1]="сопротивление ослаблений";
attr_text1[36-1]="бесстрашие";
attr_text1[37-1]="парирование";
attr_text1[38-1]="Стойкость";
attr_text1[39-1]="удача";
attr_text1[40-1]="Колдовство";
attr_text1[41-1]="Мужество";
attr_text1[42-1]="игнор брони";
attr_text1[43-1]="атака колющ.";
attr_text1[44-1]="атака рубящ.";
attr_text1[45-1]="атака дробящ.";
attr_text1[46-1]="защита режущ.";
attr_text1[47-1]="защита колющ.";
attr_text1[48-1]="защита дробящ.";
attr_text2[1-1]="лечение здоровья";
attr_text2[2-1]="лечение маны";
attr_text2[3-1]="опыт";
attr_text2[4-1]="заклинание лечения";
attr_text2[5-1]="заклинание медитации";
attr_text2[6-1]="утоление голода";
attr_text2[7-1]="уменьшение яда";
attr_text2[8-1]="отравление";

a=0;
res=S.r("/#data/bonus_name.css");
do {a+=1;s=new String(S.nl(res));temp=0;
if(s.compareTo("end")!=0)
{
   s=new String(decoder(s));
    for(j=1;j<=s.length();j+=1)
      {
      // Bonus names split on commas into item_add_name, 50 by 50; lines after the 50th would
      // overflow despite the a<90 limit.
      if(S.gc(s,j-1)!=44){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else { temp+=1;item_add_name[a-1][temp-1]=temp_s;temp_s=new String("");}  }
    }
} while((s.compareTo("end")!=0)&(a<90));
S.r(res);

multiply[1-1]=20;
multiply[2-1]=2;
multiply[3-1]=1;
multiply[4-1]=0;
multiply[5-1]=1;
multiply[6-1]=0;
multiply[7-1]=5;
multiply[8-1]=1;
multiply[9-1]=1;
multiply[10-1]=1;
multiply[11-1]=1;
multiply[12-1]=5;
multiply[13-1]=200;
multiply[14-1]=1;
multiply[15-1]=3;
multiply[16-1]=0;
multiply[17-1]=0;
multiply[18-1]=0;
multiply[19-1]=0;
multiply[20-1]=1;
multiply[21-1]=0;
multiply[22-1]=1;
multiply[23-1]=0;
multiply[24-1]=0;
multiply[25-1]=0;
multiply[26-1]=1;
multiply[27-1]=0;
multiply[28-1]=0;
multiply[29-1]=1;
multiply[30-1]=0;
multiply[31-1]=1;
multiply[32-1]=1;
multiply[33-1]=0;
multiply[34-1]=1;
multiply[35-1]=1;
multiply[36-1]=0;
multiply[37-1]=0;
multiply[38-1]=0;
multiply[39-1]=1;
multiply[40-1]=0;
multiply[41-1]=0;
multiply[42-1]=1;
////////////////////////////////

temp_s=new String("");
res=S.r("/#data/items_file.db");
 s=new String(S.nl(res));
a=sti(s);
for(i=1;i<=a;i+=1)
{
  s=new String(S.nl(res));
  temp=0;
  for(j=1;j<=s.length();j+=1)
      {
    if(S.gc(s,j-1)!=44){ temp_s=new String(temp_s+(char)(S.gc(s,j-1)));}
    else 
    {
         temp+=1;
         // item_attr holds up to 60 rows of 30 fields.
         item_attr[i-1][temp-1]=sti(temp_s);
         temp_s=new String("");
    }             
      }
}
S.r(res);

npc_trade[1-1]=1;  
q_text[1-1]="обычное";
q_text[2-1]="высокое";
q_text[3-1]="редкое";
q_text[4-1]="элитное";
q_text[5-1]="героическое";

   item_type_text[1-1]="одноручное оружие";
 item_type_text[2-1]="двуручное оружие";
 item_type_text[3-1]="щит";
 item_type_text[4-1]="шлем";
 item_type_text[5-1]="нагрудник";
 item_type_text[6-1]="кольцо";
 item_type_text[7-1]="амулет";
 item_type_text[8-1]="используемое";
 item_type_text[9-1]="стрелковое";
 item_type_text[10-1]="хлам";
 item_type_text[11-1]="посох";
 item_type_text[12-1]="реликвия"; 
 
load_trigger(1);

res=S.r("/#data/item_name.css");
a=0;
do {s=new String(decoder(S.nl(res)));a+=1;
// item_name has 50 slots, fewer than the 80-line limit, so the file must reach "end" within 50
// lines.
if(s.compareTo("end")!=0)item_name[a-1]=s;
} while((s.compareTo("end")!=0)&(a<80));
S.r(res);

res=S.r("/#data/dialog.css");
a=0;
do {s=new String(decoder(S.nl(res)));a+=1;
// dialog_list has 500 slots, matching the a<=499 limit, since a is incremented before indexing.
if(s.compareTo("end")!=0)dialog_list[a-1]=s;
} while((s.compareTo("end")!=0)&(a<=499));
S.r(res);
 
 skill_icon[1-1]=28;
 skill_lvl[1-1]=1;
 skill_icon[2-1]=50;
 skill_lvl[2-1]=10;
 skill_icon[3-1]=27;
 skill_lvl[3-1]=1;
 skill_icon[4-1]=60;
 skill_lvl[4-1]=10;
 // live is stored through F.fI, the same way as x and y, not as a plain integer.
 live=F.fI(250);
for(i=1;i<=20;i+=1) {object_loot_time[i-1]=(-1);}
for(i=1;i<=20;i+=1) {gold_loot_time[i-1]=(-1);}
object_loot_count=0;
for(i=1;i<=10;i+=1) {help[i-1]=(-1);}
gamer_pause=0;
view_world=(-1);
resize_window=(-1);
G.setColor(0, 0, 0);
// The screen is 240x320; these bounds are fixed throughout this method.
G.fillRect(0, 0, 240, 320);
w_rain=0;
w_light=0;
auto_attack=0;
// (RNG.nextInt()&-1>>>1) clears the sign bit, so the value is never negative and the modulo gives
// 0..239; a plain nextInt()%240 could return negative offsets.
for(i=1;i<=20;i+=1) {rain_x[i-1]=(((RNG.nextInt()&-1>>>1)%240));rain_y[i-1]=(((RNG.nextInt()&-1>>>1)%240));}
refresh_attr();
G.setClip(0,0, 240, 320);
   energy=750;
    craft_attr[1-1][1-1]=1;
    craft_attr[1-1][2-1]=1;
    craft_attr[1-1][3-1]=1;
    
                    craft_attr[2-1][1-1]=2;
    craft_attr[2-1][2-1]=2;
    craft_attr[2-1][3-1]=1;
                                        
                                             craft_attr[3-1][1-1]=3;
         craft_attr[3-1][2-1]=3;
    craft_attr[3-1][3-1]=5;
     ////////////////////////////
     
     
    chest_attr[1-1][1-1]=1;
    chest_attr[1-1][2-1]=1;
    chest_attr[1-1][3-1]=3;
    chest_attr[1-1][4-1]=4;
   
////////////////////////   
dialog_name[0-0]="";
dialog_name[1-0]="Утерон";
dialog_name[2-0]="Варлан";
dialog_name[3-0]="Бог Времени";
dialog_name[4-0]="Капитан Ондивечо";
dialog_name[5-0]="Сторожевой";
dialog_name[6-0]="Карзирп младший";
dialog_name[7-0]="Карзирп старший";
dialog_name[8-0]="Отшельник";
dialog_name[9-0]="Образ Отца";
dialog_name[10-0]="Посланник";
dialog_name[11-0]="Верховный Бог";
dialog_name[12-0]="Подсказка";
 
// reputation holds 20 slots; -1 is set for some of the first 12, the rest stay 0.
reputation[1-1]=99;
reputation[2-1]=(-1);
reputation[3-1]=(-1);
reputation[4-1]=15;
reputation[5-1]=10;
reputation[6-1]=(-1);
reputation[7-1]=(-1);
reputation[8-1]=20;
reputation[9-1]=50;
reputation[10-1]=(-1);
reputation[11-1]=(-1);
reputation[12-1]=(-1);

G.setColor(255,255,255);
G.fillRect(0,0,240, 320);
final Image logo_image = Image.createImage("/logo.png");// logo
G.drawImage(logo_image, 45, 60, Graphics.TOP|Graphics.LEFT);
T.repaint();
T.serviceRepaints();
// The logo stays about two seconds, then blurs over 10 steps unless a key is held.
Thread.sleep(2012);
if(KP==0){
for(i=1;i<=10;i+=1) {effect_blur();}
}
Thread.sleep(1000);
   sort_count=1;
  // The render sort list starts with one entry, index 0 of type 1.
  sort_matrix[sort_count-1]=0;sort_matrix_type[sort_count-1]=1;
  ///////////////////////////////
   final Image light1 = Image.createImage("/light1.png");
    blue_light_image[1-1]=light1;  
 
    final Image light2 = Image.createImage("/light2.png");
    blue_light_image[2-1]=light2; 
    
    final Image light3 = Image.createImage("/light3.png");
    blue_light_image[3-1]=light3;   
    
        /////////////////////////////

  open_map(5);
  load_tileset(9);
  cd=0;
   cam_point_x=450;
   cam_point_y=450;
   cam_type=2;
       i_cam=0;
       selx=1;
       sely=1;
exit=0;
Lib_font32.align(1);
          light_period=1;
   // The title art is loaded at half opacity and reuses temp_image, dropping the customisation
   // sheet.
   temp_image=Lib_alpha.setopaque(Image.createImage("/AWW.png"),128);

   // title screen: the camera wanders over a rainy map
   do
  {
    move_camera(cam_point_x, cam_point_y);

     // During a flash the world is not drawn; the whole screen is filled pale instead for
     // flash_time frames.
     if(flash_time==0){draw_world();}
     if(flash_time>0){G.setColor(240,245,255);flash_time-=1;G.fillRect(0,0, 240, 320);}

            rain_animation();
            draw_rain();
     
     // The same sign-clearing idiom is used throughout this method: the mask keeps nextInt
     // non-negative before %, so each random step here adds 0..49 to cd.
     cd+=(((RNG.nextInt()&-1>>>1)%50));
    
     // cd grows by about 25 per frame on average, so a new camera target is picked roughly every
     // 80 frames of 20 ms.
     if(cd>=2000)
     {
  // Adds an offset in -200..199 to the camera target, which is then clamped to 200..700 on both
  // axes below so the title camera stays over the map.
  cam_point_x+=(((RNG.nextInt()&-1>>>1)%400)-200);
  cam_point_y+=(((RNG.nextInt()&-1>>>1)%400)-200);
 if(cam_point_y<200){cam_point_y=200;}
 if(cam_point_y>700){cam_point_y=700;}
  
 if(cam_point_x<200){cam_point_x=200;}
 if(cam_point_x>700){cam_point_x=700;}
  cd=0;
  
    }
     // press acts as a key latch: every handler below sets it to -1 and fires only while it is 0,
     // so holding a key triggers an action once until all keys are released.
     if(KP==0){press=0;}
    
  // 52 and 54 are the key codes of '4' and '6'; the game action is asked for only when a key is
  // down, because getGameAction rejects an invalid code.
  if(((KP==52)|((KP!=0?T.getGameAction(KP):0)==GameCanvas.LEFT))&(press==0))
{

          press=-1;
          selx-=1;
}

if(((KP==54)|((KP!=0?T.getGameAction(KP):0)==GameCanvas.RIGHT))&(press==0))
{

          press=-1;
          selx+=1;
}

// main menu
if(sely==1){

         // selx wraps around, so pressing left on the first entry moves to the last and the other
         // way round.
         if(selx>4){selx=1;}
         if(selx<1){selx=4;}
         
         if(selx==1){s=new String("новая игра");}
         if(selx==2){s=new String("загрузить игру");}
         if(selx==3){s=new String("настройки");}
         if(selx==4){s=new String("выход");}
         
         
         // 53 is the key code of '5'; like FIRE, it selects the current entry.
         if(((KP==53)|((KP!=0?T.getGameAction(KP):0)==GameCanvas.FIRE))&(press==0))
{

          press=-1;
          
          if(selx==1){sely=3;}
          if(selx==2){show_dialog(12,"К сожалению, в Демо-версии сохранение не предусмотрено. Поэтому от загрузки толку нет",0,1);}
          if(selx==3){sely=2;}
          
          // destroyApp is followed by join on the current thread, which blocks this thread from
          // running any further.
          if(selx==4){FW.fw.destroyApp(true);Thread.currentThread().join();Thread.sleep(1000);} 
}
          }
   
// settings
if(sely==2){

         if(selx>3){selx=1;}
         if(selx<1){selx=3;}
         
         if(selx==1){if(sound_on==-1){s=new String("звук: выкл.");}else {s=new String("звук: вкл.");}}
         if(selx==2){if(help_on==-1){s=new String("подсказки: выкл.");}else {s=new String("подсказки: вкл.");}}
         if(selx==3){s=new String("назад");}
         
         if(((KP==53)|((KP!=0?T.getGameAction(KP):0)==GameCanvas.FIRE))&(press==0))
{ 
           
          press=-1;
           // ~ flips 0 to -1 and back, so these flags hold only 0 or -1, with -1 meaning "off" in
           // the labels above.
           if(selx==1){sound_on=(~sound_on);}
           if(selx==2){help_on=(~help_on);}
          if(selx==3){sely=1;}
}
          }
// start location choice
if(sely==3){

         if(selx>3){selx=1;}
         if(selx<1){selx=3;}
         
         if(selx==1){s=new String("Стандартная");}
         if(selx==2){s=new String("Лаборатория");}
         if(selx==3){s=new String("Склеп");}
         
         if(((KP==53)|((KP!=0?T.getGameAction(KP):0)==GameCanvas.FIRE))&(press==0))
{ 
           
          press=-1;
           // exit=-1 ends the title loop after this frame; the chosen start loads its own trigger
           // set and hero level, and the two non-standard starts also zero help slots 1..10.
           exit=-1;
    if(selx==1){load_trigger(1);lvl=1;}  
     if(selx==2){load_trigger(5);lvl=15;for(i=1;i<=10;i+=1) {help[i-1]=0;}}  
    if(selx==3){load_trigger(6);lvl=50;for(i=1;i<=10;i+=1) {help[i-1]=0;}}
    refresh_attr();
}
          }
              
// 48 is the key code of '0'; on the title screen it only leaves the settings page.
if((KP==48)&(press==0))
{
          press=-1;
          if(sely==2){sely=1;} 
}
       
         G.setColor(0, 0, 0);
         G.fillRect(20, 280, 200, 25); 
         G.setColor(255, 255, 0);
         
         G.drawRect(20, 280, 200, 25); 
         draw_text("<< "+s+" >>",20, 280,200,30);
         G.drawImage(temp_image, 40, 50, Graphics.TOP|Graphics.LEFT);
         T.repaint();
         T.serviceRepaints();
         Thread.sleep(20);
         // lightning flashes
         if(light_period>0){ light_period+=(((RNG.nextInt()&-1>>>1)%25));}
         if(light_period<0){ light_period+=1;}
         if(light_period>1000) {flash_time=(4+(((RNG.nextInt()&-1>>>1)%4)));light_period=(-10);} 
         if(light_period==-1) {flash_time=(3+(((RNG.nextInt()&-1>>>1)%3)));light_period=(((RNG.nextInt()&-1>>>1)%25))+1;}  
           
}while(exit!=-1);
// With hints off in the title's settings (help_on -1) the hint slots are cleared, as the two other starts do.
if(help_on==-1){for(i=1;i<=10;i+=1) {help[i-1]=0;}}
Lib_font32.align(0);
load_tileset(1);

cur_trigger=1;
   // Item, delete and equip trigger blocks are cleared so every item trigger can fire again in the
   // new game.
   for(i=1;i<=10;i+=1) {item_trigger_block[i-1]=0;item_trigger_delete_block[i-1]=0;equip_trigger_block[i-1]=0;}
    cd=0;
// main game loop
do
{
   if(KP==0){press=0;}
    
     check_trigger();
// cam_type picks the camera target: 1 follows the hero (x and y go through F.tI), 2 a fixed point
// cam_point_x/cam_point_y, 3 the NPC at index cam_npc-1, which must then be at least 1.
if(cam_type==1){move_camera(F.tI(x),F.tI(y));}
if(cam_type==2){move_camera(cam_point_x,cam_point_y);}
if(cam_type==3){move_camera(npc_x[cam_npc-1],npc_y[cam_npc-1]);}

draw_all();

           draw_text(its(hero_attr[43-1]),0, 0, 100,100);

             global_draw_period+=1;  

T.repaint();T.serviceRepaints();

 // Key '7' (55) picks up items and gold; it sets the latch only when no fast skill is on '7', so
 // one bound to slot 3 below is cast on the same press.
 if((KP==55)&(press==0)) {pick_item();pick_gold();if(fast_skill_button[3-1]==0){press=-1;}}
if(((KP==53)|((KP!=0?T.getGameAction(KP):0)==GameCanvas.FIRE))&(press==0)){pick_craft();pick_chest();}
            // Keys '1', '3', '7', '9' (49, 51, 55, 57) cast fast skill slots 1..4; cast_skill's
            // result becomes the latch, so it decides whether the key repeats.
            if((KP==49)&(press==0)) {if(fast_skill_button[1-1]>0){ press=cast_skill(fast_skill_button[1-1]);}}
            if((KP==51)&(press==0)) {if(fast_skill_button[2-1]>0){ press=cast_skill(fast_skill_button[2-1]);}}
            if((KP==55)&(press==0)) {if(fast_skill_button[3-1]>0){ press=cast_skill(fast_skill_button[3-1]);}}
            if((KP==57)&(press==0)) {if(fast_skill_button[4-1]>0){ press=cast_skill(fast_skill_button[4-1]);}}
            
            
            // ~ toggles speed_run_mode between 0 and -1, the same convention as the other flags.
            if((KP==42)&(press==0)) {speed_run_mode=(~speed_run_mode);
            press=-1;
            }
           
            if((KP==35)&(press==0)) {find_troop();
               }
             // menu_return=-1 reopens the menu on the next frame without a key press; see the end
             // of this block.
             if(((KP==48)&(press==0))|(menu_return==-1))
    {
                 menu_return=(0);
                 
                press=-1;
                 menu_count=(9);
                    
   menu_caption=new String("Демо-меню");
   
    menu_type[1-1]=1;
   menu_type[2-1]=1;
   menu_type[3-1]=1;
   menu_type[4-1]=1;
   menu_type[5-1]=1;
   menu_type[6-1]=1;
   menu_type[7-1]=1;
   menu_type[8-1]=1;
   menu_type[9-1]=1;
    
   menu_text[1-1]="назад";
   menu_text[2-1]="атрибуты";
   menu_text[3-1]="вещи";
   menu_text[4-1]="магия";
   menu_text[5-1]="Выход";
   menu_text[6-1]="САВЭ";
   menu_text[7-1]="ЛОАД";
   menu_text[8-1]="Тё-ё-мная ночь...";
   menu_text[9-1]="Книжко!1";
   
       show_menu();
               
       if(menu_select==2){show_hero_atribute();}
       
        if(menu_select==3){
   
    menu_count=(3); 
               menu_caption=new String("Просмотр...");
               
               menu_type[1-1]=1;
               menu_type[2-1]=1;
              
              menu_text[1-1]="назад";
              menu_text[2-1]="экепировка";
              menu_text[3-1]="сумка";
             show_menu();
    
             if(menu_select==2){show_equip();}
             if(menu_select==3){show_bag();}
                 }
             if(menu_select==4){show_skill();}
             if(menu_select==5){FW.fw.destroyApp(true);Thread.currentThread().join();Thread.sleep(1000);}
             if(menu_select==6){saver();}
             if(menu_select==7){loader();}
             if(menu_select==8){effect_night();}
             if(menu_select==9){show_book();}
            
            // any choice but "back" reopens the menu
            if(menu_select!=1){menu_return=-1;}
                }
            
      move_char();
      lvl_up();
   
    if(npc_count>0){npc_process();}
    
    fear=0;
   // fear is cleared before the enemy pass, so it holds only what the enemies add in this frame.
   for(i=1;i<=enemy_count;i+=1) {enemy_process(i);}
   npc_action();
  
            rain_animation();
// Lightning runs in the game only while w_light is -1, but a pending flash from a value above 1000
// or equal to -1 still fires without it.
if((w_light==-1)&(light_period>0)){ light_period+=(((RNG.nextInt()&-1>>>1)%25));}
if((w_light==-1)&(light_period<0)){light_period+=1;}
if(light_period>1000) {flash_time=(4+(((RNG.nextInt()&-1>>>1)%4)));light_period=(-10);} 
if(light_period==-1) {flash_time=(3+(((RNG.nextInt()&-1>>>1)%3)));light_period=(((RNG.nextInt()&-1>>>1)%25))+1;}  
a_object_process();
if(craft_count>0){craft_process();}
time_buff_process();
decay_buff_process();
    
     // point label blinking
            if(point_label_there==-1) {

 point_label_period+=1;  
 
 // The point label counter runs from -20 up to 25 and wraps, which gives the blinking period.
 if(point_label_period>25) {point_label_period=-20; } 
            
  }
            
 // Only the first five skill cooldowns count down, one per frame, although skill_cd holds 20.
 for(i=1;i<=5;i+=1) {if(skill_cd[i-1]>0){skill_cd[i-1]-=1;}}           

Thread.sleep(20);

} while(!((KP==48)&(press==0)&(2+2==5)));


FW.fw.destroyApp(true);
    }
}
