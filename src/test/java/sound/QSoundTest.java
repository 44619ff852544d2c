/*
 * Checks that QSound's packed index restores every field, that tone and octave set the carrier,
 * how depth, modulation and stimulation shape the envelope, and that QSoundThread writes the
 * enveloped tone as stereo 16-bit samples.
 */
package sound;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.sound.sampled.SourceDataLine;

import org.junit.Test;

public class QSoundTest {

	@Test
	public void indexRoundTripOverEveryList() {
		String[][] lists = {QSound.soundNames, QSound.octaveNames, QSound.toneNames, QSound.noiseNames,
				{"a", "b", "c"}, QSound.stimulationNames, QSound.modulationNames, QSound.depthNames};
		for (int l = 0; l < lists.length; l++) {
			for (int v = 0; v < lists[l].length; v++) {
				// Setting l to 1, then its neighbour, then l to v proves that v=0 overwrites an
				// earlier value and that one field does not spill into the next.
				QSound q = new QSound(0);
				set(q, l, 1);
				set(q, (l + 1) % 8, 1);
				set(q, l, v);
				QSound r = new QSound(q.getIndex());
				for (int k = 0; k < 8; k++) assertEquals(l + "/" + v + "/" + k, get(q, k), get(r, k));
				assertEquals(v, get(r, l));
			}
		}
		assertEquals(0, new QSound(0).getSound());
		assertEquals(0, new QSound(0).getOctave());
	}

	static void set(QSound q, int list, int v) {
		switch (list) {
		case 0: q.setSound(v); break;
		// Octaves are set one above the index while get reads getOctave, so the round trip expects
		// getOctave to return the set value minus one.
		case 1: q.setOctave(v + 1); break;
		case 2: q.setTone(v); break;
		case 3: q.setNoise(v); break;
		case 4: q.setMusic(v); break;
		case 5: q.setStimulation(v); break;
		case 6: q.setModulation(v); break;
		default: q.setDepth(v);
		}
	}

	static int get(QSound q, int list) {
		int[] v = {q.getSound(), q.getOctave(), q.getTone(), q.getNoise(), q.getMusic(), q.getStimulation(), q.getModulation(), q.getDepth()};
		return v[list];
	}

	@Test
	public void carrierOfToneAndOctave() {
		QSound q = new QSound(0);
		assertEquals(0.0, q.getFrequency(), 0.0);
		q.setSound(1);
		assertEquals(32.70, q.getFrequency(), 0.01);
		q.setTone(9);
		q.setOctave(4);
		assertEquals(440.0, q.getFrequency(), 0.001);
		q.setOctave(5);
		assertEquals(880.0, q.getFrequency(), 0.001);
		assertEquals("Tone A5 Modulated", QSound.getName(q.getIndex()));
	}

	@Test
	public void modulationAtDepth() {
		QSound q = new QSound(0);
		assertEquals(1.0, q.modulation(0), 1e-9);
		assertEquals(0.0, q.modulation(Math.PI), 1e-9);
		q.setDepth(2);
		assertEquals(0.4, q.modulation(Math.PI), 1e-9);
		q.setModulation(2);
		assertEquals(0.4, q.modulation(2.0), 1e-9);
		q.setStimulation(1);
		assertEquals(1.0, q.modulation(Math.PI), 0.0);
	}

	/** The preview plays the modulated tone as 16-bit little-endian samples, the negative ones too. */
	@Test
	public void previewSamples() {
		QSound q = new QSound(0);
		q.setSound(1);
		q.setTone(9);
		q.setOctave(4);
		QSoundThread[] preview = new QSoundThread[1];
		byte[][] written = new byte[1][];
		SourceDataLine line = (SourceDataLine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SourceDataLine.class}, (p, m, a) -> {
			// The proxy keeps only the first buffer and sets stopped, so run, called here on the
			// test thread, ends after it; int methods answer 0, all others null.
			if (m.getName().equals("write") && written[0] == null) {
				written[0] = ((byte[]) a[0]).clone();
				preview[0].stopped = true;
			}
			return m.getReturnType() == int.class ? 0 : null;
		});
		preview[0] = new QSoundThread("preview", q, line);
		preview[0].run();
		// Each frame is four bytes, left then right, low byte first; the left sample must match
		// the 440 Hz sine times the envelope at 5 Hz within one step, and both channels must share
		// the high byte.
		for (int k = 0; k < written[0].length / 4; k++) {
			double t = k / 44100.0;
			short expected = (short) (int) (32768 * Math.sin(t * 2 * Math.PI * 440) * q.modulation(t * 2 * Math.PI * 5));
			assertEquals("" + k, expected, (short) ((written[0][4 * k] & 0xff) | written[0][4 * k + 1] << 8), 1);
			assertEquals(written[0][4 * k + 1], written[0][4 * k + 3]);
		}
	}
}
