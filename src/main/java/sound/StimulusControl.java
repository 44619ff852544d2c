package sound;

import netbeans.sirius.dialog.Play;

import pcmm.PcmmController;

import sirius.DataXY;

import sound.stream.WaveStream;

/**
 * The light curve as scale steps for the glasses: once times[index] seconds of playing have
 * passed, PlayStimThread hands scales[index] (light % / 100) to PcmmController.targetScale;
 * remaining counts the steps still to come.
 */
public class StimulusControl {

	/** The program that PlayControl.open received. */
	static DataXY data;

	public double[] times = new double[0];
	public double[] scales = new double[0];
	public int index = 0;
	public int remaining = 0;

	/**
	 * The stream of the program from its position, its light steps handed to the player's next
	 * stimulus. The stream's info text (read every 500 ms) also moves the dialog's time label until
	 * the stream is stopped.
	 */
	public static WaveStream createStream(PlaySound player, final Play dialog, boolean music) {
		StimulusControl control = new StimulusControl();
		// a step a second from the position on, on the straight line between the light points, as
		// the chart draws it and the stream plays it
		int n = (int) Math.max(0L, data.getLength() - data.position) + 1;
		control.times = new double[n];
		control.scales = new double[n];
		WaveStream curve = new WaveStream(data);
		for (int i = 0; i < n; i++) {
			double light = curve.valueAt(1, data.position + i);
			// at 0 % no flash is played, and a scale of 0 could not be scaled back, so it gives no step
			if (light <= 0.0D) {
				continue;
			}
			control.times[control.remaining] = i;
			control.scales[control.remaining++] = light / 100.0D;
		}
		player.control = control;
		// the module gets the unscaled level again when the light starts (PcmmController.startWaker),
		// and the steps count from that start, not from the last play's
		PcmmController.appliedScale = PcmmController.targetScale = 1.0D;
		PcmmController.startTime = 0L;
		return new WaveStream(data, music) {
			public String getInfoText() {
				if (!isInterrupted()) {
					dialog.jLabelTime.setText(formatTime(getPosition(), getLength()));
				}
				return super.getInfoText();
			}
		};
	}
}
