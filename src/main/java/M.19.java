import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable{
//####################    
    //------------------------------------------------------------------------------------------
//####################      VARS     #####################################

    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int a;
    public static int b;
    public static Image[] blue_light_image;
    public static int blue_light_frame;
    public static int blue_light_x;
    public static int blue_light_y;
    public static String[][] close_matrix;
    public static String d_dialog;
    public static String[] dialog_list;
    public static int i;
    public static int enemy_count;
    public static int[] enemy_y;
    public static int[][] item_attr;
    public static int[][] loot;
    public static int[][][] loot_bonus;
    public static int[][] loot_lvl;
    public static int[][] loot_q;
    public static int npc_count;
    public static int[] npc_y;
    public static Image null_image;
    public static int object_count;
    public static int[] object_x;
    public static int[] object_type;
    public static int[] object_y;
    public static int press;
    public static int s_index;
    public static int s_count;
    public static int[] sort_matrix;
    public static int[] sort_matrix_type;
    public static int sorted;
    public static int swap;
    public static int xm_p;
    public static Image temp_image;
    public static int[] time_buff;
    public static int troop_count;
    public static int[] troop_x;
    public static int[][] troop_loot;
    public static int[][] troop_loot_lvl;
    public static int[][][] troop_loot_bonus;
    public static int[][] troop_loot_q;
    public static int[] troop_y;
    public static int x;
    public static int ym_p;
    public static int y;
    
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
        s_index = 1;
        if(s_count>1){
            // This is a bubble sort by screen y that runs in repeated passes. sorted is set back
            // to -1 when a pass starts at index 1, any swap sets it to 0, and the loop stops only
            // after a whole pass with no swap.
            do{
                
                if((s_index==1)&(sorted==0)){
                    sorted=-1;
                }
                // Type 1 is the hero, 2 an enemy index and 3 an npc index. Each is turned into a
                // comparable y through F.
                if(sort_matrix_type[s_index-1]==1){
                    y1=F.tI(y);
                }
                if(sort_matrix_type[s_index-1]==2){
                    y1=F.tI(enemy_y[sort_matrix[s_index-1]-1]);
                }
                if(sort_matrix_type[s_index-1]==3){
                    y1=F.tI(F.fI(npc_y[sort_matrix[s_index-1]-1]));
                }
                if(sort_matrix_type[(s_index+1)-1]==1){
                    y2=F.tI(y);
                }
                if(sort_matrix_type[(s_index+1)-1]==2){
                    y2=F.tI(enemy_y[sort_matrix[(s_index+1)-1]-1]);
                }
                if(sort_matrix_type[(s_index+1)-1]==3){
                    y2=F.tI(F.fI(npc_y[sort_matrix[(s_index+1)-1]-1]));
                }
                if(y1>y2){
                    sorted=0;
                    swap=sort_matrix[s_index-1];
                    sort_matrix[s_index-1]=sort_matrix[(s_index+1)-1];
                    sort_matrix[(s_index+1)-1]=swap;
                    swap=sort_matrix_type[s_index-1];
                    sort_matrix_type[s_index-1]=sort_matrix_type[(s_index+1)-1];
                    sort_matrix_type[(s_index+1)-1]=swap;
                }
                s_index++;
                if(s_index<s_count){
                }else{
                    s_index=1;
                }
            }while(!((sorted==-1)&(s_index==1)));
        }
        
        //draw matrix
        for(int n=1;s_count>=n;n++){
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
        if(s_count>1){
        }else{
            draw_char();
        }
    }
    public static void refresh_sort() throws Exception{
//creates matrix, do it everytime when enemies or npc die/have spawned
        a=1;
        // Slot 1 is always the hero, then enemies, then npcs. enemy_count+npc_count+1 must stay at
        // most 30, the size that is cleared here.
        s_count=1;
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
        // Call sort() only after this. It reads sort_matrix with s_count entries.
        s_count=a;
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
}
