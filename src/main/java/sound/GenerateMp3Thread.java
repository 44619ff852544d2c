/*
 * Encodes the PCM bytes held in GenerateMp3Stream's static sourceStream into the static target
 * encoding and writes them to a file, also reading the file name, type and dialog from that class.
 * If the conversion throws, it writes a WAVE file instead, runs the external lame command on it
 * and then deletes it with rm. When a progress dialog is set, a ProgressButtonListener bound to
 * this thread is added to its button. The dialog is hidden when writing ends or when any step
 * throws.
 */
package sound;

import java.io.File;
import java.util.logging.Level;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.tritonus.share.sampled.AudioFileTypes;
import org.tritonus.share.sampled.Encodings;

import sirius.DialogPlacer;
import sirius.dialog.ProgressDialog;
import sirius.tools.Log;

public final class GenerateMp3Thread extends Thread {
   @Override
   public final void run() {
      try {
         // The source bytes are read as 44100 Hz, 16-bit, 2-channel, signed, little-endian frames.
         AudioFormat format = new AudioFormat(44100.0F, 16, 2, true, false);

         if (GenerateMp3Stream.dialog != null) {
            ((ProgressDialog) GenerateMp3Stream.dialog).getButton().addActionListener(new ProgressButtonListener(this));
         }

         GenerateMp3Stream.fileType = GenerateMp3Stream.defaultFileType;
         // frameLength limits how many frames are read from sourceStream.
         GenerateMp3Stream.audioStream = new AudioInputStream(GenerateMp3Stream.sourceStream, format, GenerateMp3Stream.frameLength);
         boolean wavFallback = false;

         // If convert throws, the assignment does not happen, so the catch still holds the
         // unconverted stream and converts that to signed PCM.
         try {
            GenerateMp3Stream.audioStream = GenerateMp3Stream.convert(GenerateMp3Stream.audioStream, GenerateMp3Stream.targetEncoding);
         } catch (Exception e) {
            // no mp3 encoder available: write a wave file and convert it with lame
            GenerateMp3Stream.audioStream = GenerateMp3Stream.convert(GenerateMp3Stream.audioStream, Encodings.getEncoding("PCM_SIGNED"));
            GenerateMp3Stream.fileType = AudioFileTypes.getType("WAVE", "wav");
            GenerateMp3Stream.fileName = GenerateMp3Stream.fileName + ".wav";
            wavFallback = true;
            Log.logger.log(Level.INFO, "wave crete - call lame");
         }

         File file = GenerateMp3Stream.createFile(GenerateMp3Stream.fileName);
         // bytesWritten keeps the byte count from AudioSystem.write, which is logged at the end.
         GenerateMp3Stream.bytesWritten = AudioSystem.write(GenerateMp3Stream.audioStream, GenerateMp3Stream.fileType, file);
         if (wavFallback) {
            Runtime runtime = Runtime.getRuntime();
            // lastIndexOf(".") strips the extension added above, so lame writes to the earlier
            // name: "song.mp3" became "song.mp3.wav", and lame reads that file and writes
            // "song.mp3".
            DialogPlacer.runCommand(runtime, new String[]{"lame", "--tn", GenerateMp3Stream.trackNumber, GenerateMp3Stream.fileName, GenerateMp3Stream.fileName.substring(0, GenerateMp3Stream.fileName.lastIndexOf("."))});
            // Removes the intermediate WAVE file once lame has been run.
            DialogPlacer.runCommand(runtime, new String[]{"rm", GenerateMp3Stream.fileName});
         }

         if (GenerateMp3Stream.dialog != null) {
            GenerateMp3Stream.dialog.setVisible(false);
         }

         Log.logger.log(Level.INFO, "******* " + GenerateMp3Stream.bytesWritten);
      } catch (Exception e) {
         e.printStackTrace();
         // the generation has ended, so its progress dialog goes too
         if (GenerateMp3Stream.dialog != null) {
            GenerateMp3Stream.dialog.setVisible(false);
         }
      }

   }
}
