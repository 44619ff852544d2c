package sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

import org.junit.Test;

import sirius.DataXY;
import sirius.JChartAVSEdit;
import sirius.Settings;

/** Playing a program from the editor: play, pause, resume, stop. */
public class PlayFromEditorTest extends PlayUi {

	@Test
	public void playsPausesResumesStops() throws Exception {
		JChartAVSEdit.main(new String[] {program("prog.avs", PROGRAM).getPath()});
		for (Frame f : Frame.getFrames()) {
			JMenu menu = f instanceof JChartAVSEdit ? ((JChartAVSEdit) f).getJMenuBar().getMenu(0) : new JMenu();
			for (int i = 0; i < menu.getItemCount(); i++) {
				AbstractButton item = menu.getItem(i);
				if (item.getText().equals(Settings.getTranslator().translate("Play"))) open(item::doClick);
			}
		}
		assertEquals("0:00 / 10:00", d.jLabelTime.getText());
		playMoves();
		// Pause, Stop, Play: the program plays again from its start
		click(d.jButtonPause);
		Thread.sleep(1000);
		stop();
		playMoves();
		click(d.jButtonPlay); // while playing: no second player, so the pause below holds the sound
		click(d.jButtonPause);
		Thread.sleep(1000);
		long paused = played();
		String time = d.jLabelTime.getText();
		Thread.sleep(1000);
		assertEquals(paused, played());
		assertEquals(time, d.jLabelTime.getText());
		click(d.jButtonPlay);
		assertTrue(waitFor(() -> played() > paused + 44100 && !d.jLabelTime.getText().equals(time)));
		stop();
		click(d.jButtonExit);
		assertFalse(d.isShowing());
	}

	/** The light curve's steps, a second apart on its lines, from the play position on; dark gives none. */
	@Test
	public void lightStepsStartAtThePositionAndSkipDarkPoints() throws Exception {
		DataXY data = new DataXY();
		data.allocate(10, 10);
		data.load(program("steps.avs", "0 0 10 0\n0 20 10 0\n1 0 50 0\n1 5 40 0\n1 10 0 0\n1 15 80 0\n1 20 50 0\n"));
		PlaySound player = new PlaySound();
		StimulusControl.data = data;
		StimulusControl.createStream(player, null, false);
		StimulusControl c = player.control;
		assertEquals(20, c.remaining);
		assertArrayEquals(new double[] {.5, .48, .46}, Arrays.copyOf(c.scales, 3), 1e-9);
		assertArrayEquals(new double[] {9, 11, .08, .16}, new double[] {c.times[9], c.times[10], c.scales[9], c.scales[10]}, 1e-9);
		data.setPosition(17);
		StimulusControl.createStream(player, null, false);
		c = player.control;
		assertArrayEquals(new double[] {0, 1, 2, 3}, Arrays.copyOf(c.times, c.remaining), 0);
		assertArrayEquals(new double[] {.68, .62, .56, .5}, Arrays.copyOf(c.scales, c.remaining), 1e-9);
	}
}
