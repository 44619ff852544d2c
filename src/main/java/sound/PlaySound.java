package sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import sirius.tools.Log;

/**
 * Plays sound on the one line of the program: the preview of a QSound (through QSoundThread) and
 * the program's stimulus (through PlayStimThread).
 */
public class PlaySound {

	/** 44.1 kHz, 16 bit, stereo, signed, little-endian. */
	public static AudioFormat format = new AudioFormat(44100.0F, 16, 2, true, false);

	private static SourceDataLine line = null;

	private static QSoundThread preview = null;

	public PlayStimThread stimulus = null;

	/** Handed to the next PlayStimThread; a new one is made there when null. */
	public StimulusControl control = null;

	/**
	 * Starts a PlayStimThread on the stream. A stimulus that is still ending (after stop) is given
	 * up to 3 s first, since it stops the shared line when it ends; the new one gets the line opened
	 * anew, as one stopped during a pause may take no more sound.
	 */
	public void startStimulus(InputStream input, boolean light) {
		if (stimulus != null && !stimulus.isFinished()) {
			try {
				stimulus.join(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (stimulus != null && line != null) {
			line.close();
		}
		stimulus = new PlayStimThread("PlayStimThread", getLine(), input, light, null, control);
		stimulus.start();
	}

	/**
	 * Starts the preview of a sound, after stopping any running one.
	 */
	public static synchronized void play(QSound sound) throws LineUnavailableException, IOException {
		stop();
		SourceDataLine previewLine = openLine();
		previewLine.flush();
		previewLine.start();
		preview = new QSoundThread("QSoundThread", sound, previewLine);
		preview.start();
	}

	/**
	 * Stops the preview and waits (up to 2 s) until it has stopped the line.
	 */
	public static synchronized void stop() {
		if (preview != null) {
			preview.stopped = true;
			try {
				preview.join(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			preview = null;
		}
	}

	private static synchronized SourceDataLine openLine() throws LineUnavailableException {
		if (line == null || !line.isOpen()) {
			line = AudioSystem.getSourceDataLine(format);
			line.open(format);
		}
		return line;
	}

	/**
	 * The line in PlaySound.format, opened on first use; null where none can be had.
	 */
	public static SourceDataLine getLine() {
		try {
			return openLine();
		} catch (LineUnavailableException e) {
			Log.logger.log(Level.WARNING, "no sound line: " + e);
			return null;
		}
	}

	/** The waveform of every tone: a sine of the phase (radians). */
	public static double waveform(double phase) {
		return Math.sin(phase);
	}
}
