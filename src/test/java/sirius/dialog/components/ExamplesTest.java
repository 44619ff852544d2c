/*
 * Runs two example programs. BGDemo gets its image copied into the working folder, and
 * JXYPlotPanel.main gets its text question answered while its Log.logger messages are captured;
 * then Log.main must write log.txt with the expected words. Windows are disposed after each test.
 */
package sirius.dialog.components;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import sirius.dialog.Ui;
import sirius.gui.JXYPlotPanel;
import sirius.tools.Log;

public class ExamplesTest {
	@After
	public void close() {
		Ui.closeAll();
	}

	/** BGDemo, started where its image lies, loads it (the button is added only then). */
	@Test
	public void backgroundImageShows() throws Exception {
		// The image comes from examples under basedir, or ../.. when that property is unset, and
		// is copied into the working folder, replacing any earlier copy.
		File image = new File(System.getProperty("basedir", "../.."), "examples/stressb.png");
		Files.copy(image.toPath(), new File("stressb.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		BGDemo.main(null);
		BGDemo demo = Ui.await(BGDemo.class);
		assertEquals(1, demo.getComponentCount());
	}

	@Test
	public void mainsLog() throws Exception {
		StringBuilder log = new StringBuilder();
		// Each message is appended with a newline so that consecutive records can be matched as
		// one substring; the handler is never removed from the logger.
		Log.logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				log.append(r.getMessage()).append('\n');
			}
			public void flush() {
			}
			public void close() {
			}
		});
		Thread t = new Thread(() -> JXYPlotPanel.main(null));
		t.start();
		JOptionPane pane = Ui.await(JOptionPane.class);
		Ui.edt(() -> Ui.find(pane, JTextField.class, null).setText("cs:A|en:B"));
		Ui.click(pane, "OK");
		t.join(5000);
		// The expected text shows each "|"-separated part of the answer logged on its own line
		// with its index: i0 for cs:A and i1 for en:B.
		assertTrue(log.toString(), log.toString().contains("i0:cs:A\ni1:en:B\n"));
		Log.main(null);
		String text = new String(Files.readAllBytes(new File("log.txt").toPath()));
		assertTrue(text, text.contains("zprava") && text.contains("chyba"));
	}
}
