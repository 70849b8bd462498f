import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable{

    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int KC;
    public static int KP;
    public static int[] IC;
    public static Image[] doll_image;
    public static int cur_trigger;
    public static Image cur;
    public static Image chest_image;
    public static int aim_mode;
    public static int a;
    public static int[] a_object_x;
    public static int[] a_object_frame;
    public static int[] a_object_delay;
    public static int a_object_count;
    public static int[] a_object_max_frame;
    public static Image[][] a_object_image;
    public static int[] a_object_period;
    public static int[] a_object_y;
    public static int aim_x;
    public static int aim_y;
    public static int anim;
    public static int b;
    public static int auto_attack;
    public static int attack_time;
    public static String[] attr_text1;
    public static String[] attr_text2;
    public static int c;
    public static int[][] bag;
    public static int[][][] bag_bonus;
    public static int[][] bag_lvl;
    public static int[][] bag_q;
    public static Image[] buff_image;
    public static int[] blood_x;
    public static int[] blood_time;
    public static int blood_count;
    public static int[] blood_y;
    public static Image[] blue_light_image;
    public static int blue_light_frame;
    public static int blue_light_x;
    public static int blue_light_y;
    public static int camx;
    public static int cam_type;
    public static int cam_speed_x;
    public static Image[][] c_image;
    public static int cam_speed_y;
    public static int camf;
    public static int camy;
    public static int cd;
    public static int chest_count;
    public static int[][] chest_attr;
    public static Image circle_label_image;
    public static int[] chest_x;
    public static int[] chest_type;
    public static int[] chest_res;
    public static int[] chest_y;
    public static int const_speed;
    public static int combat;
    public static String[][] close_matrix;
    public static int[][] condition_attr;
    public static int const_fear;
    public static int cpx;
    public static int cpy;
    public static int craft_count;
    public static int[][] craft_attr;
    public static int[] craft_x;
    public static int[] craft_res;
    public static Image[] craft_model_image;
    public static int[] craft_type;
    public static Image[] craft_type_image;
    public static int[] craft_y;
    public static String d_dialog;
    public static int d;
    public static String[] dialog_list;
    public static int[] decay_buff;
    public static int[] decay_buff_time;
    public static int[][] decay_buff_enemy;
    public static int[][] decay_buff_time_enemy;
    public static String[] dialog_name;
    public static int i;
    public static int frmt;
    public static Image fireball_image;
    public static Image[] effect;
    public static int earthshake;
    public static Image[] fast_skill_icon;
    public static int[] fast_skill_button;
    public static Image[] enemy_image;
    public static int enemy_count;
    public static int[] enemy_anim;
    public static int[][] enemy_abil_cooldown;
    public static int[] enemy_attack_time;
    public static int[] enemy_attack_cd;
    public static int[][] enemy_attr;
    public static int[][][] enemy_buff_time;
    public static int[][][] enemy_buff_power;
    public static int[] enemy_image_loaded;
    public static int exit;
    public static int[] enemy_x;
    public static int[] enemy_sx;
    public static int[] enemy_res;
    public static int[] enemy_r;
    public static int[] enemy_live;
    public static String[] enemy_name;
    public static int[] enemy_run;
    public static int[] enemy_sy;
    public static int[] enemy_type;
    public static int[] enemy_timea;
    public static int[] enemy_y;
    public static int[] equip;
    public static int energy;
    public static int[][] equip_bonus;
    public static int[] equip_lvl;
    public static int[] equip_q;
    public static int[] equip_trigger;
    public static int[] equip_trigger_index;
    public static int[] equip_trigger_block;
    public static int[] equip_trigger_number;
    public static int fbx;
    public static int fbd;
    public static int fbt;
    public static int fby;
    public static int fear;
    public static int flash_poison;
    public static int flash_fear;
    public static int flash_food;
    public static int flee;
    public static int flash_time;
    public static int[] float_text_x;
    public static String[] float_text_string;
    public static int float_text_index;
    public static int[] float_text_color;
    public static int[] float_text_time;
    public static int[] float_text_y;
    public static int food;
    public static int global_draw_period;
    public static int gamer_pause;
    public static Image[][] hero_image;
    public static int help_on;
    public static int gold;
    public static int[] help;
    public static Image gold_loot_image;
    public static int gold_loot_count;
    public static int[] gold_loot_x;
    public static int[] gold_loot_summa;
    public static int[] gold_loot_time;
    public static int[] gold_loot_y;
    public static int[] hero_attr;
    public static int j;
    public static Image ilive;
    public static Image ienergy;
    public static int i_cam;
    public static Image[] icon;
    public static Image ifear;
    public static Image ifood;
    public static Image imana;
    public static Image ixp;
    public static Image ipoison;
    public static Image ipanel;
    public static int indicator;
    public static int[][] item_attr;
    public static String[][] item_add_name;
    public static String[] item_name;
    public static String[] item_type_text;
    public static int[] item_trigger;
    public static int[] item_trigger_index;
    public static int k;
    
    public static void R() 
           throws Exception {
    RNG=new Random();
        IC=new int[25];
       
        KC=0; 
        KP=0;
    
        doll_image=new Image[25];
    // Every image slot starts as a 1x1 placeholder, so drawing a slot that is never loaded still
    // works; the real images replace only some of them later.
    for(IC[0]=0;IC[0]<=24;IC[0]++) {
    doll_image[IC[0]]=Image.createImage(1,1);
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
     s_index=0;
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
    for(IC[0]=0;IC[0]<=4;IC[0]++) {effect[IC[0]]=Image.createImage(1,1);}
    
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
    for(IC[0]=0;IC[0]<=3;IC[0]++) {fast_skill_icon[IC[0]]=Image.createImage(1,1);}
    fast_skill_button=new int[4];
    
    tile=new Image[50];
    for(IC[0]=0;IC[0]<=49;IC[0]++) {tile[IC[0]]=Image.createImage(1,1);}
    map=new int[30][30];
   map_col=new int[90][90];
   res=null;
   hero_image=new Image[4][4];
   for(IC[0]=0;IC[0]<=3;IC[0]++) {for(IC[1]=0;IC[1]<=3;IC[1]++) {hero_image[IC[0]][IC[1]]=Image.createImage(1,1);}}
   npc_image=new Image[160];
    for(IC[0]=0;IC[0]<=159;IC[0]++) {npc_image[IC[0]]=Image.createImage(1,1);}
    npc_image_loaded=new int[25];
    enemy_image=new Image[256];
    for(IC[0]=0;IC[0]<=255;IC[0]++) {enemy_image[IC[0]]=Image.createImage(1,1);}
    enemy_image_loaded=new int[25];
    s_count=0;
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
         
      cpx=0;
      cpy=0;
      
      camf=0;
      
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
     for(IC[0]=0;IC[0]<=89;IC[0]++) {icon[IC[0]]=Image.createImage(1,1);}
     npc_icon=new Image[20];
     for(IC[0]=0;IC[0]<=19;IC[0]++) {npc_icon[IC[0]]=Image.createImage(1,1);}
     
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
    for(IC[0]=0;IC[0]<=49;IC[0]++) {enemy_name[IC[0]]=new String();}
    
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
    for(IC[0]=0;IC[0]<=19;IC[0]++) {float_text_string[IC[0]]=new String();}
    float_text_time=new int[20];
    float_text_index=0;
    float_text_color=new int[20];
   cd=0;
   
   
   attack_time=0;
   //////////////////////////////////
   
   troop_image=new Image[10];
   for(IC[0]=0;IC[0]<=9;IC[0]++) {troop_image[IC[0]]=Image.createImage(1,1);}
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
    for(IC[0]=0;IC[0]<=49;IC[0]++) {item_name[IC[0]]=new String();}
    
    item_add_name=new String[50][50];
    for(IC[0]=0;IC[0]<=49;IC[0]++) {for(IC[1]=0;IC[1]<=49;IC[1]++) {item_add_name[IC[0]][IC[1]]=new String();}}
    
    
     attr_text1=new String[50];
    for(IC[0]=0;IC[0]<=49;IC[0]++) {attr_text1[IC[0]]=new String();}
    attr_text2=new String[15];
    for(IC[0]=0;IC[0]<=14;IC[0]++) {attr_text2[IC[0]]=new String();}
    q_text=new String[5];
    for(IC[0]=0;IC[0]<=4;IC[0]++) {q_text[IC[0]]=new String();}
    
    item_type_text=new String[12];
    for(IC[0]=0;IC[0]<=11;IC[0]++) {item_type_text[IC[0]]=new String();}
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
     for(IC[0]=0;IC[0]<=499;IC[0]++) {dialog_list[IC[0]]=new String();}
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
    for(IC[0]=0;IC[0]<=29;IC[0]++) {buff_image[IC[0]]=Image.createImage(1,1);}
    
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
    fbx=0;
    fby=0;
    fbd=0;
    fbt=0;
    //////////////////////////////////
     menu_count=0;
    menu_text=new String[20];
    for(IC[0]=0;IC[0]<=19;IC[0]++) {menu_text[IC[0]]=new String();}
    menu_type=new int[20];
    menu_item=new String[20][20];
    for(IC[0]=0;IC[0]<=19;IC[0]++) {for(IC[1]=0;IC[1]<=19;IC[1]++) {menu_item[IC[0]][IC[1]]=new String();}}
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
     for(IC[0]=0;IC[0]<=7;IC[0]++) {for(IC[1]=0;IC[1]<=7;IC[1]++) {close_matrix[IC[0]][IC[1]]=new String();}}
     
     a_object_x=new int[10];
    a_object_y=new int[10];
    a_object_frame=new int[10];
    a_object_max_frame=new int[10];
    a_object_delay=new int[10];
    a_object_period=new int[10];
    a_object_count=0;
    a_object_image=new Image[10][10];
    for(IC[0]=0;IC[0]<=9;IC[0]++) {for(IC[1]=0;IC[1]<=9;IC[1]++) {a_object_image[IC[0]][IC[1]]=Image.createImage(1,1);}}
    //////////////////////////////////////////////
 
            energy=0;
             fear=0;
             
             const_fear=0;
             food=0; 
            
             poison=0;
    c_image=new Image[4][4];
    for(IC[0]=0;IC[0]<=3;IC[0]++) {for(IC[1]=0;IC[1]<=3;IC[1]++) {c_image[IC[0]][IC[1]]=Image.createImage(1,1);}}
    ///////////////////////////////////////////////
        
         pro_attr=new int[20][20]; 
             craft_count=0;
    craft_x=new int[10];
    craft_y=new int[10];
    craft_res=new int[10];
    craft_type=new int[10];
    craft_model_image=new Image[3];
    for(IC[0]=0;IC[0]<=2;IC[0]++) {craft_model_image[IC[0]]=Image.createImage(1,1);}
    craft_type_image=new Image[3];
    for(IC[0]=0;IC[0]<=2;IC[0]++) {craft_type_image[IC[0]]=Image.createImage(1,1);}
    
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
    for(IC[0]=0;IC[0]<=4;IC[0]++) {object_image[IC[0]]=Image.createImage(1,1);}
    
    object_count=0;
    
    dialog_name=new String[21];
    for(IC[0]=0;IC[0]<=20;IC[0]++) {dialog_name[IC[0]]=new String();}
 
    blue_light_image=new Image[3];
    for(IC[0]=0;IC[0]<=2;IC[0]++){blue_light_image[IC[0]]=Image.createImage(1,1);}
    
    blue_light_x=0;
    blue_light_y=0;
    blue_light_frame=0;
    ///////////////////////////////////
    
    
    quest_attr=new int[15][15];
    quest_name=new String[15];
    for(IC[0]=0;IC[0]<=14;IC[0]++) 
        quest_name[IC[0]]=new String();
    
    quest_tip=new String[15];
    for(IC[0]=0;IC[0]<=14;IC[0]++) 
        quest_tip[IC[0]]=new String();
    
        quest_need=new String[15][15];
     for(IC[0]=0;IC[0]<=14;IC[0]++) {   
        for(IC[1]=0;IC[1]<=14;IC[1]++)   
            quest_need[IC[0]][IC[1]]=new String();}
        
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
final Image surt = Image.createImage("/logo.png");// logo
G.drawImage(surt, 45, 60, Graphics.TOP|Graphics.LEFT);
T.repaint();
T.serviceRepaints();
// The logo stays about two seconds, then blurs over 10 steps unless a key is held.
Thread.sleep(2012);
if(KP==0){
for(i=1;i<=10;i+=1) {effect_blur();}
}
Thread.sleep(1000);
   s_count=1;
  // The render sort list starts with one entry, index 0 of type 1.
  sort_matrix[s_count-1]=0;sort_matrix_type[s_count-1]=1;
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
   cpx=450;
   cpy=450;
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
    move_camera(cpx, cpy);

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
  cpx+=(((RNG.nextInt()&-1>>>1)%400)-200);
  cpy+=(((RNG.nextInt()&-1>>>1)%400)-200);
 if(cpy<200){cpy=200;}
 if(cpy>700){cpy=700;}
  
 if(cpx<200){cpx=200;}
 if(cpx>700){cpx=700;}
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
         // On the title screen the restart value is at least 1; in the game loop it can be 0,
         // which stops the cycle because neither branch then changes light_period.
         if(light_period==-1) {flash_time=(3+(((RNG.nextInt()&-1>>>1)%3)));light_period=(((RNG.nextInt()&-1>>>1)%25))+1;}  
           
}while(exit!=-1);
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
// cpx/cpy, 3 the NPC at index camf-1, which must then be at least 1.
if(cam_type==1){move_camera(F.tI(x),F.tI(y));}
if(cam_type==2){move_camera(cpx,cpy);}
if(cam_type==3){move_camera(npc_x[camf-1],npc_y[camf-1]);}

draw_all();

           draw_text(its(hero_attr[43-1]),0, 0, 100,100);

             global_draw_period+=1;  

T.repaint();T.serviceRepaints();

 // Key '7' (55) picks up items and gold and sets the latch, so the fast skill on '7' below never
 // runs in the same frame.
 if((KP==55)&(press==0)) {pick_item();pick_gold();press=-1;}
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
if(light_period==-1) {flash_time=(3+(((RNG.nextInt()&-1>>>1)%3)));light_period=(((RNG.nextInt()&-1>>>1)%25));}  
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
