/*
 * Every half second while running, writes into the play dialog's info area the TextStream info
 * text followed by PcmmController's GSR text. While paused is set it only sleeps in 500 ms steps.
 * Clearing running ends the thread after the current pass.
 */
package sound;

import pcmm.PcmmController;

import sound.stream.TextStream;

final class InfoUpdateThread extends Thread {
   /**
    * Both flags are volatile, so changes made from other threads are seen by the loop.
    */
   volatile boolean running = false;
   public volatile boolean paused = false;
   private PlayControl control;

   InfoUpdateThread(PlayControl control) {
      super();
      this.control = control;
   }

   @Override
   public final void run() {
      this.running = true;

      while (this.running) {
         while (this.paused) {
            try {
               sleep(500L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         try {
            sleep(500L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         if (this.control.playDialog != null && this.control.stream != null) {
            // control.stream must be a TextStream.
            String info = ((TextStream) this.control.stream).getInfoText() + PcmmController.getGsrText();
            this.control.playDialog.jTextAreaInfo.setText(info);
         }
      }
   }
}
