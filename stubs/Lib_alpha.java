// Stand-in for the runtime helper class Lib_alpha (pixel colour and transparency), which is not
// served anywhere.
import javax.microedition.lcdui.Image;

public class Lib_alpha {
	public static int getcolor(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}
	// a copy with the given colour made transparent
	public static Image replacecolor(Image img, int color, int alpha) {
		int w = img.getWidth(), h = img.getHeight();
		int[] p = new int[w * h];
		img.getRGB(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			if (p[i] == color) p[i] = (alpha << 24) | (p[i] & 0xffffff);
		}
		return Image.createRGBImage(p, w, h, true);
	}
	// a copy with the given opacity, 0..255
	public static Image setopaque(Image img, int alpha) {
		int w = img.getWidth(), h = img.getHeight();
		int[] p = new int[w * h];
		img.getRGB(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			int a = ((p[i] >>> 24) * alpha) / 255;
			p[i] = (a << 24) | (p[i] & 0xffffff);
		}
		return Image.createRGBImage(p, w, h, true);
	}
}
