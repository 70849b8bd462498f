/*
 * Runs StartCheck's check for the Laboratory start, choice 1 as Game.begin takes it.
 */
import org.junit.Test;

public class LaboratoryStartTest extends StartCheck {
	@Test
	public void playBeginsAndTheHeroWalks() throws Exception {
		check(1, 2, 340, 450, 54, 52);
	}
}
