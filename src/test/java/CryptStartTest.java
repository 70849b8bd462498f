/*
 * Runs StartCheck's check for the Crypt start, choice -1 as Game.begin takes it.
 */
import org.junit.Test;

public class CryptStartTest extends StartCheck {
	@Test
	public void playBeginsAndTheHeroWalks() throws Exception {
		check(-1, 3, 450, 450, 56, 52);
	}
}
