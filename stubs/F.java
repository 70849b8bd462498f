// Stand-in for the runtime helper class F (fixed point maths), which is not served anywhere.
// Values carry 12 fraction bits: 4096 is 1.0.
public class F {
	public static int fI(int n) {
		return n << 12;
	}
	// whole + frac / 100000
	public static int fI(int whole, int frac) {
		return (whole << 12) + (int) (((long) frac << 12) / 100000);
	}
	public static int tI(int f) {
		return f >> 12;
	}
	public static int M(int a, int b) {
		return (int) (((long) a * b) >> 12);
	}
	public static int D(int a, int b) {
		return (int) (((long) a << 12) / b);
	}
	public static int A(int a) {
		return a < 0 ? -a : a;
	}
	public static int s(int a) {
		return (int) Math.round(Math.sin(a / 4096.0) * 4096);
	}
	public static int C(int a) {
		return (int) Math.round(Math.cos(a / 4096.0) * 4096);
	}
}
