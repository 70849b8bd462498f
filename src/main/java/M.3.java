import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable{
  
  public static Random RNG;
  public static M T;
  public static Graphics G;
    public static int KP;
    public static int a,b,c,d;
    public static int combat;
    public static int const_fear;
    public static String[] dialog_name;
    public static int frmt;
    public static int[][] enemy_abil_cooldown,time_buff_enemy;
    public static int[] enemy_attack_time,enemy_attack_cd;
    public static int[][] enemy_attr;
    public static int [] enemy_x,enemy_r,enemy_run,enemy_type,enemy_y,
                          equip,equip_lvl,equip_q;
    public static int fear;
    public static int hero_attr[],item_attr[][];
    public static int key,live,map_col[][];
    public static Image npc_icon[];
    
    public static int press,resize_window,reputation[],temp;
    public static String s;
    public static int time_buff[];
    
    public static int x,y;
    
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
                  int damage=F.M(F.fI(enemy_attr[enemy_type[n-1]-1][6-1]),F.fI(1,0)-F.M(get_stocent(F.fI(armor),F.fI(100,0)),fear_mod))
                            +F.M(F.fI(enemy_attr[enemy_type[n-1]-1][37-1]),F.fI(1,0)-F.M(get_stocent(F.fI(armor_46),F.fI(100,0)),fear_mod))
                            +F.M(F.fI(enemy_attr[enemy_type[n-1]-1][38-1]),F.fI(1,0)-F.M(get_stocent(F.fI(armor_47),F.fI(100,0)),fear_mod))
                            +F.M(F.fI(enemy_attr[enemy_type[n-1]-1][39-1]),F.fI(1,0)-F.M(get_stocent(F.fI(armor_48),F.fI(100,0)),fear_mod));
                  a=0;b=0;c=0;d=0;
                  int crit=0,miss=0,block=0;
                  // The dodge chance comes from hero_attr[3]; while time_buff[0] is active the
                  // hero can't dodge.
                  if ((F.M(F.M(get_stocent(F.fI(hero_attr[3-1]),F.fI(100,0)),F.fI(100,0)),fear_mod)>F.fI((RNG.nextInt()&(-1>>>1))%100)) && (time_buff[1-1]<=0)){miss=-1; damage=F.fI(0);}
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
}
