package sound.stream;

/**
 * A stream that describes what it plays now.
 */
public interface TextStream {

	/** Time, frequency, light and sound at the current position. */
	String getInfoText();
}
