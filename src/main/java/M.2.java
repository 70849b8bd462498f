import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {

    // === СИСТЕМНЫЕ ПЕРЕМЕННЫЕ ===
    public static Random RNG;          // генератор случайных чисел
    public static M T;                 // ссылка на текущий экземпляр холста
    public static Graphics G;          // графический контекст
    public static int KP;              // код нажатой клавиши
    public static int gamer_pause;     // пауза игры
    public static int press;           // признак уже обработанного нажатия
    public static int timea;           // таймер анимации
    public static int temp;            // временная переменная
    public static int temp_real;       // временное значение с фиксированной точкой
    public static int a;               // шаг по X / временная переменная
    public static int b;               // шаг по Y / временная переменная
    public static int c;               // клетка по X / временная переменная
    public static int d;               // клетка по Y / временная переменная
    public static int i;               // счётчик строк
    public static int j;               // счётчик столбцов
    public static String s;            // текст всплывающего сообщения

    // === ПЕРСОНАЖ ===
    public static int x;               // координата X персонажа
    public static int y;               // координата Y персонажа
    public static int r;               // направление взгляда (1-4)
    public static int anim;            // индекс анимации
    public static int energy;          // энергия
    public static int food;            // голод
    public static int fear;            // страх
    public static int flee;            // бегство
    public static int lvl;             // уровень
    public static int[] hero_attr;     // атрибуты героя
    public static int auto_attack;     // авто-атака
    public static int attack_time;     // время показа атаки
    public static int cd;              // таймер перезарядки
    public static int target;          // цель
    public static int const_speed;     // постоянная скорость
    public static int const_fear;      // постоянный страх
    public static int speed_run_mode;  // режим бега
    public static int[] decay_buff;    // сила эффектов распада
    public static int[] decay_buff_time; // время действия эффектов распада
    public static int[] time_buff;     // таймеры эффектов
    public static Image[][] c_image;   // слои спрайта персонажа по направлениям
    public static Image smooth;        // изображение эффекта атаки
    public static Image web_image;     // изображение паутины

    // === ВРАГИ ===
    public static int[][] enemy_attr;  // атрибуты типов врагов
    public static int[] enemy_type;    // типы врагов
    public static int[] enemy_live;    // здоровье врагов
    public static int[] enemy_x;       // позиция врагов по X
    public static int[] enemy_y;       // позиция врагов по Y

    // === НПС ===
    public static int npc_count;       // количество НПС на карте
    public static int[][] npc_attr;    // атрибуты типов НПС
    public static int[] npc_x;         // координаты X НПС
    public static int[] npc_y;         // координаты Y НПС
    public static int[] npc_type;      // типы НПС
    public static int[] npc_r;         // направления НПС
    public static int[] npc_run;       // режим движения НПС
    public static int[] npc_speed_mode; // режим скорости НПС

    // === ИНТЕРФЕЙС ===
    public static int menu_select;     // выбранный пункт меню
    public static int menu_count;      // количество пунктов меню
    public static String menu_caption; // заголовок меню
    public static String[] menu_text;  // тексты пунктов меню
    public static int[] menu_type;     // типы пунктов меню
    public static int sell_mode;       // режим продажи

    // === МИР ===
    public static int[][] map;         // карта тайлов
    public static int[][] map_col;     // карта проходимости
    public static Image[] tile;        // массив тайлов
    public static int earthshake;      // землетрясение

    // === ПЕРЕМЕННЫЕ КАМЕРЫ ===
    public static int xm_p;            // смещение камеры по X
    public static int xm_b;            // базовая позиция камеры по X (в клетках)
    public static int ym_p;            // смещение камеры по Y
    public static int ym_b;            // базовая позиция камеры по Y (в клетках)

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
                if (((target == 0 ? 0 : 255) & (b < 25 ? 255 : 0)) != 0) {
                    if ((enemy_live[target - 1] > 0 ? 255 : 0) != 0) {

                        // множитель от страха
                        int fear_factor = F.fI(1) - F.D(F.fI(fear + const_fear), F.M(F.fI(hero_attr[36 - 1]), F.fI(1, 0)));

                        // === РАСЧЕТ УРОНА ===
                        int phys_dmg = F.M(F.M(F.M(F.fI(hero_attr[6 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_stocent(F.fI(enemy_attr[enemy_type[target - 1] - 1][22 - 1]), F.fI(100, 0)));
                        int elem_dmg = F.M(F.M(F.M(F.fI(hero_attr[43 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_stocent(F.fI(enemy_attr[enemy_type[target - 1] - 1][23 - 1]), F.fI(100, 0)));
                        int elem_dmg2 = F.M(F.fI(0) + F.M(F.M(F.fI(hero_attr[44 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_stocent(F.fI(enemy_attr[enemy_type[target - 1] - 1][24 - 1]), F.fI(100, 0)));
                        F.M(elem_dmg2 + F.M(F.M(F.fI(hero_attr[45 - 1]), fear_factor), F.fI(1) + F.D(F.fI(hero_attr[34 - 1]), F.fI(100, 0))),
                                F.fI(1, 0) - get_stocent(F.fI(enemy_attr[enemy_type[target - 1] - 1][25 - 1]), F.fI(100, 0)));
                        // Each damage part is the hero stat times fear_factor times (1 +
                        // hero_attr[33]/100), reduced by the matching enemy resistance from
                        // columns 22..25.
                        int damage = phys_dmg + elem_dmg + extra_dmg1 + extra_dmg2;

                        int crit = 0;
                        int miss = 0;

                        // === ПРОВЕРКА УВОРОТА ===
                        if (((F.M(get_stocent(F.fI(enemy_attr[enemy_type[target - 1] - 1][3 - 1]), F.fI(100, 0)), F.fI(100, 0)) <= F.fI((RNG.nextInt() & Integer.MAX_VALUE) % 100) ? 0 : -1)
                                & (F.M(F.M(get_stocent(F.fI(hero_attr[9 - 1]), F.fI(100, 0)), F.fI(100, 0)), fear_factor) >= F.fI((RNG.nextInt() & Integer.MAX_VALUE) % 100) ? 0 : -1)) != 0) {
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
                    }
                }
            }
        }
    }

}
