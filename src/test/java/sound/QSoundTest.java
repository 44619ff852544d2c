package sound;

import static org.junit.Assert.*;

import org.junit.Test;

public class QSoundTest {

	@Test
	public void indexRoundTripOverEveryList() {
		String[][] lists = {QSound.soundNames, QSound.octaveNames, QSound.toneNames, QSound.noiseNames,
				{"a", "b", "c"}, QSound.stimulationNames, QSound.modulationNames, QSound.depthNames};
		for (int l = 0; l < lists.length; l++) {
			for (int v = 0; v < lists[l].length; v++) {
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
}
