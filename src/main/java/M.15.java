import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
    
    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int KP;
    public static int[] IC;
    public static int a;
    public static int[] a_object_x;
    public static int[] a_object_frame;
    public static int[] a_object_delay;
    public static int a_object_count;
    public static int[] a_object_max_frame;
    public static Image[][] a_object_image;
    public static int[] a_object_period;
    public static int[] a_object_y;
    public static int b;
    public static int[][] bag;
    public static Image[][] c_image;
    public static String[][] close_matrix;
    public static int[] decay_buff;
    public static int[] decay_buff_time;
    public static int[][] decay_buff_enemy;
    public static int[][] decay_buff_time_enemy;
    public static int i;
    public static int enemy_count;
    public static int[][][] enemy_buff_time;
    public static int[][][] enemy_buff_power;
    public static int[] enemy_x;
    public static int[] enemy_live;
    public static int[] enemy_y;
    public static int j;
    public static int[][] item_attr;
    public static int k;
    public static int key;
    public static int live;
    public static int light_count;
    public static int[][] light_attr;
    public static int[] light_time;
    public static Image null_image;
    public static int press;
    public static int[][] quest_attr;
    public static String[] quest_name;
    public static int[] quest_get;
    public static String[] quest_tip;
    public static String[][] quest_need;
    public static int[][] quest_progress;
    public static int[] rain_x;
    public static int[] rain_y;
    public static int temp;
    public static String s;
    public static int sely;
    public static int target;
    public static int xm_p;
    public static Image temp_image;
    public static int[][] trade;
    public static int x;
    public static int ym_p;
    public static int y;
    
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
        for(IC[0]=0;IC[0]<=249;IC[0]++) {
            mo[IC[0]]= Image.createImage(1,1);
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
            if(F.A(F.fI(xm_p-a_object_x[i-1]+120))<F.fI(120) & F.A(F.fI(ym_p-a_object_y[i-1]+120))<F.fI(160)) {
                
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
        for(IC[0]=0;IC[0]<=3-1;IC[0]++) {
            page[IC[0]]= Image.createImage(1,1);
        }
        
        String text[]=new String[50];
        for(IC[0]=0;IC[0]<=50-1;IC[0]++) {
            text[IC[0]]=new String();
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
        int x_=0;
        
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
                x_=0;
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
            
            if(x_==0) {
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
                            x_=1;
                            current_quest=sely;
                        }
                    }

                    if(curr_stat==2) {
                        if((KP==52|((KP!=0?T.getGameAction(KP):0)==T.LEFT)) & current_quest>1) {
                            x_=-1;
                            current_quest--;
                        }
                        if((KP==54|((KP!=0?T.getGameAction(KP):0)==T.RIGHT)) & current_quest<amnt_of_quests) {
                            x_=1;
                            current_quest++;
                        }
                    }
                    
                } while(x_==0 & KP!=48 & press!=-1);
            }
            
            // pages 2 and 3 are shown briefly while the page turns
            page_selected+=x_;
            
            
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
        
    }
    
    
    
}
