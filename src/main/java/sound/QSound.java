package sound;

/**
 * One sound setting: sound (0 silent, 1 tone, 2 music, 3 noise), octave, tone, noise, music file,
 * stimulation (0 modulation, 1 binaural, 2 monaural), modulation waveform and depth, coded as one
 * int. Each field is a digit of a mixed radix number whose bases are the list sizes; music is the
 * highest digit, so any number of music files fits.
 */
public class QSound {

	/** The marker labels of the sounds, whatever the dialog last offered in soundNames. */
	private static final String[] SOUND_LABELS = {"Silent", "Tone", "music", "Noise"};
	public static String[] soundNames = SOUND_LABELS.clone();
	public static String[] octaveNames = {"1", "2", "3", "4", "5", "6", "7"};
	public static String[] toneNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
	public static String[] noiseNames = {"White", "Pink", "Brown"};
	public static String[] musicNames = {};
	public static String[] stimulationNames = {"Modulated", "Binaural", "Monaural"};
	public static String[] modulationNames = {"Sine", "Triangle", "Square"};
	public static String[] depthNames = {"100%", "80%", "60%", "40%", "20%"};

	/** Frequencies (Hz) of the tones of octave 1, C1 to B1, so that A of octave 4 is 440 Hz. */
	public static double[] baseFrequencies = new double[12];

	static {
		for (int i = 0; i < baseFrequencies.length; i++) {
			baseFrequencies[i] = 440.0D * Math.pow(2.0D, (i - 45) / 12.0D);
		}
	}

	/** Digit bases, lowest first: sound, octave, tone, noise, stimulation, modulation, depth. */
	private static final int[] BASES = {4, 8, 12, 4, 4, 4, 8};

	/** Fields in the order of BASES, then music; octave holds the octave number (1 = first). */
	private int[] fields = new int[8];

	public QSound(int index) {
		for (int i = 0; i < BASES.length; i++) {
			fields[i] = index % BASES[i];
			index /= BASES[i];
		}
		fields[7] = index;
		fields[1]++;
	}

	public int getIndex() {
		int index = fields[7];
		for (int i = BASES.length - 1; i >= 0; i--) {
			index = index * BASES[i] + (i == 1 ? fields[i] - 1 : fields[i]);
		}
		return index;
	}

	public int getNumber() {
		return getIndex();
	}

	/**
	 * The sound labels the dialog offers (two, or three with music).
	 */
	public static void setSoundLabels(String... labels) {
		soundNames = labels;
	}

	/** The marker label of a sound index. */
	public static String getName(int index) {
		QSound q = new QSound(index);
		String name = q.getSound() < SOUND_LABELS.length ? SOUND_LABELS[q.getSound()] : "" + q.getSound();
		switch (q.getSound()) {
		case 0:
			return name;
		case 1:
			name = name + " " + toneNames[q.getTone()] + q.fields[1];
			break;
		case 2:
			name = q.getMusic() < musicNames.length ? musicNames[q.getMusic()] : name + " " + (q.getMusic() + 1);
			break;
		default:
			name = name + " " + noiseNames[q.getNoise()];
		}
		return name + " " + stimulationNames[q.getStimulation()];
	}

	/** Index of the carrier's tone in baseFrequencies. */
	public int getFrequencyIndex() {
		return getTone();
	}

	/** Octave factor of the carrier: 1 for octave 1, 2 for octave 2...; 0 where the sound is no tone. */
	public double getFrequencyFactor() {
		return getSound() == 1 ? Math.pow(2.0D, fields[1] - 1) : 0.0D;
	}

	/** Carrier frequency in Hz (0 where the sound is no tone). */
	public double getFrequency() {
		return baseFrequencies[getFrequencyIndex()] * getFrequencyFactor();
	}

	/**
	 * Gain of the stimulation at the given phase of the beat: for a modulated sound the modulation
	 * waveform scaled to the depth (between 1 - depth and 1), else 1.
	 */
	public double modulation(double phase) {
		if (getStimulation() != 0) {
			return 1.0D;
		}
		double x = phase / (2.0D * Math.PI);
		x -= Math.floor(x);
		double wave;
		switch (getModulation()) {
		case 1:
			wave = 4.0D * Math.abs(x - 0.5D) - 1.0D;
			break;
		case 2:
			wave = Math.cos(phase) < 0.0D ? -1.0D : 1.0D;
			break;
		default:
			wave = Math.cos(phase);
		}
		double depth = 1.0D - getDepth() / (double) depthNames.length;
		return 1.0D - depth * (1.0D - wave) / 2.0D;
	}

	public int getSound() {
		return fields[0];
	}

	public void setSound(int sound) {
		fields[0] = sound;
	}

	/** The octave's position in octaveNames (octave 1 is position 0). */
	public int getOctave() {
		return fields[1] - 1;
	}

	/** @param octave the octave number, 1 for the first of octaveNames */
	public void setOctave(int octave) {
		fields[1] = octave;
	}

	public int getTone() {
		return fields[2];
	}

	public void setTone(int tone) {
		fields[2] = tone;
	}

	public int getNoise() {
		return fields[3];
	}

	public void setNoise(int noise) {
		fields[3] = noise;
	}

	public int getStimulation() {
		return fields[4];
	}

	public void setStimulation(int stimulation) {
		fields[4] = stimulation;
	}

	public int getModulation() {
		return fields[5];
	}

	public void setModulation(int modulation) {
		fields[5] = modulation;
	}

	public int getDepth() {
		return fields[6];
	}

	public void setDepth(int depth) {
		fields[6] = depth;
	}

	public int getMusic() {
		return fields[7];
	}

	public void setMusic(int music) {
		fields[7] = music;
	}
}
