/*
 * Holds static state shared by the user interface, the SerialTerminal connection and the Waker
 * thread. Calls from the interface are passed to the terminal. Level and parameters are kept here
 * so that startWaker can send them again after a connect. The Waker reads level, targetScale and
 * startTime, and writes back the resistance figures and timeError. startWaker must build the Waker
 * before startWakerThread, setWakerPaused or resetWaker are called.
 */
package pcmm;

import java.util.logging.Level;

import javax.swing.JLabel;

import sirius.tools.Log;
import sound.FlashTable;

public final class PcmmController
{
  /**
   * In kilohms, computed by the Waker from adRaw.
   */
  public static double resistance = 0.0D;
  public static SerialTerminal terminal;
  public static String gsrText;
  private static int paramA;
  private static int paramB;
  private static int paramC;
  private static Waker waker = null;
  public static boolean enabled = true;
  public static FlashTable sound = null;
  /**
   * Whenever targetScale differs from appliedScale, the Waker rescales the level and then copies
   * targetScale into appliedScale.
   */
  public static double targetScale = 1.0D;
  public static double appliedScale = 1.0D;
  public static int adRaw = 0;
  public static short adState = 0;
  public static double timeCorrection;
  /**
   * System time in milliseconds from which the Waker counts seconds; setPaused moves it forward by
   * the length of each pause.
   */
  public static long startTime;
  public static double timeError = 0.0D;
  public static int frameCount;
  public static long sampleCount = 0L;
  
  public static void setTimeCorrection(double correction)
  {
    timeCorrection = correction;
  }
  
  public static boolean isConnected()
  {
    if (terminal == null)
    {
      Log.logger.log(Level.INFO, "pcmm == null");
      return false;
    }
    return terminal.isConnected();
  }
  
  public static String getGsrText()
  {
    if (isConnected())
    {
      terminal.refresh();
      return "\nGSR:" + gsrText;
    }
    return "";
  }
  
  /** The level as the slider set it, unscaled; the Waker scales it by the light curve. */
  static int level;
  public static void setLevel(int level) {
	  PcmmController.level = level;
	  terminal.setLevel(level);
  }
  
  /**
   * If not connected, any earlier terminal is interrupted and replaced by a new one started with
   * the label. If connected, only the label changes and the display is refreshed.
   */
  public static void connect(JLabel label)
  {
    if (!isConnected())
    {
      if (terminal != null) {
        terminal.interrupt();
      }
      terminal = new SerialTerminal(label);
      terminal.start();
    }
    else
    {
      terminal.setLabel(label);
      
      terminal.refresh();
    }
  }
  
  /**
   * The values are kept even when not connected, so that startWaker can send them later.
   */
  public static void setParams(int a, int b, int c)
  {
    paramA = a;
    paramB = b;
    paramC = c;
    if (isConnected()) {
      terminal.setParams(paramA, paramB, paramC);
    }
  }
  
  public static void stopWaker()
  {
    if (waker != null) {
      waker.shutdown();
    }
  }
  
  public static void requestTimeIfEnabled()
  {
    if ((enabled) && 
      (terminal.isConnected())) {
      terminal.requestTime();
    }
  }
  
  /**
   * Dropping the reference makes the next startWaker build a new Waker instead of resetting this
   * one.
   */
  public static void releaseWaker()
  {
    if (waker != null) {
      waker = null;
    }
  }
  
  public static void setWakerPaused(boolean paused)
  {
    waker.setPaused(paused);
  }
  
  public static void disconnect()
  {
    terminal.disconnect();
  }
  
  public static void requestTime()
  {
    terminal.requestTime();
  }
  
  public static void resetWaker()
  {
    waker.reset();
  }
  
  /**
   * When connected, the cached level and parameters are sent first. An existing Waker is reset
   * rather than replaced, and either way it gets thread priority 10, the highest.
   */
  public static void startWaker()
  {
    if (isConnected())
    {
      applyLevel();

      if (isConnected()) {
        terminal.setParams(paramA, paramB, paramC);
      }
    }
    if (waker == null)
    {
      waker = new Waker();
      Log.logger.log(Level.INFO, "new Waker - LIGHT START");
    }
    else
    {
      waker.reset();
      Log.logger.log(Level.INFO, "waker.restart() - LIGHT START");
    }
    waker.setPriority(10);
  }
  
  public static void startWakerThread()
  {
    Log.logger.log(Level.INFO, "waker.start() - LIGHT START");
    waker.start();
  }
  
  public static void closeConnection()
  {
    terminal.sendCommand('r');
    Log.logger.log(Level.INFO, "PCMM CLOSE");
    terminal.close();
  }

public static void applyLevel() {
	terminal.setLevel(level);
}
}
