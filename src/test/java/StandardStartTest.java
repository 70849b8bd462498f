/*
 * Checks start choice 0 through StartCheck: level 1 at 190,340, keys 54 and 52.
 */
import org.junit.Test;

public class StandardStartTest extends StartCheck {
	@Test
	public void playBeginsAndTheHeroWalks() throws Exception {
		check(0, 1, 190, 340, 54, 52);
	}
}
