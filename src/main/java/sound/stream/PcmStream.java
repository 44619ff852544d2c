package sound.stream;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;

import pcmm.PcmmController;

/**
 * The frames of a WaveStream as bytes in an audio format (16 or 8 bit signed, 1 or 2 channels,
 * either byte order). While the light glasses are connected the stream's flash times go to
 * PcmmController.sound.
 */
public class PcmStream extends InputStream implements VolumeStream, InterruptibleStream, TextStream {

	private WaveStream wave;
	private AudioFormat format;
	private byte[] buffer = new byte[4096];
	private int pos = 0;
	private int count = 0;
	private double[] frame = new double[2];

	public PcmStream(WaveStream wave, AudioFormat format) {
		this.wave = wave;
		this.format = format;
	}

	public WaveStream getWaveStream() {
		return wave;
	}

	/** Whether the flash times are kept from the glasses (PcmmController.sound). */
	public void setLightDisconnected(boolean disconnected) {
		wave.flashes = disconnected ? null : PcmmController.sound;
	}

	@Override
	public int read() throws IOException {
		if (pos >= count && !fill()) {
			return -1;
		}
		return buffer[pos++] & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (pos >= count && !fill()) {
			return -1;
		}
		int n = Math.min(len, count - pos);
		System.arraycopy(buffer, pos, b, off, n);
		pos += n;
		return n;
	}

	/** Converts the next frames into the buffer; false at the stream's end. */
	private boolean fill() {
		int bytes = format.getSampleSizeInBits() / 8;
		int channels = format.getChannels();
		pos = 0;
		count = 0;
		while (count + bytes * channels <= buffer.length && wave.next(frame)) {
			for (int c = 0; c < channels; c++) {
				double x = channels == 1 ? (frame[0] + frame[1]) / 2.0D : frame[c];
				int v = (int) Math.round(x * (bytes == 1 ? 127 : 32767));
				if (bytes == 1) {
					buffer[count++] = (byte) v;
				} else if (format.isBigEndian()) {
					buffer[count++] = (byte) (v >> 8);
					buffer[count++] = (byte) v;
				} else {
					buffer[count++] = (byte) v;
					buffer[count++] = (byte) (v >> 8);
				}
			}
		}
		return count > 0;
	}

	public void setVolume(int channel, double gain) {
		wave.setVolume(channel, gain);
	}

	public double getVolume(int channel) {
		return wave.getVolume(channel);
	}

	/** Ends the stream: after the frames already converted, a read gives -1. */
	public void interrupt() {
		wave.interrupt();
	}

	public String getInfoText() {
		return wave.getInfoText();
	}
}
