/*
 * Renders a four-second program through WaveStream and PcmStream to interleaved 16-bit stereo and
 * checks its length, per-channel pitch, loudness, flash table, starting position, interruption and
 * time text.
 */
package sound.stream;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

import sirius.DataXY;
import sound.FlashTable;
import sound.PlaySound;
import sound.QSound;

public class WaveStreamTest {

	/** 4 s: beat 10 Hz, light on from 2 s, sound 100 % falling to 50 % at 2 s; binaural A4 then silence. */
	static DataXY program() {
		DataXY d = new DataXY();
		double[][] points = {{0, 0, 10}, {0, 4, 10}, {1, 0, 0}, {1, 2, 0}, {1, 4, 100}, {2, 0, 100}, {2, 1, 100}, {2, 2, 50}, {2, 4, 50}};
		// Rows are curve, time in seconds, value, passed to setPoint as time, value, curve.
		for (double[] p : points) d.setPoint(p[1], p[2], (int) p[0], -1);
		QSound q = new QSound(0);
		q.setSound(1);
		q.setOctave(4);
		q.setTone(9);
		q.setStimulation(1);
		d.setSound(0.5, q.getIndex());
		d.setSound(1.5, q.getIndex());
		return d;
	}

	static short[] read(PcmStream in) throws IOException {
		byte[] b = in.readAllBytes();
		short[] s = new short[b.length / 2];
		for (int i = 0; i < s.length; i++) s[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
		return s;
	}

	/** Sign changes of one channel (0 left, 1 right) over frames [from, to). */
	static int crossings(short[] s, int c, int from, int to) {
		int n = 0;
		// A sample at zero counts as positive; 440 Hz crosses zero twice a cycle, 880 times in one
		// second.
		for (int f = from + 1; f < to; f++) if ((s[2 * f + c] >= 0) != (s[2 * f - 2 + c] >= 0)) n++;
		return n;
	}

	static int peak(short[] s, int from, int to) {
		int p = 0;
		for (int i = 2 * from; i < 2 * to; i++) p = Math.max(p, Math.abs(s[i]));
		return p;
	}

	@Test
	public void streamLastsTheProgramAndFollowsItsCurves() throws Exception {
		WaveStream wave = new WaveStream(program());
		wave.flashes = new FlashTable();
		PcmStream in = new PcmStream(wave, PlaySound.format);
		short[] s = read(in);
		assertEquals(4 * 44100 * 2, s.length);
		// Left 440 Hz, right 450 Hz: the 10 Hz gap equals the beat curve.
		assertEquals(880, crossings(s, 0, 0, 44100), 2);
		assertEquals(900, crossings(s, 1, 0, 44100), 2);
		assertEquals(32767, peak(s, 0, 22050), 20);
		// Frames 87760 to 88200 are the last 10 ms before 2 s, where the sound curve reaches 50 %;
		// from 88200 on the stream must be silent.
		assertEquals(0.5 * 32767, peak(s, 87760, 88200), 300);
		assertEquals(0, peak(s, 88200, 4 * 44100));
		// Light runs from 2 s to 4 s at 10 Hz, so about 20 flashes 0.1 s apart, the first at 2 s
		// or later.
		assertEquals(20, wave.flashes.totalWritten, 1);
		assertTrue(wave.flashes.samples[0] >= 2.0);
		assertEquals(0.1, wave.flashes.samples[1] - wave.flashes.samples[0], 1e-4);
		assertTrue(in.getInfoText().contains("0:04 / 0:04"));
	}

	@Test
	public void positionAndInterrupt() throws Exception {
		DataXY d = program();
		d.setPosition(3);
		PcmStream in = new PcmStream(new WaveStream(d), PlaySound.format);
		assertTrue(in.getInfoText().contains("0:03 / 0:04"));
		// From position 3 only the last second remains: 44100 frames of two samples.
		assertEquals(44100 * 2, read(in).length);
		in = new PcmStream(new WaveStream(d), PlaySound.format);
		in.interrupt();
		assertEquals(-1, in.read());
	}

	@Test
	public void formatTime() {
		assertEquals("0:00 / 0:00", WaveStream.formatTime(0, 0));
		assertEquals("1:05 / 10:00", WaveStream.formatTime(65, 600));
	}
}
