import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class M
    extends GameCanvas
    implements Runnable
{
    
	public static Random RNG;
	public static M T;
	public static Graphics G;
	public static int KP;
	public static int b;
	public static int i;
	public static int enemy_count;
	public static int[][] enemy_attr;
	public static int exit;
	public static int[] enemy_x;
	public static int[] enemy_sx;
	public static int[] enemy_res;
	public static int[] enemy_r;
	public static int[] enemy_live;
	public static int[] enemy_run;
	public static int[] enemy_sy;
	public static int[] enemy_type;
	public static int[] enemy_y;
	public static int j;
	public static int[][] item_attr;
	public static int[][] loot_attr;
	public static int menu_select;
	public static int menu_count;
	public static int[] menu_check;
	public static String menu_caption;
	public static String[][] menu_item;
	public static int[] menu_max_n;
	public static int[] menu_min_n;
	public static int[] menu_n;
	public static String[] menu_text;
	public static int[] menu_type;
	public static int npc_count;
	public static int[] multiply;
	public static int press;
	public static int temp;
	public static String s;
	public static int s_count;
	public static int troop_count;
	public static int[] troop_x;
	public static int[] troop_type;
	public static int[] troop_res;
	public static int[][] troop_loot;
	public static int[][] troop_loot_lvl;
	public static int[][][] troop_loot_bonus;
	public static int[][] troop_loot_q;
	public static int[] troop_sx;
	public static int[] troop_sy;
	public static int[] troop_y;
	public static int x;
	public static int y;
	public static int xp;
	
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
	s_count = 1 + enemy_count + npc_count;
	
	create_float(s, F.tI(x), F.tI(y) - 15, 4);
	 		 
   } 
 }

    public static void show_menu() throws Exception{        
    int cc0 = 0;
    
    int[] bdraw = new int[20];
       
    int cur = 1;    
  
	exit = 0;	
	
	press = -1;	

    G.setColor(0,0,0);
    G.fillRect(0,0,240,320);

    G.setColor(255,255,17);
    G.drawRect(0,0,239,319); 
    
    for (int i=1; i<=10; i++) bdraw[i-1] = -1;  
    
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
       bdraw[cur-1] = -1; press=-1; 
       cur--; 
       if (cur<1) { cur=menu_count; }
       bdraw[cur-1] = -1;
      }
     
     if(((KP == KEY_NUM8) | ((KP != 0 ? T.getGameAction(KP) : 0) == DOWN))
     & press == 0) 
      {
       bdraw[cur-1] = -1; press=-1; 
       cur++;
       if (cur>menu_count) cur=1;           
       bdraw[cur-1] = -1;
      }  
     
     // scroll the five visible rows so the cursor stays in view
     if (cur-cc0 > 3)  
      {
       // A bdraw entry of -1 marks a row to repaint. Scrolling moves every visible row, so all are
       // marked.
       cc0 += 1; for (int i=1; i<=menu_count; i++) bdraw[i-1] = -1;
      } 
     if (cur-cc0 < 1)
      {
       cc0 -= 1; for (int i=1; i<=menu_count; i++) bdraw[i-1] = -1;       
      } 
     
     // Keeps the five-row window inside the list. With fewer than five entries, cc0 ends at 0.
     if (cc0+5 > menu_count)  cc0 = menu_count-5; 
     if (cc0 < 0)  cc0 = 0;            

     if (menu_type[cur-1] == 2 | menu_type[cur-1] == 4)       
      {
       if ((KP == KEY_NUM4 | (KP != 0 ? T.getGameAction(KP) : 0) == LEFT) & press == 0) 
        {
         press = -1; menu_n[cur-1]--;
        }
       if ((KP == KEY_NUM6 | (KP != 0 ? T.getGameAction(KP) : 0) == RIGHT) & press == 0) 
        {
         press = -1; menu_n[cur-1]++;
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
       if (bdraw[i+cc0-1] == -1)
        {
         if (cur == i+cc0) G.setColor(64,64,17); else G.setColor(15,16,17); 
         // Rows with empty text are drawn dimmed.
         if (menu_text[i+cc0-1].compareTo("") == 0) G.setColor(8,8,8); 
         G.fillRect(25,90+(i-1)*35,180,30);
         
         if (cur == i+cc0) G.setColor(128,128,34); else G.setColor(30,32,34);  
         if (menu_text[i+cc0-1].compareTo("") == 0) G.setColor(15,16,17);
         G.drawRect(25,90+(i-1)*35,180,30);  
        
         s = new String(menu_text[i+cc0-1]);
          if (menu_type[i+cc0-1] == 2) s = s+": "+(its(menu_n[i+cc0-1]));
          if (menu_type[i+cc0-1] == 3)          
            if (menu_check[i+cc0-1] == -1) s = s+": да"; else s = s+": нет"; 
          if (menu_type[i+cc0-1] == 4) s = s+menu_item[i+cc0-1][menu_n[i+cc0-1]-1];       
      
          draw_text(s,30,90+(i-1)*35,150,35);
        bdraw[i+cc0-1] = 0;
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
    
}
