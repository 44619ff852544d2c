package sirius.dialog;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import sirius.Settings;

/**
 * Shows the progress of a generation, with a button that cancels it.
 */
public class ProgressDialog extends JDialog
{
  public ProgressDialog(Frame owner)
  {
    super(owner, Settings.getTranslator().translate("Generate"));
    getContentPane().add(progressBar);
    getContentPane().add(button);
  }

  public final JProgressBar getProgressBar()
  {
    return progressBar;
  }

  /**
   * @return the cancel button
   */
  public final JButton getButton()
  {
    return button;
  }

  /**
   * Once hidden, the dialog is done for good: it is disposed and not shown again, so a generation
   * that ends before the caller shows the modal dialog does not leave it open, and no window is
   * left to keep the program running. A hide that meets a modal show still starting is repeated by
   * the timer until the show returns. The generating thread that hides it does not wait for the
   * event thread: a dispose it waited for could be dropped there by the timer's, and hang it.
   */
  @Override
  public void setVisible(boolean visible)
  {
    if (!visible)
    {
      done = true;
      SwingUtilities.invokeLater(this::dispose);
    } else if (!done)
    {
      closer.start();
      super.setVisible(true);
      closer.stop();
    }
  }

  private volatile boolean done;

  private final Timer closer = new Timer(100, e -> {
    if (done)
    {
      dispose();
    }
  });

  private final JProgressBar progressBar = new JProgressBar();

  private final JButton button = new JButton(Settings.getTranslator().translate("Cancel"));
}
