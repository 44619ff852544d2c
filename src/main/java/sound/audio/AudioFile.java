package sound.audio;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A wave or mp3 file (the MP3 SPI reads mp3) and its length.
 */
public class AudioFile {

	/** Duration in microseconds. */
	private long microseconds;

	/** Length in sample frames. */
	private long frames;

	/**
	 * @throws AudioFormatException where the file holds no audio that can be read
	 */
	public AudioFile(File file) throws IOException, AudioFormatException {
		AudioFileFormat fileFormat;
		try {
			fileFormat = AudioSystem.getAudioFileFormat(file);
		} catch (UnsupportedAudioFileException e) {
			throw new AudioFormatException("no audio: " + file, e);
		}
		float sampleRate = fileFormat.getFormat().getSampleRate();
		// the MP3 SPI gives the duration; its frame length counts mp3 frames
		Object duration = fileFormat.properties().get("duration");
		if (duration instanceof Long) {
			microseconds = ((Long) duration).longValue();
			frames = (long) (microseconds * (double) sampleRate / 1000000.0D);
		} else if (fileFormat.getFrameLength() != AudioSystem.NOT_SPECIFIED) {
			frames = fileFormat.getFrameLength();
			microseconds = (long) (frames * 1000000.0D / fileFormat.getFormat().getFrameRate());
		} else {
			throw new AudioFormatException("unknown length: " + file, null);
		}
	}

	/** Duration in seconds, rounded. */
	public long getDuration() {
		return (microseconds + 500000L) / 1000000L;
	}

	/** Length in sample frames. */
	public long getLength() {
		return frames;
	}
}
