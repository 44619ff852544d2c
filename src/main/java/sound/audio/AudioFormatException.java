package sound.audio;

/**
 * Thrown where a file holds no audio that can be read.
 */
public class AudioFormatException extends Exception {

	public AudioFormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
