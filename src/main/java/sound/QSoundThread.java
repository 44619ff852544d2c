/*
 * Synthesizes a stereo tone into a SourceDataLine until stopped is set. On each pass, while
 * holding the QSound's lock, it fills 4096 bytes (1024 frames) with the waveform at the selected
 * base frequency times a factor, multiplied by a 5 Hz modulation, then writes them and yields.
 * Both channels get the same value. When stopped, it drains and stops the line.
 */
package sound;

import java.util.logging.Level;

import javax.sound.sampled.SourceDataLine;

import sirius.tools.Log;

public final class QSoundThread extends Thread {
   private QSound source = null;
   public boolean stopped = false;
   private SourceDataLine line;
   private byte[] buffer = new byte[4096];

   public QSoundThread(String name, QSound source, SourceDataLine line) {
      super(name);
      this.source = source;
      this.line = line;
   }

   @Override
   public final void run() {
      int length = 0;
      double time = 0.0D;
      double modulationFrequency = 5.0D;
      int sampleIndex = 0;
      Log.logger.log(Level.INFO, "START SOUND LINE (s = stop, r,l = select channel)");

      while (!this.stopped && length != -1) {
         synchronized (this.source) {
            length = this.buffer.length;
            // The frequency is read again on each pass, so a change on the QSound is heard within
            // one buffer: 1024 frames / 44100 is about 23 ms.
            double frequency = QSound.baseFrequencies[this.source.getFrequencyIndex()] * this.source.getFrequencyFactor();

            // sampleIndex keeps counting across passes, so the phase runs on without a jump
            // between buffers.
            for (int frame = 0; frame < this.buffer.length / 4; ++frame) {
               time = sampleIndex++ / 44100.0D;
               double left = 32768.0D * PlaySound.waveform(time * 2 * Math.PI * frequency) * this.source.modulation(time * 2 * Math.PI * modulationFrequency);
               double right = 32768.0D * PlaySound.waveform(time * 2 * Math.PI * frequency) * this.source.modulation(time * 2 * Math.PI * modulationFrequency);
               // the shift rounds down, so a negative sample keeps its two's complement bytes
               byte leftHigh = (byte) ((int) left >> 8);
               byte leftLow = (byte) ((int) left);
               byte rightHigh = (byte) ((int) right >> 8);
               byte rightLow = (byte) ((int) right);
               // 16-bit little-endian stereo frame
               this.buffer[frame * 4] = leftLow;
               this.buffer[frame * 4 + 1] = leftHigh;
               this.buffer[frame * 4 + 2] = rightLow;
               this.buffer[frame * 4 + 3] = rightHigh;
            }
         }

         if (length != -1) {
            this.line.write(this.buffer, 0, length);
         }

         Thread.yield();
      }

      // drain lets the queued frames play out before the line is stopped.
      this.line.drain();
      this.line.stop();
   }
}
