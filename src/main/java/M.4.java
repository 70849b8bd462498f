import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {

	public static Random RNG;
	public static M T;
	public static Graphics G;
	public static int a;
	public static int b;
	public static int combat;
	public static int const_fear;
	public static int i;
	public static int frmt;
	public static Image[] fast_skill_icon;
	public static int enemy_count;
	public static int[][] enemy_attr;
	public static int[] enemy_x;
	public static int[] enemy_live;
	public static String[] enemy_name;
	public static int[] enemy_type;
	public static int[] enemy_y;
	public static int energy;
	public static int fear;
	public static int flash_poison;
	public static int flash_fear;
	public static int flash_food;
	public static int[] float_text_x;
	public static String[] float_text_string;
	public static int float_text_index;
	public static int[] float_text_color;
	public static int[] float_text_time;
	public static int[] float_text_y;
	public static int food;
	public static int[] hero_attr;
	public static Image ilive;
	public static Image ienergy;
	public static Image ifear;
	public static Image ifood;
	public static Image imana;
	public static Image ixp;
	public static Image ipoison;
	public static Image ipanel;
	public static int indicator;
	public static int live;
	public static int mana;
	public static int lvl;
	public static int[][] map_col;
	public static int poison;
	public static int resize_window;
	public static int temp;
	public static int speed_run_mode;
	public static int target;
	public static int xm_p;
	public static int temp_real;
	public static int[] troop_x;
	public static int[] troop_type;
	public static int[] troop_res;
	public static Image[] troop_image;
	public static int[] troop_sx;
	public static int[] troop_sy;
	public static int[] troop_y;
	public static int x;
	public static int ym_p;
	public static int y;
	public static int xp;

	public static void draw_text( String strings, int x, int y,
								  int width, int height ) throws Exception {
		// Coordinates of zero or below are forced to 1.
		if ( ( x > 0 ? 0 : -1 ) != 0 ) {
			x = 1;
		}
		if ( ( y > 0 ? 0 : -1 ) != 0 ) {
			y = 1;
		}
		// The window is rebuilt and the text reformatted only when resize_window is -1. Otherwise
		// the previous layout is redrawn and the strings argument is ignored.
		if ( ( resize_window != -1 ? 0 : -1 ) != 0 ) {
			Lib_font32.textwindow( x, y, width, height );
			frmt = Lib_font32.format( strings, 0 );
		}
		Lib_font32.drawtextwindow();
	}

	// Returns -1 when the line is clear, 0 when a blocked map cell lies on it
	public static int is_view( int x1, int y1, int x2, int y2 ) throws Exception {
		int k = 0;
		int num_vert = 0;
		int vert = 0;
		int i = 0;
		int x_vec = x2 - x1;
		int y_vec = y2 - y1;

		temp = 1;
		int cross = -1;

		do {
			int row, col, i1;
			int[] real2Ref = new int[ 1 ];
			real2Ref[ 0 ] = F.fI( temp );
			int[] real1Ref = new int[ 1 ];
			real1Ref[ 0 ] = F.fI( 10, 0 );
			i1 = F.D( real2Ref[ 0 ], real1Ref[ 0 ] );
			int x_current = F.M( F.fI( x_vec ), i1 );
			row = kill_float( F.D( F.fI( x1 ) + x_current, F.fI( 10, 0 ) ) ) + 1;
			int y_current = F.M( F.fI( y_vec ), F.D( F.fI( temp ), F.fI( 10, 0 ) ) );
			col = kill_float( F.D( F.fI( y1 ) + y_current, F.fI( 10, 0 ) ) ) + 1;
			// A cell value of -1 counts as blocked. Setting temp to 10 ends the loop after the
			// first hit.
			if ( ( map_col[ row - 1 ][ col - 1 ] != -1 ? 0 : -1 ) != 0 ) {
				cross = 0;
				temp = 10;
			}
			temp += 1;
		} while ( !( ( temp < 10 ? 0 : -1 ) != 0 ) );

		return cross;
	}

	public static void create_float( String txt, int x1, int y1, int s ) throws Exception {
		// Twenty slots are used as a ring. The 21st call overwrites slot 1, the oldest text.
		float_text_index += 1;
		if ( ( float_text_index <= 20 ? 0 : -1 ) != 0 ) {
			float_text_index = 1;
		}
		temp = ( int ) float_text_index;
		float_text_string[ ( int ) temp - 1 ] = txt;
		// The offset is uniform over -10..10, which is 21 values; the mask keeps nextInt
		// non-negative before the modulo.
		int x_random_offset = ( RNG.nextInt() & 2147483647 ) % ( 10 - ( -10 ) + 1 ) + -10;
		float_text_x[ ( int ) temp - 1 ] = ( int ) ( x1 + x_random_offset );
		float_text_y[ ( int ) temp - 1 ] = ( int ) ( y1 + ( RNG.nextInt() & 2147483647 ) % ( 10 - ( -10 ) + 1 ) + -10 );
		// Lifetime in frames. draw_float lowers this by one per call.
		float_text_time[ ( int ) temp - 1 ] = 25;
		float_text_color[ ( int ) temp - 1 ] = s;
	}

	/**
	 * Color codes run from 1 to 7, and any other code keeps the current color. The text starts at
	 * its y and rises 2 pixels per frame: at time 25 the offset is 0, and at time 0 it is 50.
	 */
	public static void draw_float( int num ) throws Exception {
		if ( ( float_text_color[ num - 1 ] != 1 ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 0, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 2 ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 128, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 3 ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 255, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 4 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 255, 0 );
		}
		if ( ( float_text_color[ num - 1 ] != 5 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 255, 255 );
		}
		if ( ( float_text_color[ num - 1 ] != 6 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 0, 255 );
		}
		if ( ( float_text_color[ num - 1 ] != 7 ? 0 : -1 ) != 0 ) {
			G.setColor( 0, 255, 255 );
		}
		G.drawString( float_text_string[ num - 1 ], float_text_x[ num - 1 ] - xm_p, float_text_y[ num - 1 ] - ( 50 - float_text_time[ num - 1 ] * 2 ) - ym_p, G.TOP | G.LEFT );
		float_text_time[ ( int ) num - 1 ] -= 1;
	}

	public static void draw_panel() throws Exception {
		// The combat countdown drops by one per frame while it is positive. Regeneration from the
		// max stats applies only once it reaches 0.
		if ( ( combat <= 0 ? 0 : -1 ) != 0 ) {
			combat -= 1;
		}
		// Out of combat the hero regenerates faster
		if ( ( combat != 0 ? 0 : -1 ) != 0 ) {
			// Each frame adds a 250th of the stat. Max life 500 therefore gives 2 per frame, about
			// 250 frames for a full refill.
			int[] real2Ref = new int[ 1 ];
			real2Ref[ 0 ] = F.fI( 250, 0 );
			int[] real1Ref = new int[ 1 ];
			real1Ref[ 0 ] = F.fI( hero_attr[ 1 - 1 ] );
			int i = F.D( real1Ref[ 0 ], real2Ref[ 0 ] );
			live += i;
			real2Ref = new int[ 1 ];
			real2Ref[ 0 ] = F.fI( 250, 0 );
			real1Ref = new int[ 1 ];
			real1Ref[ 0 ] = F.fI( hero_attr[ 12 - 1 ] );
			int i1 = F.D( real1Ref[ 0 ], real2Ref[ 0 ] );
			mana += i1;
		}
		int[] real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 50, 0 );
		int[] real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( hero_attr[ 10 - 1 ] );
		int i2 = F.D( real1Ref[ 0 ], real2Ref[ 0 ] );
		live += i2;
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 50, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( hero_attr[ 26 - 1 ] );
		i2 = F.D( real1Ref[ 0 ], real2Ref[ 0 ] );
		mana += i2;
		// Life and mana are clamped to their maximums only after both regeneration steps have run.
		if ( ( live <= F.fI( hero_attr[ 1 - 1 ] ) ? 0 : -1 ) != 0 ) {
			live = F.fI( hero_attr[ 1 - 1 ] );
		}
		if ( ( mana <= F.fI( hero_attr[ 12 - 1 ] ) ? 0 : -1 ) != 0 ) {
			mana = F.fI( hero_attr[ 12 - 1 ] );
		}
		G.drawImage( ipanel, 0, 280, G.TOP | G.LEFT );
		G.setColor( 255, 200, 100 );
		for ( i = 1; i <= 4; i += 1 ) {
			G.drawRect( ( i - 1 ) * 35, 250, 29, 29 );
			G.drawImage( fast_skill_icon[ i - 1 ], ( i - 1 ) * 35, 250, G.TOP | G.LEFT );
		}
		G.drawImage( ipanel, 0, 0, G.TOP | G.LEFT );
		G.drawImage( ilive, 0, 0, G.TOP | G.LEFT );
		G.setColor( 0, 32, 0 );
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 50, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( hero_attr[ 1 - 1 ] );
		// The bar is 50 pixels wide. For example, live 30 of 60 fills 25 pixels.
		i2 = F.D( F.M( live, real2Ref[ 0 ] ), real1Ref[ 0 ] );
		a = F.tI( i2 );
		G.fillRect( 15, 5, 50, 5 );
		G.setColor( 0, 255, 0 );
		G.fillRect( 15, 5, a, 5 );
		G.drawImage( imana, 0, 15, G.TOP | G.LEFT );
		G.setColor( 0, 0, 32 );
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 50, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( hero_attr[ 12 - 1 ] );
		i2 = F.D( F.M( mana, real2Ref[ 0 ] ), real1Ref[ 0 ] );
		a = F.tI( i2 );
		G.fillRect( 15, 20, 50, 5 );
		G.setColor( 0, 0, 255 );
		G.fillRect( 15, 20, a, 5 );
		// Negative fear values are reset to 0 before the percentage is taken.
		if ( ( fear >= 0 ? 0 : -1 ) != 0 ) {
			fear = 0;
		}
		if ( ( const_fear >= 0 ? 0 : -1 ) != 0 ) {
			const_fear = 0;
		}
		flash_fear += 1;
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 1, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( const_fear );
		i2 = F.M( real1Ref[ 0 ], real2Ref[ 0 ] );
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 1, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( hero_attr[ 36 - ( 1 ) ] );
		int i3 = F.M( real1Ref[ 0 ], real2Ref[ 0 ] );
		// Fear percent is (fear + const_fear) / hero_attr[35] * 100. A stat of zero would divide
		// by zero.
		int i4 = F.D( F.fI( fear ) + i2, i3 );
		int[] real1Ref1 = new int[ 1 ];
		int[] real1Ref2 = new int[ 1 ];
		real1Ref2[ 0 ] = F.fI( 100, 0 );
		real1Ref1[ 0 ] = i4;
		i4 = F.M( real1Ref1[ 0 ], real1Ref2[ 0 ] );
		a = F.tI( i4 );
		// The higher the percentage, the faster the icon blinks
		if ( ( a > 10 ? 0 : -1 ) != 0 ) {
			b = 0;
		}
		if ( ( ( a <= 10 ? 0 : -1 ) & ( a > 25 ? 0 : -1 ) ) != 0 ) {
			b = -1;
		}
		if ( ( ( a <= 25 ? 0 : -1 ) & ( a > 50 ? 0 : -1 ) ) != 0 ) {
			b = 12;
		}
		if ( ( ( a <= 50 ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) ) != 0 ) {
			b = 6;
		}
		if ( ( a <= 75 ? 0 : -1 ) != 0 ) {
			b = 3;
		}
		// The counter runs from -b up to b, and the icon is drawn only while it is positive.
		if ( ( flash_fear <= b ? 0 : -1 ) != 0 ) {
			int[] realRef = new int[ 1 ];
			realRef[ 0 ] = b;
			flash_fear = -realRef[ 0 ];
		}
		if ( ( flash_fear <= 0 ? 0 : -1 ) != 0 ) {
			G.drawImage( ifear, 180, 15, G.TOP | G.LEFT );
		}
		flash_food += 1;
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 10000, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( food );
		// Food is scaled against 10000, so food 5000 is 50%.
		i2 = F.D( real1Ref[ 0 ], real2Ref[ 0 ] );
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 100, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = i2;
		i2 = F.M( real1Ref[ 0 ], real2Ref[ 0 ] );
		a = F.tI( i2 );
		if ( ( a > 10 ? 0 : -1 ) != 0 ) {
			b = 0;
		}
		if ( ( ( a <= 10 ? 0 : -1 ) & ( a > 25 ? 0 : -1 ) ) != 0 ) {
			b = -1;
		}
		if ( ( ( a <= 25 ? 0 : -1 ) & ( a > 50 ? 0 : -1 ) ) != 0 ) {
			b = 12;
		}
		if ( ( ( a <= 50 ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) ) != 0 ) {
			b = 6;
		}
		if ( ( a <= 75 ? 0 : -1 ) != 0 ) {
			b = 3;
		}
		if ( ( flash_food <= b ? 0 : -1 ) != 0 ) {
			int[] realRef = new int[ 1 ];
			realRef[ 0 ] = b;
			flash_food = -realRef[ 0 ];
		}
		if ( ( flash_food <= 0 ? 0 : -1 ) != 0 ) {
			G.drawImage( ifood, 200, 15, G.TOP | G.LEFT );
		}
		flash_poison += 1;
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 100, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( poison );
		// Poison is scaled against 100, so the value itself is the percentage.
		i2 = F.D( real1Ref[ 0 ], real2Ref[ 0 ] );
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 100, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = i2;
		i2 = F.M( real1Ref[ 0 ], real2Ref[ 0 ] );
		a = F.tI( i2 );
		if ( ( a > 10 ? 0 : -1 ) != 0 ) {
			b = 0;
		}
		if ( ( ( a <= 10 ? 0 : -1 ) & ( a > 25 ? 0 : -1 ) ) != 0 ) {
			b = -1;
		}
		if ( ( ( a <= 25 ? 0 : -1 ) & ( a > 50 ? 0 : -1 ) ) != 0 ) {
			b = 12;
		}
		if ( ( ( a <= 50 ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) ) != 0 ) {
			b = 6;
		}
		if ( ( a <= 75 ? 0 : -1 ) != 0 ) {
			b = 3;
		}
		if ( ( flash_poison <= b ? 0 : -1 ) != 0 ) {
			int[] realRef = new int[ 1 ];
			realRef[ 0 ] = b;
			flash_poison = -realRef[ 0 ];
		}
		if ( ( flash_poison <= 0 ? 0 : -1 ) != 0 ) {
			G.drawImage( ipoison, 220, 15, G.TOP | G.LEFT );
		}
		// Experience needed for the next level
		temp_real = F.fI( lvl );
		temp_real = F.M( F.M( temp_real, F.fI( 1, 0 ) + F.D( temp_real, F.fI( 10 ) ) ), F.fI( 100, 0 ) );
		i2 = F.D( F.fI( xp ), temp_real );
		i2 = F.M( i2, F.fI( 100, 0 ) );
		a = F.tI( i2 );
		G.drawImage( ixp, 0, 280, G.TOP | G.LEFT );
		G.setColor( 20, 10, 5 );
		G.fillRect( 15, 285, 100, 5 );
		G.setColor( 200, 100, 50 );
		G.fillRect( 15, 285, a, 5 );
		// This counter cycles from -15 to 15, 31 frames per cycle.
		indicator += 1;
		if ( ( indicator <= 15 ? 0 : -1 ) != 0 ) {
			indicator = -15;
		}
		// The energy icon blinks only in speed-run mode. When speed_run_mode is 0, the icon is
		// always drawn.
		if ( ( ( indicator <= 0 ? 0 : -1 ) | ( speed_run_mode != 0 ? 0 : -1 ) ) != 0 ) {
			G.drawImage( ienergy, 0, 295, G.TOP | G.LEFT );
		}
		G.setColor( 32, 32, 0 );
		real2Ref = new int[ 1 ];
		real2Ref[ 0 ] = F.fI( 1, 0 );
		real1Ref = new int[ 1 ];
		real1Ref[ 0 ] = F.fI( hero_attr[ 13 - 1 ] );
		i2 = F.M( real1Ref[ 0 ], real2Ref[ 0 ] );
		i2 = F.M( F.D( F.fI( energy ), i2 ), F.fI( 100, 0 ) );
		a = F.tI( i2 );
		G.fillRect( 15, 300, 100, 5 );
		G.setColor( 255, 255, 0 );
		G.fillRect( 15, 300, a, 5 );
		// get_target overwrites the shared statics i, a, b and temp. It therefore runs last, after
		// every use of them in this method.
		target = get_target();
		// A nonzero target number is 1-based. The enemy bar is 80 pixels wide, scaled by that
		// enemy type's first attribute.
		if ( ( target == 0 ? 0 : -1 ) != 0 ) {
			real2Ref = new int[ 1 ];
			real2Ref[ 0 ] = F.fI( 1, 0 );
			real1Ref = new int[ 1 ];
			real1Ref[ 0 ] = F.fI( enemy_attr[ enemy_type[ target - 1 ] - 1 ][ 1 - 1 ] );
			i2 = F.M( real1Ref[ 0 ], real2Ref[ 0 ] );
			i2 = F.D( F.fI( enemy_live[ target - 1 ] ), i2 );
			temp_real = F.M( i2, F.fI( 80, 0 ) );
			a = F.tI( temp_real );
			G.setColor( 0, 0, 0 );
			G.fillRect( 70, 0, 100, 30 );
			G.setColor( 255, 128, 64 );
			G.drawRect( 70, 0, 100, 30 );
			G.setColor( 0, 32, 0 );
			G.fillRect( 75, 5, 80, 10 );
			G.setColor( 0, 255, 0 );
			G.fillRect( 75, 5, a, 10 );
			draw_text( enemy_name[ enemy_type[ target - 1 ] - 1 ], 0, 0, 200, 25 );
		}
	}

	public static void game_over() throws Exception {
		// Fires when live is zero or below. The screen is held for about two seconds, and the
		// caller's thread is blocked meanwhile.
		if ( ( live > F.fI( 0 ) ? 0 : -1 ) != 0 ) {
			G.setColor( 255, 0, 0 );
			G.fillRect( 0, 0, 240, 320 );
			draw_text( "Да ты НУБ!", 0, 0, 200, 100 );
			T.repaint();
			T.serviceRepaints();
			Thread.sleep( 2012 );
		}
	}

	// Returns the number of the nearest living enemy in range, 0 if none
	public static int get_target() throws Exception {
		int res = 0;
		temp = 999;
		b = 0;
		for ( i = 1; i <= enemy_count; i += 1 ) {
			// Distance is |dx| + |dy|/2, which weights vertical gaps at half.
			a = F.tI( F.A( enemy_x[ i - 1 ] - x ) + F.D( F.A( enemy_y[ i - 1 ] - y ), F.fI( 2, 0 ) ) );
			// A candidate must be alive (enemy_live above 0), within 75, and strictly nearer than
			// the best so far. On a tie the lower number wins.
			if ( ( ( a >= temp ? 0 : -1 ) & ( a > 75 ? 0 : -1 ) & ( enemy_live[ i - 1 ] <= 0 ? 0 : -1 ) ) != 0 ) {
				temp = a;
				b = i;
			}
		}
		return b;
	}

	public static void draw_troop( int num ) throws Exception {
		// The visibility test reads the shared index i rather than num. It draws the troop only
		// inside a 120 by 160 half-size window.
		int x_distance = xm_p - troop_x[ i - 1 ] + 120;
		int y_distance = ym_p - troop_y[ i - 1 ] + 120;
		if ( ( ( F.A( F.fI( x_distance ) ) >= F.fI( 120 ) ? 0 : -1 )
				& ( F.A( F.fI( y_distance ) ) >= F.fI( 160 ) ? 0 : -1 ) ) != 0 ) {
			G.drawImage( troop_image[ troop_type[ num - 1 ] - 1 ], F.tI( F.fI( troop_x[ num - 1 ] - 15 - xm_p ) ), F.tI( F.fI( troop_y[ num - 1 ] - 15 - ym_p ) ), G.TOP | G.LEFT );
		}
		// A positive timer counts down one per frame. -1 marks a troop with no respawn pending.
		if ( ( troop_res[ num - 1 ] <= 0 ? 0 : -1 ) != 0 ) {
			troop_res[ ( int ) num - 1 ] -= 1;
		}
		// When the respawn timer runs out, a new enemy appears at the troop's spawn point
		if ( ( troop_res[ num - 1 ] != 0 ? 0 : -1 ) != 0 ) {
			troop_res[ ( int ) num - 1 ] = -1;
			// The third argument is a random value from 1 to 4. The timer is set to -1 first, so
			// only one enemy spawns per expiry.
			create_enemy( ( int ) troop_sx[ ( int ) num - 1 ], ( int ) troop_sy[ ( int ) num - 1 ], ( int ) ( RNG.nextInt() & 2147483647 ) % ( 4 - ( 1 ) + 1 ) + 1, troop_type[ ( int ) num - 1 ] );
		}
	}

	/**
	 * Returns izm / (izm + ito), the share of izm in the total. A zero total divides by zero.
	 */
	public static int get_stocent( int izm, int ito ) throws Exception {
		int i = 0;
		temp_real = F.D( izm, izm + ito );
		return temp_real;
	}
}
