import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {

 public static Image fireball_image;

 public static int x;
 public static int y;

 public static int xm_p;
 public static int ym_p;
 public static int KP;
 public static int press;

 public static Random RNG;
 public static M T;
 public static Graphics G;
 public static int target;

 public static int a;
 public static int b;
 public static int i;
 public static int k;
 public static String s;
 public static String temp_s;

 public static int gold_loot_count;

 public static int[]gold_loot_x;
 public static int[]gold_loot_y;
 public static int[]gold_loot_summa;
 public static int[]gold_loot_time;


 public static int blood_count;
 public static int[]blood_x;
 public static int[]blood_y;
 public static int[]blood_time;

 public static int sely;

 public static int[]hero_attr;
 public static int[]skill_icon;
 public static int[]skill_lvl;
 public static Image[]icon;
 public static Image null_bag;
 public static Image cur;

 public static Image[]fast_skill_icon;
 public static int[]fast_skill_button;

 public static int[]enemy_image_loaded;
 public static int[]npc_image_loaded;
 public static int[]skill_cd;
 public static int mana;

 public static int exit;
 public static int[]enemy_x;
 public static int[]enemy_y;
 public static int[]enemy_live;

 public static int[][]decay_buff_enemy;
 public static int[][]decay_buff_time_enemy;

 public static int fbx;
 public static int fby;
 public static int fbd;
 public static int fbt;


 public static int gold;
 public static int temp;
 public static int live;


 // picks up the nearest gold pile in reach; a holds the best distance, b its slot
 public static void pick_gold() throws Exception {

  a=999;b=0;


  for ( i = 1; i <= 20; i++ )
  {

   // Only slots whose timer is still positive count, and a pile is taken only when it is both
   // nearer than the best so far and closer than 15. The distance uses x and y in F's scale while
   // the loot position is converted with F.fI.
   if ( ( gold_loot_time[ i - 1 ] > 0 ) & ( F.A( F.D( x - F.fI( gold_loot_x[ i - 1 ] ) + ( y - F.fI( gold_loot_y[ i - 1 ] )  ) , F.fI( 2, 0 ) )
           ) < F.fI( a ) ) & ( F.A( F.D( x - F.fI( gold_loot_x[ i - 1 ] ) + ( y - F.fI( gold_loot_y[ i - 1 ] )  ) , F.fI( 2, 0 ) )
           ) < F.fI( 15 ) ) )
   {

    // Keeping a as a plain int makes later comparisons go through F.fI(a) again, so the best
    // distance shrinks monotonically.
    a=F.tI( F.A( F.D( x - F.fI( gold_loot_x[ i - 1 ] ) + ( y - F.fI( gold_loot_y[ i - 1 ] )  ) , F.fI( 2, 0 ) ) ) );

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
    // shift centres the 240-wide view.
    if ( ( F.A( F.fI( ( xm_p - blood_x[ i - 1 ] ) + 120 ) ) < F.fI( 120 ) ) & ( F.A( F.fI( ( ym_p - blood_y[ i - 1 ] )
             + 120 ) ) < F.fI( 160 ) ) )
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

   fbx=F.tI( x );

   fby=F.tI( y );

   // The damage is level times a random number from 0 to 499; the mask clears the sign bit so the
   // remainder is never negative.
   fbd=skill_lvl[ sellect - 1 ]
           *( ( RNG.nextInt( ) & -1 >>> 1 )%500 );

   fbt=target;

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



  if ( F.fI( fbx ) < enemy_x[ fbt - 1 ] )
  {

   // The fireball closes in by 4 on each axis every frame, so it moves diagonally until one axis
   // lines up.
   fbx=fbx+4;

  }


  if ( F.fI( fbx ) > enemy_x[ fbt - 1 ] )
  {

   fbx=fbx-4;

  }


  if ( F.fI( fby ) < enemy_y[ fbt - 1 ] )
  {

   fby=fby+4;

  }


  if ( F.fI( fby ) > enemy_y[ fbt - 1 ] )
  {

   fby=fby-4;

  }




  if ( ( F.A( F.fI( fbx )-enemy_x[ fbt - 1 ]
         ) < F.fI( 5 ) ) & ( F.A( F.fI( fby )-enemy_y[ fbt - 1 ]
         ) < F.fI( 5 ) ) )
  {

   // A hit within 5 on both axes applies the stored damage. Setting fbt to 0 marks that no
   // fireball is in flight.
   enemy_live[ fbt - 1 ]=enemy_live[ fbt - 1 ]-fbd;

   fbt=0;

   G.setColor   (255,255,17);

   G.fillArc( fbx-15-xm_p, fby-15-ym_p
                , 30,30,0,360 );

  }


  G.drawImage ( fireball_image, fbx-5-xm_p, fby-5-ym_p
                ,20 );

 }

}
