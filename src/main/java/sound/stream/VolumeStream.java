package sound.stream;

/**
 * A stream whose channels have their own gain: channel 0 the sound, channel 1 the music.
 */
public interface VolumeStream {

	/** Sets the gain (0 silent, 1 full) of a channel. */
	void setVolume(int channel, double gain);

	double getVolume(int channel);
}
