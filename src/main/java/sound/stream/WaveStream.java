package sound.stream;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import sirius.DataXY;
import sirius.Settings;
import sirius.tools.Log;
import sound.FlashTable;
import sound.PlaySound;
import sound.QSound;

/**
 * The program's sound, computed frame by frame from a DataXY from its position to its end: the
 * sound curve gives the level, each sound interval's QSound the carrier (silence, tone, music
 * file, noise) and its stimulation at the frequency curve's beat. The music channel plays the
 * Settings.playlist files in turn when asked. Each beat period while the light curve is above 0
 * holds one flash for the glasses, at the period's start.
 */
public class WaveStream implements VolumeStream, InterruptibleStream, TextStream {

	/** Frames per second. */
	public static final int RATE = 44100;

	private static final double TWO_PI = 2.0D * Math.PI;

	/** When set, each flash time (seconds from the stream's start) is added to it. */
	public FlashTable flashes = null;

	private DataXY data;
	private boolean music;
	private long position;
	private long length;
	private long frameLength;
	private long frame = 0;
	private int[] cursor = new int[3];
	private double frequency, light, sound;
	private double[] volume = {1.0D, 1.0D};
	private boolean interrupted = false;
	private boolean flash = false;
	private double beatPhase = TWO_PI;
	private double leftPhase = 0.0D, rightPhase = 0.0D;
	private int soundIndex = -1;
	private QSound qsound = new QSound(0);
	private Random random = new Random();
	private double[] pink = new double[3];
	private double brown = 0.0D;
	/** Music of the sound interval (0) and of the music channel (1). */
	private AudioInputStream[] musicInput = new AudioInputStream[2];
	private byte[][] musicBuffer = new byte[2][4096];
	private int[] musicPos = new int[2], musicCount = new int[2];
	private boolean[] noMusic = new boolean[2];
	private int playlistIndex = -1;

	public WaveStream(DataXY data) {
		this(data, false);
	}

	/** @param music whether the Settings.playlist files play on the music channel (1) */
	public WaveStream(DataXY data, boolean music) {
		this.data = data;
		this.music = music;
		length = data.getLength();
		position = Math.min(data.position, length);
		frameLength = (length - position) * RATE;
	}

	/**
	 * Computes the next frame into frame[0] (left) and frame[1] (right), each -1..1.
	 *
	 * @return false at the end of the program or once interrupted (the music files are closed then)
	 */
	public boolean next(double[] out) {
		if (interrupted || frame >= frameLength) {
			close();
			return false;
		}
		double t = position + (double) frame / RATE;
		frequency = valueAt(0, t);
		light = valueAt(1, t);
		sound = valueAt(2, t);
		flash = false;
		if (beatPhase >= TWO_PI) {
			beatPhase -= TWO_PI;
			if (light > 0.0D) {
				flash = true;
				if (flashes != null) {
					flashes.add((double) frame / RATE);
				}
			}
		}
		carrier(t, out);
		double gain = qsound.modulation(beatPhase) * sound / 100.0D * volume[0];
		double left = out[0] * gain, right = out[1] * gain;
		if (music && nextMusic(1, out)) {
			left += out[0] * volume[1];
			right += out[1] * volume[1];
		}
		out[0] = Math.max(-1.0D, Math.min(1.0D, left));
		out[1] = Math.max(-1.0D, Math.min(1.0D, right));
		beatPhase += TWO_PI * frequency / RATE;
		frame++;
		return true;
	}

	/** The carrier of the sound interval that holds t, unmodulated, into out. */
	private void carrier(double t, double[] out) {
		int index = soundAt(t);
		if (index != soundIndex) {
			boolean newMusic = soundIndex < 0 || new QSound(index).getMusic() != qsound.getMusic();
			soundIndex = index;
			qsound = new QSound(index);
			if (newMusic) {
				close(0);
				noMusic[0] = false;
			}
		}
		out[0] = 0.0D;
		out[1] = 0.0D;
		switch (qsound.getSound()) {
		case 1: {
			double f = qsound.getFrequency();
			out[0] = PlaySound.waveform(leftPhase);
			out[1] = PlaySound.waveform(rightPhase);
			if (qsound.getStimulation() == 2) {
				out[0] = (out[0] + out[1]) / 2.0D;
				out[1] = out[0];
			} else if (qsound.getStimulation() == 0) {
				out[1] = out[0];
			}
			leftPhase = (leftPhase + TWO_PI * f / RATE) % TWO_PI;
			rightPhase = (rightPhase + TWO_PI * (qsound.getStimulation() == 0 ? f : f + frequency) / RATE) % TWO_PI;
			break;
		}
		case 2:
			nextMusic(0, out);
			break;
		case 3:
			out[0] = noise(qsound.getNoise());
			out[1] = out[0];
			break;
		}
	}

	/** White, pink (filtered) or brown (integrated) noise, about -1..1. */
	private double noise(int kind) {
		double white = random.nextDouble() * 2.0D - 1.0D;
		switch (kind) {
		case 1:
			pink[0] = 0.99765D * pink[0] + white * 0.0990460D;
			pink[1] = 0.96300D * pink[1] + white * 0.2965164D;
			pink[2] = 0.57000D * pink[2] + white * 1.0526913D;
			return (pink[0] + pink[1] + pink[2] + white * 0.1848D) / 4.0D;
		case 2:
			brown = (brown + 0.02D * white) / 1.02D;
			return brown * 3.5D;
		default:
			return white;
		}
	}

	/**
	 * The next frame of a music source into out: source 0 the musicList file of the sound interval
	 * (played again from its start at its end), 1 the Settings.playlist files in turn.
	 *
	 * @return false where no file can be read (out then holds silence)
	 */
	private boolean nextMusic(int source, double[] out) {
		out[0] = 0.0D;
		out[1] = 0.0D;
		List<File> files = source == 0 ? Settings.musicList : Settings.playlist;
		int tries = 0;
		while (musicPos[source] >= musicCount[source]) {
			if (musicInput[source] != null) {
				int n = -1;
				try {
					n = musicInput[source].read(musicBuffer[source]);
				} catch (IOException e) {
					Log.logger.log(Level.WARNING, "music: " + e);
				}
				if (n >= 0) {
					musicCount[source] = n / 4 * 4;
					musicPos[source] = 0;
					continue;
				}
				close(source);
			}
			// a round over the files without one that reads leaves this source silent
			if (noMusic[source] || tries++ > files.size()) {
				noMusic[source] = true;
				return false;
			}
			int i = source == 0 ? qsound.getMusic() : (playlistIndex = (playlistIndex + 1) % Math.max(1, files.size()));
			if (i < files.size()) {
				musicInput[source] = open(files.get(i));
			}
		}
		byte[] b = musicBuffer[source];
		int p = musicPos[source];
		out[0] = (short) ((b[p] & 0xff) | (b[p + 1] << 8)) / 32768.0D;
		out[1] = (short) ((b[p + 2] & 0xff) | (b[p + 3] << 8)) / 32768.0D;
		musicPos[source] = p + 4;
		return true;
	}

	/** The file decoded to PlaySound.format, or null where it cannot be read. */
	private static AudioInputStream open(File file) {
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(file);
			AudioFormat f = in.getFormat();
			AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, f.getSampleRate(), 16,
					f.getChannels(), f.getChannels() * 2, f.getSampleRate(), false);
			return AudioSystem.getAudioInputStream(PlaySound.format, AudioSystem.getAudioInputStream(pcm, in));
		} catch (Exception e) {
			Log.logger.log(Level.WARNING, "music not read: " + file + " " + e);
			return null;
		}
	}

	private void close(int source) {
		try {
			if (musicInput[source] != null) {
				musicInput[source].close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		musicInput[source] = null;
		musicPos[source] = 0;
		musicCount[source] = 0;
	}

	/** Value of a series at time t, linear between its points (t not before the last one asked). */
	public double valueAt(int s, double t) {
		int n = data.counts[s];
		if (n == 0) {
			return 0.0D;
		}
		double[] x = data.times[s], y = data.values[s];
		int i = cursor[s];
		while (i < n - 1 && x[i + 1] <= t) {
			i++;
		}
		cursor[s] = i;
		if (i >= n - 1 || t < x[i]) {
			return y[i];
		}
		return y[i] + (y[i + 1] - y[i]) * (t - x[i]) / (x[i + 1] - x[i]);
	}

	/** QSound index of the sound interval that holds t (0, silence, outside the intervals). */
	private int soundAt(double t) {
		int i = cursor[2];
		return i < data.counts[2] - 1 && t >= data.times[2][i] ? data.types[2][i] : 0;
	}

	/** Whether the frame last computed holds a flash for the glasses. */
	public boolean isFlash() {
		return flash;
	}

	/** Frames from the position to the end. */
	public long getFrameLength() {
		return frameLength;
	}

	/** Frames computed so far. */
	public long getFramePosition() {
		return frame;
	}

	/** Program length in seconds. */
	public long getLength() {
		return length;
	}

	/** Program time now, in seconds. */
	public long getPosition() {
		return position + frame / RATE;
	}

	/** Beat frequency now, Hz. */
	public double getFrequency() {
		return frequency;
	}

	/** Light now, %. */
	public double getLight() {
		return light;
	}

	/** Sound level now, %. */
	public double getSound() {
		return sound;
	}

	public void setVolume(int channel, double gain) {
		volume[channel] = gain;
	}

	public double getVolume(int channel) {
		return volume[channel];
	}

	public void interrupt() {
		interrupted = true;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	public String getInfoText() {
		return Settings.getTranslator().translate("Time") + ": " + formatTime(getPosition(), length) + "\n"
				+ Settings.getTranslator().translate("Frequence") + ": " + String.format("%.1f Hz", frequency) + "\n"
				+ Settings.getTranslator().translate("Light") + ": " + Math.round(light) + " %\n"
				+ Settings.getTranslator().translate("Sound") + ": " + Math.round(sound) + " %";
	}

	private void close() {
		close(0);
		close(1);
	}

	/** Position and length as "m:ss / m:ss". */
	public static String formatTime(long position, long length) {
		return String.format("%d:%02d / %d:%02d", position / 60, position % 60, length / 60, length % 60);
	}
}
