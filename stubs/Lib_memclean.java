// Stand-in for the runtime helper class Lib_memclean, which is not served anywhere.
public class Lib_memclean {
	public static void clean() {
		System.gc();
	}
}
