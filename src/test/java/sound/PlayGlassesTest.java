package sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.Test;

import pcmm.Pty;
import sirius.DataXY;

/** Playing with the light glasses: flashes at the beat, level, GSR, polarity and colour on the module. */
public class PlayGlassesTest extends PlayUi {

	Pty pty;

	@Test
	public void playsWithTheGlasses() throws Exception {
		DataXY data = new DataXY();
		data.allocate(10, 10);
		// 4 s at 5.01 Hz (the last beat 8 ms before the end), light 100 % then 50 % from 2 s
		data.load(program("glasses.avs", "0 0 5.01 0\n0 4 5.01 0\n1 0 100 0\n1 2 50 0\n1 4 50 0\n2 0 80 3\n2 4 80 3\n"));
		try (Pty pty = new Pty(true)) {
			this.pty = pty;
			PlayControl p = new PlayControl();
			open(() -> p.open(data));
			click(d.jButtonSearchGlasses);
			Pty.await("glasses found", () -> d.jLabelInfoGlasses.getText().contains("PCMM1.0"));
			d.jCheckBoxLight.setSelected(true);
			d.jSliderLight.setValue(40);
			d.jRadioButtonPolarityCA.setSelected(true);
			// common anode: light off at the beat, level inverted (slider 40 gives 63, sent as 1023 - 63)
			play(false, 960, 975, 991);
			// AD 341: 5 V / (1.1 V * 341 / 1023) * 33 - 43 = 407 kohm
			assertTrue(waitFor(() -> d.jTextAreaInfo.getText().contains("GSR:406.9")));
			int from = pty.log.size();
			d.jSliderLight.setValue(91);
			Pty.await("slider level", () -> since(from, "level").contains("level 123"));
			click(d.jButtonStop);
			int h = d.jProgressBarRed.getHeight();
			d.jProgressBarRed.dispatchEvent(new MouseEvent(d.jProgressBarRed, MouseEvent.MOUSE_CLICKED, 0, 0, 3, h / 4, 1, false));
			Pty.await("colour", () -> pty.log.contains("colour 75 0 0"));
			// common cathode: light on at the beat, level as the slider gives it (91: 900)
			d.jRadioButtonPolarityCC.setSelected(true);
			play(true, 900, 675, 450);
			// Play at once after Stop, Pause in its first second, Play 1.5 s later: the light starts
			int again = pty.log.size();
			SwingUtilities.invokeAndWait(() -> {
				d.jButtonStop.doClick(0);
				d.jButtonPlay.doClick(0);
			});
			Thread.sleep(300);
			click(d.jButtonPause);
			Thread.sleep(1500);
			click(d.jButtonPlay);
			Pty.await("start after the early pause", () -> !since(again, "start").isEmpty());
			// then a pause for 2 s at 1 s: the switches are not sent behind by the pause (less than
			// half of it; on a busy machine the sound stand-in may start some 0.3 s late)
			Thread.sleep(1000);
			click(d.jButtonPause);
			Thread.sleep(2000);
			int resumed = pty.log.size();
			click(d.jButtonPlay);
			Pty.await("switches after the pause", () -> since(resumed, "switch").size() >= 10);
			for (String s : since(again, "switch")) {
				String[] w = s.split(" ");
				assertTrue(s, Long.parseLong(w[3]) > Long.parseLong(w[5]) - 15625);
			}
			click(d.jButtonStop);
			click(d.jButtonExit);
		}
	}

	/** Play: the levels (at the start, then each second of the light curve's ramp) and 21 flashes at 5.01 Hz, the last one too, reach the module. */
	void play(boolean on, int... levels) throws Exception {
		int from = pty.log.size();
		click(d.jButtonPlay);
		Pty.await("start", () -> !since(from, "start").isEmpty());
		long start = System.currentTimeMillis();
		Pty.await("light curve", () -> since(from, "level").contains("level " + levels[2]));
		long step = System.currentTimeMillis() - start;
		assertTrue("light step at 2 s: " + step, step > 1800 && step < 2600);
		assertEquals(Arrays.stream(levels).mapToObj(l -> "level " + l).collect(Collectors.toList()),
				since(from, "level").stream().distinct().collect(Collectors.toList()));
		Pty.await("flashes", () -> since(from, "switch").size() == 42);
		List<String> s = since(from, "switch");
		for (int k = 0; k < 21; k++) {
			for (int i = 0; i < 2; i++) {
				String[] w = s.get(2 * k + i).split(" ");
				assertEquals(s.toString(), on == (i == 0), w[1].equals("1"));
				assertEquals(s.toString(), k * 15625 / 5.01 + i * 156, Long.parseLong(w[3]), 1);
			}
		}
	}

	/** The module's log lines from the given one on that start so. */
	List<String> since(int from, String prefix) {
		List<String> log = new ArrayList<String>(pty.log);
		return log.subList(from, log.size()).stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
	}
}
