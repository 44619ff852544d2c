/*
 * Thread that streams flash timings to the module in step with the shared flash table and keeps
 * the module's clock in line with system time. primeStream sends the start commands and a first
 * batch of flashes. Each pass of run applies any pending level scaling and sends the flashes
 * written since the last pass. It dumps the byte logs every ten seconds. Every 500 ms it reads the
 * last AD reply, corrects the clock from a TIME reply on every second poll, and requests a new AD
 * value. A flash time is delta times the sample plus the pause offset.
 */
package pcmm;

import java.io.IOException;
import java.util.logging.Level;

import sirius.Settings;
import sirius.tools.Log;
import sound.FlashTable;

public final class Waker
  extends Thread
{
  private volatile boolean running = true;
  
  private boolean logging = true;
  /**
   * System time in milliseconds after which the next AD/TIME poll may run; 0 makes the first
   * eligible pass poll.
   */
  private double nextPollTime = 0.0D;
  private boolean synced = false;
  private int pollInterval = 500;
  
  private volatile boolean paused;
  private long pausedAt;
  private int cycleCount;
  /**
   * Seconds of pause, added to every flash time and to the system-side clock.
   */
  private double offset = 0.0D;
  private long nextLogTime = 0L;
  private long logInterval = 10000L;
  
  /**
   * Ring of the last ten device-to-system clock ratios.
   */
  private double[] samples = new double[10];
  private int sampleCount = 0;
  private int sampleIndex = 0;
  
  /**
   * Scale applied to flash times, moved towards driftFactor times the mean ratio.
   */
  private double delta = 1.0D;
  private double driftFactor = 0.9999674D;
  /**
   * Counts of AD replies read without and with an error, logged when the thread ends.
   */
  private int adOk = 0;
  private int adError = 0;
  private double newDelta;
  
  /**
   * Returns false with running false when not connected, so run() makes one pass and stops.
   * Otherwise it makes sure a flash table exists and rewinds it. It sends the polarity command and
   * 's', then the level and up to 45 flashes. Example: delta 1.0, sample 2.5 and offset 0 send
   * switches at 2.5 and 2.51, with the two states swapped when polarity is 1.
   */
  private boolean primeStream()
  {
    int j = 45;
    this.running = false;
    this.offset = 0.0D;
    if (!PcmmController.isConnected()) {
      return false;
    }
    this.running = true;
    this.nextPollTime = 0.0D;
    if (PcmmController.sound == null) {
      Log.logger.log(Level.WARNING, "flashTab == null, Config.isTypeOfGlasses=" + Settings.polarity);
      // an empty table, as PlayStimThread gives when it gets none: no flashes until one is set
      PcmmController.sound = new FlashTable();
    }
    PcmmController.sound.unusedCounter = 0;
    PcmmController.terminal.setPriority(10);
    if (Settings.polarity == 2) {
      PcmmController.terminal.sendCommand('u');
    } else {
      PcmmController.terminal.sendCommand('U');
    }
    PcmmController.terminal.sendCommand('s');
    
    PcmmController.applyLevel();
    // extra counts flashes sent and totalWritten counts flashes written, so the loop stops once it
    // has caught up; unusedCounter walks the samples as a ring.
    for (int i = 0; (i < j) && (PcmmController.sound.extra < PcmmController.sound.totalWritten); i++)
    {
      double d = this.delta * (PcmmController.sound.samples[PcmmController.sound.unusedCounter] + this.offset);
      if (Settings.polarity != 1)
      {
        PcmmController.terminal.sendSwitch(d, false);
        PcmmController.terminal.sendSwitch(d + 0.01D, true);
      }
      else
      {
        PcmmController.terminal.sendSwitch(d, true);
        PcmmController.terminal.sendSwitch(d + 0.01D, false);
      }
      PcmmController.sound.unusedCounter++;
      PcmmController.sound.extra++;
      if (PcmmController.sound.unusedCounter >= PcmmController.sound.samples.length) {
        PcmmController.sound.unusedCounter = 0;
      }
      try
      {
        PcmmController.terminal.device.getOutput().flush();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    this.paused = false;
    return PcmmController.isConnected();
  }
  
  /**
   * Restarts the flashes from the table's first sample with no pause offset and an immediate poll,
   * and resets the terminal, without starting a new thread; it always returns true.
   */
  public final boolean reset()
  {
    this.offset = 0.0D;
    this.nextPollTime = 0.0D;
    PcmmController.sound.unusedCounter = 0;
    PcmmController.terminal.setPriority(10);
    PcmmController.terminal.reset();
    this.paused = false;
    return true;
  }
  
  @Override
  public final void run()
  {
	  Log.logger.log(Level.INFO, "START Waker");
      primeStream();
      double d1 = 0.0D;
      // Ends through shutdown(), or if primeStream() found no connection, after one more pass:
      // it sends the flashes written since the pass before, whose sound is still to play.
      for (boolean last = false; !last; ) {
      last = !this.running;
      // While paused, the loop idles in 10 ms steps; shutdown() also ends the wait.
      if (this.paused) {
        while (this.paused && this.running) {
          try
          {
            sleep(10L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        Log.logger.log(Level.INFO, "waker end start");
      }
      
      if ((PcmmController.enabled) && (PcmmController.isConnected()))
      {
        // The level is stored inverted (1023 - i) for glasses types other than 1. Example: i = 823
        // gives 200, and scale 1.5 gives 300, which is sent back as 723. It is scaled from the
        // slider's level, so that rounding does not add up over the steps of a long ramp.
        if (PcmmController.targetScale != PcmmController.appliedScale)
        {
          int i = PcmmController.level;
          double level;
          if (Settings.polarity != 1) {
            level = 1023 - i;
          } else {
            level = i;
          }
          d1 = level * PcmmController.targetScale;
          if (Settings.polarity != 1) {
            PcmmController.terminal.setLevel((int)(1023.0D - d1));
          } else {
            PcmmController.terminal.setLevel((int)d1);
          }
          PcmmController.terminal.sendLevel();
          PcmmController.appliedScale = PcmmController.targetScale;
        }
        int k = 45;
        for (int j = 0; (j < k) && (PcmmController.sound.extra < PcmmController.sound.totalWritten); j++)
        {
          d1 = this.delta * (PcmmController.sound.samples[PcmmController.sound.unusedCounter] + this.offset);
          if (Settings.polarity != 1)
          {
            PcmmController.terminal.sendSwitch(d1, false);
            PcmmController.terminal.sendSwitch(d1 + 0.01D, true);
          }
          else
          {
            PcmmController.terminal.sendSwitch(d1, true);
            PcmmController.terminal.sendSwitch(d1 + 0.01D, false);
          }
          PcmmController.sound.unusedCounter++;
          PcmmController.sound.extra++;
          if (PcmmController.sound.unusedCounter >= PcmmController.sound.samples.length) {
            PcmmController.sound.unusedCounter = 0;
          }
        }
        // The log and poll steps run only once a flash has been read from the table. The
        // unusedCounter > 0 check also keeps the index unusedCounter - 1, used in the log below,
        // at zero or more.
        if ((this.logging) && (PcmmController.sound.unusedCounter > 0))
        {
          long l1 = System.currentTimeMillis();
          
          if (this.nextLogTime < l1)
          {
            this.nextLogTime = (l1 + this.logInterval);
            
            StringBuffer sbIn = PcmmController.terminal.getReceived();
            StringBuffer sbOut = PcmmController.terminal.getSent();
            Log.logger.log(Level.INFO, "sbIn=" + sbIn + "\nsbOut:" + sbOut);
            // If nothing was received in the last interval, it logs the input state and writes one
            // byte to the module.
            if (sbIn.length() == 0) {
              try
              {
                Log.logger.log(Level.INFO, "isAvalable = " + PcmmController.terminal.device.getInput().available() + ", sbIn.length = " + sbIn.length() + ", iswaiting = " + PcmmController.terminal.device.checkTimeout());
                PcmmController.terminal.device.getOutput().write(53);
              }
              catch (IOException e)
              {
                e.printStackTrace();
                Log.logger.log(Level.WARNING, "isAvalable ERROR");
              }
            }
            sbIn.setLength(0);
            sbOut.setLength(0);
          }
          if (this.nextPollTime < l1)
          {
            this.nextPollTime = (l1 + this.pollInterval);
            // A poll goes ahead only when the previous request is no longer waiting, either
            // answered or timed out.
            if (!PcmmController.terminal.device.checkTimeout())
            {
              this.cycleCount += 1;
              if (PcmmController.terminal.device.getCommand() == Command.AD)
              {
                if (!PcmmController.terminal.device.hasError())
                {
                  Log.logger.log(Level.INFO, "AD receive OK, time = " + PcmmController.terminal.device.getResponseDelay());
                  PcmmController.adRaw = PcmmController.terminal.device.getAdValue();
                  PcmmController.adState = PcmmController.terminal.getAdState();
                  this.adOk += 1;
                  // The formula is resistance = 5 / (1.1 × adRaw / 1023) × 33 − 43. At full scale
                  // (1023) it would give 5 / 1.1 × 33 − 43 = 107, hence the text used for 1023.
                  // Example: adRaw 512 gives 0.5505, and 5 / 0.5505 × 33 − 43 ≈ 256.7 kohm.
                  if (PcmmController.adRaw != 1023)
                  {
                    if (PcmmController.adRaw != 0)
                    {
                      double U_r = 1.1 * (PcmmController.adRaw / 1023.0);
                      double U_1 = 5.0D;
                      double r_1 = 33.0D;
                      PcmmController.resistance = (U_1 / U_r * r_1 - 43.0D);
                    }
                    else
                    {
                      PcmmController.resistance = 0.0D;
                    }
                    PcmmController.gsrText = (PcmmController.resistance + " kohm");
                  }
                  else
                  {
                    PcmmController.gsrText = " <107 kohm";
                  }
                  // Hysteresis: the AD state turns to 1 below 50 and back to 0 above 300, and
                  // readings in between keep it.
                  if ((PcmmController.adRaw < 50) && (PcmmController.terminal.getAdState() == 0)) {
                    PcmmController.terminal.setAdState((short)1);
                  }
                  if ((PcmmController.adRaw > 300) && (PcmmController.terminal.getAdState() == 1)) {
                    PcmmController.terminal.setAdState((short)0);
                  }
                }
                else
                {
                  this.adError += 1;
                }
              }
              int i1 = 50;
              // when no time reply arrives within 50 tries, the correction below is skipped
              timeRequest:
              if (this.cycleCount % 2 == 0) 
              {
            	PcmmController.terminal.requestTime();
                do
                {
                  if (i1-- <= 0) {
                    break timeRequest;
                  }
                  try
                  {
                    sleep(1L);
                  }
                  catch (InterruptedException e)
                  {
                    e.printStackTrace();
                  }
                } while ((PcmmController.terminal.device.checkTimeout()) || (PcmmController.terminal.device.hasError()));
                Log.logger.log(Level.INFO, "TIME receive OK, time = " + PcmmController.terminal.device.getResponseDelay());
                // d2 is device seconds and d1 is system seconds since startTime, with the pauses.
                double d2 = PcmmController.terminal.device.getTime() / SerialTerminal.clockRate;
                d1 = (-PcmmController.startTime + l1) / 1000.0D + this.offset;
                double d3;
                double d4 = d3 = 0.0D;
                double d6 = 0.0D;
                double d7 = 100.0D;
                // Ratios are gathered only once more than 30 s of system time have passed.
                if (d1 > 30.0D)
                {
                  Log.logger.log(Level.INFO, "correcting");
                  // the last ten clock ratios; delta follows their mean once they agree
                  this.samples[(this.sampleIndex++)] = (d2 / d1);
                  if (this.sampleIndex >= 10) {
                    this.sampleIndex = 0;
                  }
                  // sampleCount rises to 10 over the first ten ratios; from the eleventh on, the
                  // ring's minimum, maximum and sum are taken. d7 and d6 start at 100 and 0 so
                  // that the first sample sets both.
                  if (this.sampleCount == 10)
                  {
                    for (int j1 = 0; j1 < this.samples.length; j1++)
                    {
                      if (d7 > this.samples[j1]) {
                        d7 = this.samples[j1];
                      }
                      if (d6 < this.samples[j1]) {
                        d6 = this.samples[j1];
                      }
                      d4 += this.samples[j1];
                    }
                    // delta moves only when the ten ratios lie within 0.00005 of each other, by at
                    // most 0.00001 per correction, and not at all for gaps up to 1e-8. Example:
                    // delta 1.0 with newDelta staying 1.00003 becomes 1.00001, then 1.00002, then
                    // 1.00003.
                    if (d6 - d7 < 0.00005D)
                    {
                      this.newDelta = (this.driftFactor * d4 / 10.0D);
                      if (Math.abs(this.delta - this.newDelta) > 1.0E-08D)
                      {
                        if (Math.abs(this.delta - this.newDelta) > 0.00001D)
                        {
                          if (this.newDelta > this.delta) {
                            this.delta += 0.00001D;
                          } else {
                            this.delta -= 0.00001D;
                          }
                        }
                        else {
                          this.delta = this.newDelta;
                        }
                      }
                    }
                  }
                  else
                  {
                    this.sampleCount += 1;
                  }
                }
                // timeError keeps device seconds minus system seconds for the controller.
                if (Math.abs(PcmmController.timeError = d2 - d1) > 0.05D) {
                  Log.logger.log(Level.INFO, "correct Time:" + d3);
                }
                Log.logger.log(Level.INFO, "\n flash:" + PcmmController.sound.samples[(PcmmController.sound.unusedCounter - 1)] * PcmmController.timeError + " systemTime:" + d1 + " soundTime:" + (PcmmController.sampleCount + PcmmController.frameCount) / 176400.0D + " pcmmTime:" + d2 + " delta:" + this.delta + " newDelta:" + this.newDelta + "\nmin:" + d7 + " max:" + d6 + " nDelta:" + this.sampleCount);
              }
              // i1 stays 50 on odd cycles and is only below 0 when the time wait ran out. In that
              // case no AD request follows.
              if (i1 >= 0)
              {
            	PcmmController.terminal.device.setCommand(Command.AD);
            	PcmmController.terminal.requestAd();
                Log.logger.log(Level.INFO, "send receive AD");
              }
              else
              {
                Log.logger.log(Level.INFO, "Error while receiving time; maxIter" + i1 + ", isReadError = " + PcmmController.terminal.device.hasError());
              }
            }
          }
        }
      }
      // Every pass ends with a 50 ms sleep, which sets the pace of flash sending and of the log
      // and poll checks.
      try
      {
        sleep(50L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    Log.logger.log(Level.INFO, "STOP Waker");
    StringBuffer sbIn = PcmmController.terminal.getReceived();
    StringBuffer sbOut = PcmmController.terminal.getSent();
    // After the loop, the byte logs are dumped and cleared, and pending output is flushed while
    // still connected.
    if ((sbIn.length() > 0) || (sbOut.length() > 0))
    {
      Log.logger.log(Level.INFO, "sbIn=" + sbIn + "\nsbOut:" + sbOut);
      
      sbIn.setLength(0);
      sbOut.setLength(0);
    }
    if ((PcmmController.enabled) && (PcmmController.isConnected()))
    {
      Log.logger.log(Level.INFO, "start pcmm.close");
      try
      {
        PcmmController.terminal.device.getOutput().flush();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      Log.logger.log(Level.INFO, "end pcmm.close");
      
      Log.logger.log(Level.INFO, "PCMM statistics:\nadOK = " + this.adOk + "\n" + "adError = " + this.adError);
    }
    
  }
  
  /**
   * Takes effect at the next pass; running is volatile, so the Waker thread sees the change.
   */
  public final void shutdown()
  {
    this.running = false;
  }
  
  /**
   * The sound stands still while the Waker is paused, but the module clock runs on: the flashes
   * after the pause are sent later by its length (offset, seconds), and startTime, from which the
   * light steps count, moves on by it.
   */
  public final void setPaused(boolean paused)
  {
    long now = System.currentTimeMillis();
    // Only the end of a pause (true to false) adds time. Example: paused at 5000 ms and resumed at
    // 7500 ms adds 2.5 s to offset and 2500 ms to startTime.
    if (this.paused && !paused)
    {
      this.offset += (now - this.pausedAt) / 1000.0D;
      PcmmController.startTime += now - this.pausedAt;
    }
    this.pausedAt = now;
    this.paused = paused;
  }
}
