/*
 * Records time values in two circular arrays: a 100000-slot history of every added time and a
 * 50-slot queue of pending times. add writes each time to both and counts it. expire drops queued
 * times from the head once they fall below a given time. reset rewinds the indexes and counters
 * but leaves the array contents in place.
 */
package sound;

import java.util.logging.Level;

import sirius.tools.Log;

public final class FlashTable {
   private int writeIndex = 0;
   public double[] samples = new double[100000];
   public int totalWritten = 0;
   public int unusedCounter = 0;
   public int extra = 0;
   private int pendingReadIndex = 0;
   private int pendingWriteIndex = 0;
   public int pendingCount = 0;
   /**
    * pendingCount counts the entries between pendingReadIndex and pendingWriteIndex.
    */
   private double[] pendingTimes = new double[50];

   public FlashTable() {
      Log.logger.log(Level.INFO, "FlashTab::FlashTab");
   }

   public final void expire(double time) {
      // Pops from the head only while the oldest pending time is below time, and stops at the
      // first one that is not, so entries behind it stay queued even if they are smaller.
      while (this.pendingCount > 0 && this.pendingTimes[this.pendingReadIndex] < time) {

         --this.pendingCount;
         ++this.pendingReadIndex;
         if (this.pendingReadIndex >= this.pendingTimes.length) {
            this.pendingReadIndex = 0;
         }
      }
   }

   public final void add(double time) {
      this.samples[this.writeIndex++] = time;
      if (this.writeIndex >= this.samples.length) {
         this.writeIndex = 0;
      }

      // totalWritten keeps counting past 100000 even though writeIndex wraps to 0.
      ++this.totalWritten;
      this.pendingTimes[this.pendingWriteIndex++] = time;
      if (this.pendingWriteIndex >= this.pendingTimes.length) {
         this.pendingWriteIndex = 0;
      }

      ++this.pendingCount;
   }

   public final void reset() {
      this.writeIndex = 0;
      this.totalWritten = 0;
      this.extra = 0;
      this.pendingCount = 0;
      this.pendingReadIndex = 0;
      this.pendingWriteIndex = 0;
   }
}
