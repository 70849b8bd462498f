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
}
