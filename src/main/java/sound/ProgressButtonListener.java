package sound;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import sirius.tools.Log;

/**
 * Cancels a generation: its source stream ends at once, so the thread writes what it has and
 * hides the progress dialog.
 */
public final class ProgressButtonListener implements ActionListener {
   private final GenerateMp3Thread thread;

   public ProgressButtonListener(GenerateMp3Thread thread) {
      this.thread = thread;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      Log.logger.log(Level.INFO, "generation cancelled: " + this.thread.getName());
      ((GenerateMp3Stream) GenerateMp3Stream.sourceStream).stop();
   }
}
