// Stand-in for the runtime helper class Lib_effects (colour channel shift), which is not served
// anywhere.
import javax.microedition.lcdui.Image;

public class Lib_effects {
	// channel 1 red, 2 green, 3 blue
	public static Image change(Image img, int channel, int amount) {
		int w = img.getWidth(), h = img.getHeight();
		int[] p = new int[w * h];
		img.getRGB(p, 0, w, 0, 0, w, h);
		int shift = (3 - channel) * 8;
		for (int i = 0; i < p.length; i++) {
			int v = ((p[i] >> shift) & 0xff) + amount;
			if (v < 0) v = 0;
			if (v > 255) v = 255;
			p[i] = (p[i] & ~(0xff << shift)) | (v << shift);
		}
		return Image.createRGBImage(p, w, h, true);
	}
}
