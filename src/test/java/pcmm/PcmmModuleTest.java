/*
 * Runs the glasses module over a Pty terminal pair and checks two paths end to end: Search glasses
 * on both device types, from finding the port to closing the connection, and a started light,
 * whose switch times and level the module writes as log lines. Settings and PcmmController hold
 * static state, so each test puts back what it changes.
 */
package pcmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

import sirius.Settings;

/** The jobs: Search glasses finds the module; the flashes and the level reach it. */
public class PcmmModuleTest {

	@Test
	public void searchGlassesFindsTheModuleOnBothDeviceTypes() throws Exception {
		// Each device type gets a fresh terminal pair and module; the label must name the port,
		// and closing must bring back the not-connected text.
		for (String type : new String[] { "0", "1" }) {
			try (Pty pty = new Pty(true)) {
				Settings.config.setProperty("deviceType", type);
				JLabel label = new JLabel();
				Pty.connect(label);
				assertTrue(label.getText(), label.getText().contains(pty.port));
				assertTrue(pty.log.contains("unlock true"));
				PcmmController.closeConnection();
				assertFalse(PcmmController.isConnected());
				assertEquals(Settings.getTranslator().getText("GlassesNotConnected"), label.getText());
			}
		}
		Settings.config.remove("deviceType");
	}

	@Test
	public void flashesKeepTheBeatAndTheLevelFollowsTheLight() throws Exception {
		try (Pty pty = new Pty(true)) {
			Settings.polarity = 1;
			Pty.connect(new JLabel());
			PcmmController.setLevel(63);
			double[] beat = new double[20];
			List<String> expected = new ArrayList<String>();
			for (int k = 0; k < beat.length; k++) {
				beat[k] = k / 10.0; // 10 Hz
				// Flash k at k/10 s is expected as switch 1 at its time and switch 0 at 10 ms
				// later, both times 15625 and rounded: k = 2 gives 3125 and 3281.
				expected.add("switch 1 at " + Math.round(beat[k] * 15625));
				expected.add("switch 0 at " + Math.round((beat[k] + 0.01) * 15625));
			}
			Pty.startLight(beat);
			// a slow ramp to 50 %: the level ends at half the slider's, no rounding added up
			for (int percent = 99; percent >= 50; percent--) {
				double scale = percent / 100.0;
				PcmmController.targetScale = scale;
				// Each step waits until appliedScale has taken it, so the last level comes from 63
				// at 0.50, which is 31.5, read as 31.
				Pty.await("step", () -> PcmmController.appliedScale == scale);
			}
			Pty.await("level", () -> pty.log.stream().filter(l -> l.startsWith("level")).reduce((a, b) -> b).get().equals("level 31"));
			List<String> switches = new ArrayList<String>();
			for (String line : pty.log.subList(pty.log.indexOf("start"), pty.log.size())) {
				if (line.startsWith("switch")) {
					// Only switch lines after "start" count, with their " now ..." tail cut off.
					switches.add(line.replaceAll(" now .*", ""));
				}
			}
			assertEquals(expected, switches);
		} finally {
			PcmmController.targetScale = PcmmController.appliedScale = 1;
		}
	}
}
