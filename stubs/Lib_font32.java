// Stand-in for the runtime helper class Lib_font32 (a text window drawn on M.G with the MIDP
// font), which is not served anywhere.
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Lib_font32 {
	static Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static int color = 0xffffff, align, wx, wy, ww, wh, top;
	static Vector lines = new Vector();

	public static void init(int n) {
	}
	public static void font(int n) {
	}
	public static void loadfont(String name) {
		color = name.endsWith("_black") ? 0x000000 : 0xffffff;
	}
	public static void align(int a) {
		align = a;
	}
	public static void textwindow(int x, int y, int w, int h) {
		wx = x;
		wy = y;
		ww = w;
		wh = h;
	}
	// wraps the text to the window width, '\r' breaks a line; returns the line count
	public static int format(String text, int start) {
		lines.removeAllElements();
		top = 0;
		String line = "";
		String word = "";
		for (int i = start; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '\r';
			if (c == ' ' || c == '\r' || c == '\n') {
				String t = line.length() == 0 ? word : line + " " + word;
				if (f.stringWidth(t) > ww && line.length() > 0) {
					lines.addElement(line);
					t = word;
				}
				line = t;
				word = "";
				if (c != ' ') {
					lines.addElement(line);
					line = "";
				}
			} else {
				word += c;
			}
		}
		return lines.size();
	}
	public static void drawtextwindow() {
		Graphics g = M.G;
		int old = g.getColor();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(wx, wy, ww, wh);
		g.setFont(f);
		g.setColor(color);
		for (int i = top; i < lines.size(); i++) {
			int y = wy + (i - top) * f.getHeight();
			if (y > wy + wh) break;
			String s = (String) lines.elementAt(i);
			if (align == 1) g.drawString(s, wx + ww / 2, y, Graphics.HCENTER | Graphics.TOP);
			else g.drawString(s, wx, y, Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(cx, cy, cw, ch);
		g.setColor(old);
	}
	public static int moveup(int n) {
		if (top == 0) return 0;
		top = Math.max(0, top - n);
		return 1;
	}
	public static int movedown(int n) {
		int max = lines.size() - wh / f.getHeight();
		if (top >= max) return 0;
		top = Math.min(max, top + n);
		return 1;
	}
}
