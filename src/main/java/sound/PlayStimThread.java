/*
 * Streams bytes from an InputStream into a SourceDataLine in 4096-byte chunks while driving the
 * light device through PcmmController's static state. run calls startLine, then loops: it honours
 * pause and suspend requests, fills the buffer, updates the flash table and the StimulusControl
 * scale schedule from elapsed time, and writes to the line. Once the line's free space first drops
 * below threshold, it starts the line, the light waker and the clock. pauseSound, resumeSound,
 * setSuspended and stop flip the flags the loop reads. After the loop it stops the waker, drains
 * and stops the line, and sets finished.
 */
package sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import javax.sound.sampled.SourceDataLine;

import pcmm.PcmmController;

import sirius.tools.Log;

import sound.stream.PcmStream;
import sound.stream.VolumeStream;

public final class PlayStimThread extends Thread {

   public StimulusControl control = null;
   private boolean stopRequested = false;
   private SourceDataLine line;
   /**
    * Starts at 2048 bytes; each startLine call replaces it with a new 4096-byte array.
    */
   private byte[] buffer = new byte[2048];

   /** running the sound on or off */
   public static boolean running = false;
   private boolean playStarted = false;
   private InputStream input;
   
   /** pause the sound playing */
   private volatile boolean paused = false;
   /**
    * Last value returned by input.read(); -1 means the stream has ended and ends the play loop.
    */
   private int lastByte;
   private int bufferPos;
   /**
    * Free space in the line, in bytes, below which playback is started; set to an eighth of the
    * line's buffer on the first startLine call.
    */
   private int threshold;
   private volatile boolean suspended = false;
   private boolean firstStart = true;
   /**
    * Volume ramp state: softVolume steps by volumeStep every 64 bytes read, from or toward
    * targetVolume, and softDone marks the ramp as finished.
    */
   private boolean softOffActive = false;
   private boolean softOnActive = true;
   private double softVolume = 0.0d;
   private boolean softDone = false;
   private double targetVolume;
   private double volumeStep;
   private int stepCounter;
   private long bufferSizeBytes;

   private boolean finished = false;
   
   public final boolean isFinished() {
      return finished;
   }

   /**
    * Takes the stream's current channel-0 volume as target and marks the ramp finished at once,
    * without stepping the volume.
    */
   private void softOn() {
      Log.logger.log(Level.INFO, "SoftOn()");
      targetVolume = ((VolumeStream) input).getVolume(0);
      Log.logger.log(Level.INFO, "softVolume:"+targetVolume);
      softOnActive = false;
      softDone = true;
   }

   private void softOff() {
      Log.logger.log(Level.INFO, "SoftOff()");
      // A fade starts only while softDone is false; it begins at the current channel-0 volume and
      // steps down by a sixteenth of it.
      if (!softDone) {
         softOffActive = true;
         softDone = false;
         targetVolume = ((VolumeStream) input).getVolume(0);
         softVolume = targetVolume;
         volumeStep = targetVolume / 16.0d;
         stepCounter = 0;
      }
   }

   public final boolean isStopped() {
      return stopRequested;
   }

   /**
    * The argument is not used. The play loop ends once softDone and stopRequested are both true; a
    * paused play is released from its pause to end.
    */
   public final void stop(boolean value) {
      Log.logger.log(Level.INFO, "setStop()");
      softOff();
      stopRequested = true;
      paused = false;
   }

   public final boolean isSuspended() {
      return suspended;
   }

   /**
    * Only a real change of state is acted on. Suspending a paused play clears paused so the loop
    * leaves its pause wait; otherwise softOff is called. On resume, startLine runs on the caller's
    * thread before the flag is cleared, so the run loop is still in its suspend wait while the
    * line is set up again.
    */
   public final void setSuspended(boolean suspended) {
      if (this.suspended != suspended) {
         Log.logger.log(Level.INFO, "setSuspended()");
         if (suspended) {
            if (paused) {
               paused = false;
            } else {
               softOff();
            }
         }

         if (!suspended) {
            startLine();
         }

         this.suspended = suspended;
      }
   }

   public PlayStimThread(String name, SourceDataLine soundLine, InputStream inputStream, boolean lightEnabled, FlashTable flashTable, StimulusControl stimulusControl) {
      super(name);
      Log.logger.log(Level.INFO, "PlayStimThread1");
      this.line = soundLine;
      // A null flash table or control is replaced by a new instance. The table goes into the
      // static PcmmController.sound, so the last thread constructed sets the table that all of
      // them use.
      if (flashTable != null) {
          PcmmController.sound = flashTable;
      } else {
          PcmmController.sound = new FlashTable();
      }
      if (stimulusControl != null) {
          control = stimulusControl;
      } else {
          control = new StimulusControl();
      }

      input = inputStream;
      PcmmController.enabled = lightEnabled;
   }

   /** resume the sound playing */
   public final void resumeSound() {
      if (!this.paused) {
         return;
      }

      // The light time request is made before paused is cleared, so it comes before the loop
      // leaves its pause wait.
      PcmmController.requestTimeIfEnabled();
      this.paused = false;
      softOn();
   }

    /** pause the sound playing */
    public final void pauseSound() {
      if (paused) {
         return;
      }

      paused = true;
      softOff();
   }

   /**
    * Replaces line with PlaySound.getLine(), so the line passed to the constructor or setStreams
    * is used only until this call.
    */
   private void startLine() {
      this.buffer = new byte[4096];
      line = PlaySound.getLine();
      Log.logger.log(Level.INFO, "START SOUND LINE " + line);
      // Only the first call flushes the line, waits one second and measures it; for example, a
      // 32768-byte line buffer gives a threshold of 4096 free bytes.
      if (firstStart) {
         PcmmController.releaseWaker();
         firstStart = false;
         threshold = 100;
         line.flush();

         try {
            sleep(1000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         bufferSizeBytes = line.getBufferSize();
         PcmmController.frameCount = line.available();
         Log.logger.log(Level.INFO, "SoundTime[ms]:" + line.available() + " 50%:" + threshold +
         " bufsize:" + bufferSizeBytes + " bufferAvailable:"  + PcmmController.frameCount);
         if (this.line != null) {
            threshold = line.getBufferSize() / 8;
         }
      }

      // The class test is exact, so a subclass of PcmStream is not given the light state.
      if (this.input.getClass().equals(PcmStream.class)) {
         PcmStream pcmStream = (PcmStream) this.input;
         if (PcmmController.enabled && PcmmController.isConnected()) {
            Log.logger.log(Level.INFO, 
            "GenerateBuffer4Pcmm like inputStream detected - ligthGlassesConnected");
            pcmStream.setLightDisconnected(false);
         } else {
            Log.logger.log(Level.INFO, "GenerateBuffer4Pcmm like inputStream detected - ligthGlassesDisconnected");
            pcmStream.setLightDisconnected(true);
         }
      }

      // Clears the fill position, the end marker and the shared sample count, so filling starts
      // again from an empty buffer.
      bufferPos = 0;
      lastByte = 0;
      PcmmController.sampleCount = 0L;
      softOn();
   }

   @Override
   public final void run() {
      running = true;
      startLine();

      // Runs until softDone and stopRequested are both true, or until the input has returned -1.
      while((!softDone || !stopRequested) && lastByte != -1) {
         // Waits for the pause to end. Once fewer than 4096 bytes are queued it stops the line and
         // pauses the light. If the pause ends before that, the line is restarted without having
         // been stopped. Before the play has started there is no light yet, and the line is left
         // for the start below.
         if (softDone && paused) {
            while(paused) {
               try {
                  sleep(10L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               // wait until the line has almost played out its buffer
               if (line.getBufferSize() - line.available() >= 1024 * 4) {
                  continue;
               }

               // The queued byte count (buffer size minus available) has fallen below 4096, so the
               // line is stopped with little left unplayed.
               this.line.stop();
               if (playStarted && PcmmController.enabled && PcmmController.isConnected()) {
                  Log.logger.log(Level.INFO, "LIGHT STOP");
                  PcmmController.setWakerPaused(true);
                  PcmmController.disconnect();
               }
               break;
            }

            // Second wait: holds here until the pause ends, whether or not the line was stopped.
            while(paused) {
               try {
                  sleep(10L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }

            if (playStarted && PcmmController.enabled && PcmmController.isConnected()) {
               Log.logger.log(Level.INFO, "LIGHT START");
               PcmmController.setWakerPaused(false);
               PcmmController.requestTime();
            }

            if (playStarted) {
               line.start();
            }
         }

         // Unlike the pause, the suspend path does not check playStarted, and it clears the static
         // running flag while it waits.
         if (softDone && suspended) {
            synchronized(this) {
               running = false;

               while(suspended) {
                  try {
                     sleep(10L);
                  } catch (InterruptedException e) {
                     Log.logger.log(Level.INFO, "exc - suspend");
                  }

                  if (line.getBufferSize() - line.available() >= 1024 * 4) {
                     continue;
                  }

                  this.line.stop();
                  if (PcmmController.enabled && PcmmController.isConnected()) {
                     Log.logger.log(Level.INFO, "LIGHT STOP");
                     PcmmController.setWakerPaused(true);
                     PcmmController.disconnect();
                  }
                  break;
               }

               while(this.suspended) {
                  try {
                     sleep(10L);
                  } catch (InterruptedException e) {
                     Log.logger.log(Level.INFO, "exc - suspend");
                  }
               }

               // On resume, the flash table and waker are reset and startTime is restarted, so
               // elapsed time (used below) counts from zero again.
               PcmmController.sound.reset();
               if (PcmmController.enabled && PcmmController.isConnected()) {
                  Log.logger.log(Level.INFO, "LIGHT SUPER RESTART");
                  PcmmController.resetWaker();
               }

               PcmmController.startTime = System.currentTimeMillis();
               line.start();
               running = true;
            }
         }

         try {
            // Fills byte by byte from bufferPos; a partial fill keeps its position, and the next
            // pass of the outer loop continues from there.
            while(bufferPos < buffer.length) {
               if (!softOffActive && !softOnActive) {
                  lastByte = input.read();
               } else {
                  if (softOffActive) {
                     // Ends the fade only once softVolume reaches -1, then restores the target
                     // volume. For a 0.8 start the step is 0.05, so 36 steps of 64 bytes (2304
                     // bytes) pass, and the volume is held at 0 once it goes negative.
                     if (!(softVolume > -1.0D)) {
                        softVolume = 0.0D;
                        Log.logger.log(Level.INFO, "isSoftDone=true, softVolume:" + targetVolume);
                        softDone = true;
                        softOffActive = false;
                        ((VolumeStream)input).setVolume(0, targetVolume);
                        // Breaks before reading, leaving the buffer partly filled; the check after
                        // the loop sends control round again to finish filling it.
                        break;
                     }

                     ++stepCounter;
                     if (stepCounter % 64 == 0) {
                        ((VolumeStream)input).setVolume(0, softVolume < 0.0D ? 0.0D : softVolume);
                        softVolume -= volumeStep;
                     }

                     lastByte = input.read();
                  } else {
                     if (!(softVolume < targetVolume)) {
                        Log.logger.log(Level.INFO, "isSoftDone=true, isSoftOn=false");
                        this.softOnActive = false;
                        this.softDone = true;
                        ((VolumeStream)this.input).setVolume(0, targetVolume);
                        break;
                     }

                     ++stepCounter;
                     if (stepCounter % 64 == 0) {
                        softVolume += volumeStep;
                        ((VolumeStream)input).setVolume(0, softVolume < 0.0D ? 0.0D : softVolume);
                     }

                     lastByte = input.read();
                  }
               }

               if (lastByte == -1) {
                  break;
               }

               buffer[bufferPos++] = (byte)lastByte;
               // Counts bytes, not frames.
               ++PcmmController.sampleCount;
            }
         } catch (IOException e) {
            // A read error ends the stream just as -1 does.
            lastByte = -1;
            e.printStackTrace();
         }

         Thread.yield();
         // A partly filled buffer is not written yet; the loop goes round, re-checking pause and
         // suspend, and keeps filling.
         if (bufferPos < buffer.length && lastByte != -1) {
            continue;
         }

         // Runs only after a start time has been set, at play start or after a suspend.
         if (PcmmController.startTime > 0L) {
            long now = System.currentTimeMillis();
            double elapsed = (now - PcmmController.startTime) / 1000.0D;
            // Drops pending flash times below elapsed plus timeError; for example, 2.5 s elapsed
            // with a timeError of 0.1 drops entries below 2.6.
            PcmmController.sound.expire(elapsed + PcmmController.timeError);
            // Moves at most one schedule entry per written buffer: it applies the scale, wraps
            // index to 0 at the end of times, and counts remaining down.
            if (control.remaining > 0 && control.times[control.index] < elapsed) {
               PcmmController.targetScale = control.scales[control.index];
               ++control.index;
               if (control.index >= control.times.length) {
                  control.index = 0;
               }

               --control.remaining;
            }
         }

         // at the end of the stream only whole 4-byte frames are written
         if (lastByte == -1) {
            // For example, 1027 bytes become 1027 / 4 = 256, shifted left by 2 to give 1024; the 3
            // trailing bytes are dropped.
            bufferPos /= 4;
            bufferPos <<= 2;
         }

         if (bufferPos > 0) {
            int bytesWritten;
            // A short write is only logged; bufferPos is reset below, so the unwritten bytes are
            // not retried.
            if (line != null && (bytesWritten = line.write(buffer, 0, bufferPos)) < bufferPos) {
               Log.logger.log(Level.INFO, "PlayStimThread - run bytesWritten != i :" + bytesWritten + " != " + bufferPos);
            }

            bufferPos = 0;
         }

         // Playback waits until the line's free space is below threshold, so data is already
         // queued when the line and light start together.
         if (!playStarted) {
            PcmmController.frameCount = line.available();
            if (line == null || PcmmController.frameCount < threshold) {
               Log.logger.log(Level.INFO, "START PLAY & FLASH");
               long delay = 0L;
               Log.logger.log(Level.INFO, "delay = " + (double)delay);

               playStarted = true;
               if (PcmmController.enabled && PcmmController.isConnected()) {
                  PcmmController.startWaker();
               }

               if (PcmmController.enabled && PcmmController.isConnected()) {
                  Log.logger.log(Level.INFO, "waker.start() - LIGHT START");
                  PcmmController.startWakerThread();
               } else {
                  Log.logger.log(Level.INFO, "Pcmm.isLight=" + PcmmController.enabled + ", Pcmm.isPCMMConnected()" + PcmmController.isConnected());
               }

               if (line != null) {
                  line.start();
                  Log.logger.log(Level.INFO, "LINE START");
               }

               // The clock starts after line.start, which sets the zero point for the flash and
               // scale times above.
               PcmmController.startTime = System.currentTimeMillis();
            }
         }

         Thread.yield();
      }

      running = false;
      Log.logger.log(Level.INFO, "waker stop 1, isSoftDone=" + softDone + " isStop=" + 
       stopRequested + ", actData = " + lastByte);
      if (PcmmController.enabled && PcmmController.isConnected()) {
         PcmmController.stopWaker();
      }

      int count = 0;

      // Waits at most about 3 seconds, 1 ms at a time, while the stream has ended and the shared
      // running flag is set, logging a star every 1000 ms.
      while(lastByte == -1 && running) {
         try {
            sleep(1L);
            ++count;
            if (count % 1000 == 0) {
               Log.logger.log(Level.INFO, "*");
            }

            if (count > 3000) {
               Log.logger.log(Level.WARNING, "count > 3000, actData=" + lastByte + " ,running=" + running);
               break;
            }
         } catch (InterruptedException e) {
            break;
         }
      }

      Log.logger.log(Level.INFO, "Sound stop 1");
      if (line != null) {
         Log.logger.log(Level.INFO, "stop time1");
         long drainStart = System.currentTimeMillis();
         // drain blocks until the queued data has played; the line is stopped one second after
         // that.
         line.drain();
         long drainEnd = System.currentTimeMillis();
         Log.logger.log(Level.INFO, "stop dtime = " + (drainEnd - drainStart));

         try {
            sleep(1000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         line.stop();
      }

      Log.logger.log(Level.INFO, "Sound stop 2");
      // Set here as well, so isStopped reports true when the stream simply ran out.
      stopRequested = true;
      Log.logger.log(Level.INFO, "STOP - PlayStimThread");
      finished = true;
   }

   public static void resetFlash() {
      PcmmController.closeConnection();
   }

   /**
    * run calls startLine, which replaces line with PlaySound.getLine(); input set here is the
    * stream that is then read.
    */
   public final void setStreams(SourceDataLine soundLine, InputStream inputStream) {
      line = soundLine;
      input = inputStream;
   }

 
}
