/*
 * Plays a fixed tone on a new 8-bit, mono, signed line at 44.1 kHz. It opens the line into the
 * static Tone.line, generates 1000 seconds of a 200 Hz sine with an amplitude of 20, and writes it
 * in 441-byte chunks through tone.buffer. It then drains, stops and closes the line. If no line
 * can be opened, it returns without playing.
 */
package sound;

import java.util.logging.Level;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;

import sirius.tools.Log;

/** creates a sound tone
 *
 */
final class ToneThread extends Thread {
   /**
    * Fill position in tone.buffer; a chunk is written and the position reset each time it reaches
    * the buffer length.
    */
   private int position = 0;
   private Tone tone;

   ToneThread(Tone tone) {
      super();
      this.tone = tone;
   }

   @Override
   public final void run() {
      float sampleRate = 44100.0F;
      // 44100 × 0.01 gives 441 bytes, which is 10 ms of 8-bit mono audio.
      this.tone.buffer = new byte[(int) (sampleRate * 0.01D)];
      AudioFormat format = new AudioFormat(sampleRate, 8, 1, true, false);

      try {
         Tone.line = AudioSystem.getSourceDataLine(format);
         Tone.line.open(format);
      } catch (LineUnavailableException e) {
         e.printStackTrace();
         // no line, no tone
         return;
      }

      Tone.line.start();
      Log.logger.log(Level.INFO, "Start");
      Log.logger.log(Level.INFO, Tone.line.available() + ",");
      Log.logger.log(Level.INFO, Tone.line.getBufferSize() + "[buf],");

      // 1000 × 44100 gives 44,100,000 samples, or 1000 seconds.
      for (int sample = 0; sample < 1000 * sampleRate; ++sample) {
         if (sample % 1000 == 0) {
            // Every 1000 samples it waits until at least 10000 bytes are free, so the writes that
            // follow have room in the line.
            while (Tone.line.available() < 10000) {
               try {
                  sleep(1L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }

         // sample / 220.5 counts whole cycles, so one period lasts 220.5 samples, which is 200 Hz;
         // the amplitude of 20 uses a small part of the signed byte range.
         this.tone.buffer[this.position++] = (byte) (Math.sin(sample / (sampleRate / 200) * 2.0D * Math.PI) * 20);
         if (this.position >= this.tone.buffer.length) {
            Tone.line.write(this.tone.buffer, 0, this.tone.buffer.length);
            this.position = 0;
         }

         if (sample % 10000 == 10) {
            Log.logger.log(Level.INFO, Tone.line.available() + ",");
            Log.logger.log(Level.INFO, Tone.line.getBufferSize() + "[buf],");
         }
      }

      Tone.line.drain();
      Tone.line.stop();
      Tone.line.close();
   }
}
