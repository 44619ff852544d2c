package sirius.biofeedback.example;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A titled panel with a progress bar, Start and Stop buttons and a label for the result; Start
 * runs compute() in a background task, Stop cancels it.
 */
class WorkerPanel extends JPanel {

  /** Number of steps that compute() counts. */
  int steps = 10;

  final JProgressBar progressBar = new JProgressBar(0, steps);

  final JButton startButton = new JButton("Start");

  final JButton stopButton = new JButton("Stop");

  final JLabel label = new JLabel(" ");

  /** The task of the last Start, null before it. */
  BackgroundTask worker;

  WorkerPanel() { this("Example 1"); }

  WorkerPanel(String title) {
    super(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(title));
    JPanel buttons = new JPanel();
    buttons.add(startButton);
    buttons.add(stopButton);
    stopButton.setEnabled(false);
    startButton.addActionListener(new StartListener(this));
    stopButton.addActionListener(new StopListener(this));
    add(progressBar, BorderLayout.NORTH);
    add(buttons, BorderLayout.CENTER);
    add(label, BorderLayout.SOUTH);
  }

  /**
   * Runs on the worker thread: counts the steps, half a second each, and resets the progress
   * when interrupted.
   */
  Object compute() {
    try {
      for(int i = 0; i < steps; i++) {
        setProgress(i);
        if (Thread.interrupted()) throw new InterruptedException();
        Thread.sleep(500);
      }
      return "All Done";
    } catch(InterruptedException interruption) {
      setProgress(0);
      return "Interrupted";
    }
  }

  /** Called from the worker thread; the bar is set on the event dispatch thread. */
  final void setProgress(int value) {
    SwingUtilities.invokeLater(new ProgressUpdater(this, value));
  }

  final Component getFocusComponent() {
    return startButton;
  }
}
