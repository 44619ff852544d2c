/*
 * Starts Tone's main, then polls for up to ten seconds until its line exists and has played 44100
 * frames.
 */
package sound;

import static org.junit.Assert.*;

import org.junit.Test;

public class ToneTest {

	@Test
	public void mainPlaysItsTone() throws Exception {
		Tone.main(new String[0]);
		for (int i = 0; i < 100 && (Tone.line == null || Tone.line.getFramePosition() < 44100); i++) {
			Thread.sleep(100);
		}
		assertTrue(Tone.line.getFramePosition() >= 44100);
	}
}
