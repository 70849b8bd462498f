import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
	{
			public static M T;
			public static Graphics G;
			public static int KP;
			public static int[] IC;
			public static int i;
			public static int enemy_count;
			public static int[][] enemy_attr;
			public static int[] enemy_x;
			public static int[] enemy_sx;
			public static int[] enemy_res;
			public static int[] enemy_live;
			public static int[] enemy_sy;
			public static int[] enemy_type;
			public static int[] enemy_y;
			public static int[] hero_attr;
			public static int press;
			public static String s;
			public static int temp_real;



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
												 // IC[0] is used as the loop counter, so its value is
												 // overwritten here.
												 IC [0] = 0;
												 do
												 {
												 	atribute [IC [0]] = new String ();
												 	IC [0]++;
												 	}while(IC [0] <= 14);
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
															// get_stocent turns the raw rating into a fraction
															// of 100, and multiplying by 100 gives the
															// percentage shown in brackets.
															atribute [4 - 1] = new String ("Точность: ") + its (hero_attr [9 - 1 /*Точность*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [9 - 1 /*Точность*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [5 - 1] = new String ("Ускорение атаки: ") + its (hero_attr [11 - 1/*Ускорение атаки*/ ]) + "%";
															atribute [6 - 1] = new String ("Сила атаки") + its (hero_attr [34 - 1/*Сила атаки*/]) + "%";

															draw_to = 6;
														}
														if (page == 4)
														{															
															temp_real = F.D (F.fI (hero_attr [4 - 1 /*Задержка атаки*/]), F.fI(10, 0));
															atribute [1 - 1] = new String ("Жизнь: ") + hero_attr [1 - 1 /*Жизнь*/] ;
															atribute [2 - 1] = new String ("Защита: ") + its (hero_attr [2 - 1 /*Защита*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [2 - 1 /*Защита*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [3 - 1] = new String ("Уклонение: ") + its (hero_attr [3 - 1 /*Уклонение*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [3 - 1 /*Уклонение*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [4 - 1] = new String ("шанс блока: ") + its (hero_attr [8 - 1 /*Шанс блока*/]) + "%";
															atribute [5 - 1] = new String ("блокир. урона: ") + its (hero_attr [7 - 1 /*блок урона*/]);
															atribute [6 - 1] = new String ("Реген здоровья") + its (hero_attr [10 - 1/*Реген здоровья*/]);
															atribute [7 - 1] = new String ("сопр. крит. урону") + its (hero_attr [18 - 1/*сопр. крит. урону*/]) + "%";
															atribute [8 - 1] = new String ("Шанс контратаки: ") + its (hero_attr [20 - 1 /*Шанс контратаки*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [20 - 1 /*Шанс контратаки*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [9 - 1] = new String ("Стойк. к ослаб.: ") + its (hero_attr [35 - 1/*Стойкость к ослаблению*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [35 - 1/*Стойкость к ослаблению*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";

															draw_to = 9;
														}
														if (page == 5)
														{															
															temp_real = F.D (F.fI (hero_attr [4 - 1 /*Задержка атаки*/]), F.fI(10, 0));
															atribute [1 - 1] = new String ("Мана: ") + hero_attr [12 - 1/*Мана*/] ;
															atribute [2 - 1] = new String ("реген. маны: ") + its (hero_attr [26 - 1/*реген маны*/]);
															atribute [3 - 1] = new String ("Поглощение: ") + its (hero_attr [27 - 1/*Поглощение*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [27 - 1 /*Поглощение*/]), F.fI(100, 0)), F.fI(100, 0))) + "% шанс)";
															atribute [4 - 1] = new String ("Сила магии: ") + its (hero_attr [30 - 1/*Сила магии*/]) + "%";
															atribute [5 - 1] = new String ("Защита от магии: ") + its (hero_attr [32 - 1/*Защита от магии*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [32 - 1/*Защита от магии*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [6 - 1] = new String ("Реген здоровья") + its (hero_attr [10 - 1/*Реген здоровья*/]);
															atribute [7 - 1] = new String ("сопр. крит. урону") + its (hero_attr [18 - 1/*сопр. крит. урону*/]) + "%";
															atribute [8 - 1] = new String ("Шанс контратаки: ") + its (hero_attr [20 - 1 /*Шанс контратаки*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [20 - 1 /*Шанс контратаки*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";
															atribute [9 - 1] = new String ("Стойк. к ослаб.: ") + its (hero_attr [35 - 1/*Стойкость к ослаблению*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [35 - 1/*Стойкость к ослаблению*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";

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
															atribute [4 - 1] = new String ("Защита от страха: ") + its (hero_attr [33 - 1/*Защита от страха*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [33 - 1/*Защита от страха*/]), F.fI(100, 0)), F.fI(100, 0))) + "% шанс)";
															atribute [5 - 1] = new String ("Защита от магии: ") + its (hero_attr [32 - 1/*Защита от магии*/]) + "(" + kill_float (F.M(get_stocent (F.fI (hero_attr [32 - 1/*Защита от магии*/]), F.fI(100, 0)), F.fI(100, 0))) + "%)";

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
			}
