package sound;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.tritonus.share.sampled.AudioFileTypes;
import org.tritonus.share.sampled.Encodings;

import sirius.DataXY;
import sirius.dialog.ProgressDialog;
import sirius.dialog.RecorderDialog;
import sirius.tools.Log;
import sound.stream.WaveStream;

/**
 * What a GenerateMp3Thread writes. The static fields carry its input and output; an instance is
 * the source: the comments, then the programs' sound, as 44.1 kHz 16-bit signed little-endian
 * stereo bytes that move the progress bar and end at once when stopped.
 */
public final class GenerateMp3Stream extends InputStream {
   public static InputStream sourceStream;
   /** Frames (4 bytes each) of sourceStream. */
   public static long frameLength;
   public static String fileName;
   public static JDialog dialog;
   public static AudioFormat.Encoding targetEncoding = Encodings.getEncoding("MPEG1L3");
   public static AudioFileFormat.Type defaultFileType = AudioFileTypes.getType("MP3", "mp3");
   public static AudioFileFormat.Type fileType;
   public static AudioInputStream audioStream;
   public static int bytesWritten;
   /** The program number, written by lame as the mp3's track number; empty for none (-1). */
   public static String trackNumber = "";

   /**
    * Carriers (Hz) of what the file tells the glasses: the light signal (modes 0, 1, 3: during the
    * first half of each beat period after a flash, at the light level; Synchro on both channels,
    * Asynchro on the left then on the right), the shut down signal (one second after the last
    * program of a file with the light signal, left out by noShutDownMp3) and the RGB table (mode 3:
    * one second each of red, green and blue, before the program).
    */
   private static final double LIGHT = 15000, SHUT_DOWN = 16000, RGB[] = {13000, 13500, 14000};

   private final List<Object> parts = new ArrayList<Object>();
   private final JProgressBar bar;
   private final int mode;
   private final double[] frame = new double[2];
   private final byte[] bytes = new byte[4];
   private int pending = 4;
   private int part;
   private int index;
   private long frames;
   private volatile boolean stopped;

   private GenerateMp3Stream(JProgressBar bar, int mode) {
      this.bar = bar;
      this.mode = mode;
   }

   /**
    * Fills the static fields with the programs' file and starts a GenerateMp3Thread on it.
    * Mode 2 only sound; 1 AVS, the sound with the light signal; 3 AVS with the RGB table; 0 the
    * light user session: the light signal alone over the sixth of the program that choice (0-5)
    * picks. Comments (wave files; null: record one) sound first; music mixes the playlist under.
    */
   public static boolean start(List<DataXY> programs, ProgressDialog progressDialog, JProgressBar progressBar,
         int mode, int choice, String name, List comments, boolean music, boolean noShutDown, int programNumber) {
      if (comments == null) {
         comments = new ArrayList<String>();
         if (new RecorderDialog(name + "0.wav").accepted) comments.add(name + "0.wav");
      }
      GenerateMp3Stream stream = new GenerateMp3Stream(progressBar, mode);
      for (Object comment : comments) {
         try {
            stream.parts.add(readWave(new File(comment.toString())));
         } catch (Exception e) {
            Log.logger.log(Level.WARNING, "comment left out: " + comment, e);
         }
      }
      for (int i = 0; mode == 3 && i < RGB.length; i++) stream.parts.add(tone(RGB[i]));
      long length = 0;
      for (DataXY data : programs) {
         Program program = stream.new Program(data, music, mode == 0 ? choice : -1);
         stream.parts.add(program);
         length += program.end - program.start;
      }
      if (mode != 2 && !noShutDown) stream.parts.add(tone(SHUT_DOWN));
      for (Object p : stream.parts) length += p instanceof short[] ? ((short[]) p).length / 2 : 0;
      sourceStream = stream;
      frameLength = length;
      fileName = name;
      dialog = progressDialog;
      trackNumber = programNumber < 0 ? "" : "" + programNumber;
      new GenerateMp3Thread().start();
      return true;
   }

   public static AudioInputStream convert(AudioInputStream stream, AudioFormat.Encoding encoding) {
      return AudioSystem.getAudioInputStream(encoding, stream);
   }

   public static File createFile(String name) {
      return new File(name);
   }

   /** Ends the stream at the next frame. */
   public final void stop() {
      this.stopped = true;
   }

   @Override
   public int read() {
      if (this.pending == 4) {
         if (this.stopped || !nextFrame()) return -1;
         for (int c = 0; c < 2; c++) {
            int s = (int) Math.round(Math.max(-1, Math.min(1, this.frame[c])) * 32767);
            this.bytes[2 * c] = (byte) s;
            this.bytes[2 * c + 1] = (byte) (s >> 8);
         }
         this.pending = 0;
         int percent = (int) (100 * ++this.frames / Math.max(1, frameLength));
         if (percent != this.bar.getValue()) this.bar.setValue(percent);
      }
      return this.bytes[this.pending++] & 255;
   }

   private boolean nextFrame() {
      for (; this.part < this.parts.size(); this.part++, this.index = 0) {
         Object p = this.parts.get(this.part);
         if (p instanceof Program) {
            if (((Program) p).next(this.frame)) return true;
         } else if (this.index < ((short[]) p).length) {
            this.frame[0] = ((short[]) p)[this.index++] / 32768.0;
            this.frame[1] = ((short[]) p)[this.index++] / 32768.0;
            return true;
         }
      }
      return false;
   }

   /** One second of a carrier at a quarter of full scale, as stereo samples. */
   private static short[] tone(double hz) {
      short[] s = new short[2 * WaveStream.RATE];
      for (int i = 0; i < s.length; i++) s[i] = (short) (8192 * Math.sin(2 * Math.PI * hz * (i / 2) / WaveStream.RATE));
      return s;
   }

   /** A wave (or mp3) file as stereo samples at 44.1 kHz. */
   private static short[] readWave(File file) throws Exception {
      AudioInputStream in = AudioSystem.getAudioInputStream(file);
      AudioFormat f = in.getFormat();
      int ch = f.getChannels();
      byte[] b = AudioSystem.getAudioInputStream(new AudioFormat(f.getSampleRate(), 16, ch, true, false), in).readAllBytes();
      double step = f.getSampleRate() / WaveStream.RATE;
      short[] s = new short[2 * (int) (b.length / 2 / ch / step)];
      for (int i = 0; i < s.length; i++) {
         int j = 2 * ((int) (i / 2 * step) * ch + Math.min(i % 2, ch - 1));
         s[i] = (short) ((b[j] & 255) | b[j + 1] << 8);
      }
      return s;
   }

   /** The sound of one program, or of its sixth (0-5) for a light user session. */
   private final class Program {
      private final DataXY data;
      private final WaveStream wave;
      private final long start;
      private final long end;
      private long at;
      private long flash = -1;
      private double half;

      Program(DataXY data, boolean music, int sixth) {
         this.data = data;
         // the file holds the whole program, wherever playing would start
         long position = data.position;
         data.position = 0;
         this.wave = new WaveStream(data, music);
         data.position = position;
         long length = this.wave.getFrameLength();
         this.start = sixth < 0 ? 0 : sixth * length / 6;
         this.end = sixth < 0 ? length : (sixth + 1) * length / 6;
      }

      boolean next(double[] f) {
         do {
            if (this.at >= this.end || !this.wave.next(f)) return false;
            if (this.wave.isFlash()) {
               this.flash = this.at;
               this.half = WaveStream.RATE / 2.0 / this.wave.getFrequency();
            }
         } while (this.at++ < this.start);
         if (mode == 0) f[0] = f[1] = 0;
         long k = this.at - 1 - this.flash;
         if (mode != 2 && this.flash >= 0 && k < 2 * this.half) {
            double a = this.wave.getLight() / 400 * Math.sin(2 * Math.PI * LIGHT * this.at / WaveStream.RATE);
            boolean asynchro = this.data.findSound(1, this.at / (double) WaveStream.RATE) == 1;
            if (k < this.half) {
               f[0] += a;
               if (!asynchro) f[1] += a;
            } else if (asynchro) {
               f[1] += a;
            }
         }
         return true;
      }
   }
}
