package sound.stream;

/**
 * A stream that can be ended early: after interrupt() it reports its end.
 */
public interface InterruptibleStream {

	void interrupt();
}
