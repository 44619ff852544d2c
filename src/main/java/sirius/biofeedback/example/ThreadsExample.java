package sirius.biofeedback.example;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** 
 * This example shows how to create and manage a handoff to a long
 * running task from the AWT Event Dispatching thread.
 * <ul>
 * <li>Constructs a <code>BackgroundTask</code> and starts its thread from
 *  the EDT, 
 * <li>Periodically runs a small amount of code within the EDT 
 *  from a background thread, 
 * <li>Disables GUI functionality while working in the background but
 *  otherwise keeping the GUI vigorous.
 * <li>Shows how to "cancel" a thread.
 * </ul>
 */

public class ThreadsExample {
	
  public static void main(String[] args) {
    // The look and feel is set before any component is created, so every component uses it; if it
    // cannot be set, the program exits with status 1.
    String lf = UIManager.getCrossPlatformLookAndFeelClassName();
    try {
      UIManager.setLookAndFeel(lf);
    } catch (Exception exception) {
      exception.printStackTrace();
      System.exit(1);
    }
    JFrame frame = new JFrame("Worker Thread Examples");

    frame.addWindowListener(new ExitOnCloseAdapter());

    Container content = frame.getContentPane();

    WorkerPanel workerPanel = new WorkerPanel();
    // One row and any number of columns, so the two panels sit side by side at equal width.
    content.setLayout(new GridLayout(1, 0));
    content.add(workerPanel);
		
    content.add(new ConfirmingWorker());

    // size 'frame' to hold these two components and show it	
    frame.pack();
    frame.show();

    // ask for focus for the panel's focus component
    SwingUtilities.invokeLater(new FocusRequester(workerPanel));
  }
}
