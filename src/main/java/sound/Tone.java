package sound;

import javax.sound.sampled.SourceDataLine;

/**
 * A 200 Hz test tone, played by ToneThread.
 */
public class Tone {

	static SourceDataLine line;

	byte[] buffer;

	public static void main(String[] args) {
		new ToneThread(new Tone()).start();
	}
}
