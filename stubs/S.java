// Stand-in for the runtime helper class S (resources, text lines, image cuts), which is not
// served anywhere.
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class S {
	public static int parseInt(String s) {
		return Integer.parseInt(s.trim());
	}
	public static InputStream r(String path) {
		return S.class.getResourceAsStream(path);
	}
	public static void r(InputStream in) throws Exception {
		if (in != null) in.close();
	}
	// the next line without \r or \n; each byte becomes (char)(byte)b
	public static String nl(InputStream in) throws Exception {
		StringBuffer sb = new StringBuffer();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') sb.append((char) (byte) b);
		}
		return sb.toString();
	}
	public static int gc(String s, int i) {
		return s.charAt(i);
	}
	public static Image ii(Image img, int x, int y, int w, int h) {
		return Image.createImage(img, x, y, w, h, 0);
	}
	// a cut of the screen image M.I
	public static Image ii(int x, int y, int w, int h) {
		Image img = Image.createImage(w, h);
		img.getGraphics().drawImage(M.I, -x, -y, Graphics.LEFT | Graphics.TOP);
		return img;
	}
}
