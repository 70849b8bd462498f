import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{	
	public static M T;
	
	public static Graphics G;
	
	public static int KP;// код нажатой клавиши
	
	public static Image[] doll_image;//изображение части одежки
	
	public static Image temp_image;//временное хранилище изображения 

	// core
	public static int a, b;
	public static String[] attr_text1, attr_text2;
	public static int i;// индекс массива
	public static int[][] item_attr;// статы итемов
	public static String[] item_name;// название итемов
	public static String[][] item_add_name;// аддоны
	public static int[] multiply;// множитель аддона
	
	public static int press;// нажатие кнопки
	public static String[] q_text;// показ качества
	
	public static int temp;
	public static String s;// строка

	public static void show_item_info(int id, int add_a, int add_b, int add_c, int add_d, int add_e, int item_lvl, int item_qlt) throws Exception//показать инфо итема
	{
		int[] add = new int[3];
		int lvl = 0, qlt = 0;
		
		temp = 0;
		// The level used for stat values comes from get_item_lvl. The displayed level is the raw
		// item_lvl.
		lvl = get_item_lvl(item_lvl, item_attr[id-1][4-1] + item_qlt);		
		
		{
			s = new String(item_name[id-1]);//название итема
		}

		temp = 0;
		
		// At most three addons may be nonzero, because add has room for three; a fourth nonzero
		// addon throws ArrayIndexOutOfBoundsException. Zero addons are skipped, so add is packed
		// from the front.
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
}
