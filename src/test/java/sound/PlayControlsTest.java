/*
 * Opens PlayControl's dialog on a program and checks that the volume sliders set the
 * VolumeStream's per-channel volume, that a click on the red bar sets its value from the click
 * height, and that the polarity radio sets Settings.polarity. It then stores Settings.config into
 * CONFIG_FILE, resets the live values, opens a fresh PlayControl and expects the ticks, polarity
 * and slider values to return.
 */
package sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;

import sirius.DataXY;
import sirius.Settings;
import sound.stream.VolumeStream;

/** The dialog's controls act on the stream, and its settings survive a restart. */
public class PlayControlsTest extends PlayUi {

	@Test
	public void controlsActOnTheStreamAndSurviveARestart() throws Exception {
		DataXY data = new DataXY();
		data.allocate(10, 10);
		data.load(program("prog.avs", PROGRAM));
		PlayControl p = new PlayControl();
		open(() -> p.open(data));
		// none ticked (the light and music are not by default): Play is off
		d.jCheckBoxSound.setSelected(true);
		// Ticking and then unticking sound leaves no box ticked, so Play and the volume slider
		// must both be off.
		d.jCheckBoxSound.setSelected(false);
		assertFalse(d.jButtonPlay.isEnabled() || d.jSliderVolume.isEnabled());
		playMoves();
		d.jSliderVolume.setValue(30);
		d.jSliderMusicVolume.setValue(70);
		// Sliders 0..100 map to volume 0..1: 30 gives 0.3 on channel 0, and the music slider's 70
		// gives 0.7 on channel 1.
		assertEquals(0.3, ((VolumeStream) p.stream).getVolume(0), 1e-9);
		assertEquals(0.7, ((VolumeStream) p.stream).getVolume(1), 1e-9);
		int h = d.jProgressBarRed.getHeight();
		// The bar's value is taken from the click height from the top: a quarter down gives 75,
		// the top row 100 and the bottom row 0.
		for (int[] yv : new int[][] {{h / 4, 75}, {1, 100}, {h - 1, 0}}) {
			d.jProgressBarRed.dispatchEvent(new MouseEvent(d.jProgressBarRed, MouseEvent.MOUSE_CLICKED, 0, 0, 3, yv[0], 1, false));
			assertEquals(yv[1], d.jProgressBarRed.getValue());
		}
		d.jRadioButtonPolarityCC.setSelected(true);
		assertEquals(1, Settings.polarity);
		stop();
		click(d.jButtonExit);
		// a restart: the editor stores the configuration, the next start reads it
		try (FileOutputStream out = new FileOutputStream(Settings.CONFIG_FILE)) {
			Settings.config.store(out, null);
		}
		// Zeroing polarity first means the later check for 1 cannot pass on the value left from
		// the first open.
		Settings.polarity = 0;
		Settings.init(new Properties());
		PlayControl next = new PlayControl();
		open(() -> next.open(data));
		assertEquals(1, Settings.polarity);
		assertTrue(d.jRadioButtonPolarityCC.isSelected() && d.jCheckBoxSound.isSelected());
		assertFalse(d.jCheckBoxLight.isSelected() || d.jCheckBoxMusic.isSelected());
		assertEquals(30, d.jSliderVolume.getValue());
		assertEquals(70, d.jSliderMusicVolume.getValue());
		click(d.jButtonExit);
	}
}
