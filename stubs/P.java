// Stand-in for the runtime helper class P (one sound player), which is not served anywhere.
// Each call returns -1 when it worked and 0 when it did not.
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class P {
	static Player p;

	public static int a(String name, String type) {
		try {
			b();
			p = Manager.createPlayer(P.class.getResourceAsStream("/" + name), type);
			p.realize();
			return -1;
		} catch (Exception e) {
			p = null;
			return 0;
		}
	}
	public static int a(int count) {
		try {
			p.setLoopCount(count);
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}
	public static int a() {
		try {
			p.start();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}
	public static void b() {
		try {
			if (p != null) {
				p.stop();
				p.close();
			}
		} catch (Exception e) {
		}
		p = null;
	}
}
