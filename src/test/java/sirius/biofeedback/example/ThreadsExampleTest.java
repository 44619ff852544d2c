package sirius.biofeedback.example;

import static org.junit.Assert.*;

import javax.swing.JOptionPane;

import org.junit.Test;

import sirius.dialog.Ui;

public class ThreadsExampleTest {
	/** The first panel counts to its end or stops on Stop; the second asks on its fifth step and stops on Cancel. */
	@Test
	public void workersCountStopAndAsk() throws Exception {
		ThreadsExample.main(null);
		ConfirmingWorker asking = Ui.await(ConfirmingWorker.class);
		WorkerPanel counting = (WorkerPanel) asking.getParent().getComponent(0);
		Ui.click(counting, "Start");
		Thread.sleep(700);
		Ui.click(counting, "Stop");
		Ui.until(() -> counting.label.getText().equals("Interrupted"));
		assertEquals(0, counting.progressBar.getValue());
		Ui.click(counting, "Start");
		Ui.click(asking, "Start");
		JOptionPane question = Ui.await(JOptionPane.class);
		Ui.click(question, "Cancel");
		Ui.until(() -> asking.label.getText().equals("Not Confirmed"));
		Ui.until(() -> counting.label.getText().equals("All Done"));
		assertEquals(counting.steps - 1, counting.progressBar.getValue());
		Ui.closeAll();
	}
}
