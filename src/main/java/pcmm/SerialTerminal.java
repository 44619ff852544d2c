package pcmm;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.swing.JLabel;

import sirius.Settings;
import sirius.tools.Log;

/**
 * Finds the module through PortScanner, shows the state on its label and sends the module its
 * commands: one letter, then each number as decimal digits and LF. Times are module clock ticks,
 * counted from the start command.
 */
public final class SerialTerminal
  extends Thread
{
  /** Module clock ticks per second. */
  public static final double clockRate = 15625.0D;
  public volatile PcmmDevice device;
  private JLabel label;
  private String portName;
  private String version = "";
  private int level;
  private short adState = 0;
  
  public SerialTerminal(JLabel label)
  {
    super("SerialTerminal");
    this.label = label;
  }
  
  @Override
  public final void run()
  {
    if (this.label != null) {
      this.label.setText(Settings.getTranslator().getText("SearchingGlasses"));
    }
    PortScanner scanner = new PortScanner(this.label);
    PcmmDevice found = scanner.scan();
    if (found != null)
    {
      this.portName = scanner.portName;
      this.device = found;
      found.setCommand(Command.VERSION);
      sendCommand('v');
      while (found.checkTimeout()) {
        try
        {
          sleep(1L);
        }
        catch (InterruptedException e)
        {
          break;
        }
      }
      this.version = found.getVersion();
      Log.logger.log(Level.INFO, "PCMM version " + this.version);
    }
    refresh();
  }
  
  public final boolean isConnected()
  {
    return (this.device != null) && (this.device.isOpen());
  }
  
  public final void setLabel(JLabel label)
  {
    this.label = label;
  }
  
  public final void refresh()
  {
    if (this.label != null) {
      this.label.setText(isConnected() ? Settings.getTranslator().getText("GlassesConnected") + " " + this.portName + ", " + this.version : Settings.getTranslator().getText("GlassesNotConnected"));
    }
  }
  
  /**
   * 's' starts the module clock at 0 and the flashes, 'r' turns the light off and drops the
   * switches not yet done, 'u' / 'U' choose RGB or one colour.
   */
  public final void sendCommand(char command)
  {
    write(command);
  }
  
  /**
   * Sends the command and its numbers in one piece, so that the threads sending do not mix them.
   */
  private synchronized void write(char command, long... values)
  {
    try
    {
      OutputStream os = this.device.getOutput();
      os.write(command);
      for (long value : values)
      {
        os.write(Long.toString(value).getBytes());
        os.write(10);
      }
      os.flush();
    }
    catch (IOException e)
    {
      Log.logger.log(Level.WARNING, "PCMM write error " + e.getMessage());
    }
  }
  
  /**
   * Switches the light output to the given state at the given time in seconds.
   */
  public final void sendSwitch(double time, boolean state)
  {
    write(state ? '+' : '-', Math.round(time * clockRate));
  }
  
  /**
   * Stores the level (0..1023, as the module takes it) and sends it.
   */
  public final void setLevel(int level)
  {
    this.level = level;
    sendLevel();
  }
  
  public final int getLevel()
  {
    return this.level;
  }
  
  public final void sendLevel()
  {
    write('i', this.level);
  }
  
  /**
   * The colour: red, green and blue in percent.
   */
  public final void setParams(int red, int green, int blue)
  {
    write('c', red, green, blue);
  }
  
  /**
   * The module answers its clock ticks.
   */
  public final void requestTime()
  {
    this.device.setCommand(Command.TIME);
    sendCommand('t');
  }
  
  /**
   * The module answers its AD value; the caller sets the AD command first.
   */
  public final void requestAd()
  {
    sendCommand('a');
  }
  
  public final short getAdState()
  {
    return this.adState;
  }
  
  public final void setAdState(short adState)
  {
    this.adState = adState;
  }
  
  public final StringBuffer getReceived()
  {
    return this.device.getReceived();
  }
  
  public final StringBuffer getSent()
  {
    return this.device.getSent();
  }
  
  /**
   * Light off and the module clock restarted at 0, for flashes counted from a new start.
   */
  public final void reset()
  {
    sendCommand('r');
    sendCommand('s');
  }
  
  /**
   * Light off while paused; the clock runs on, so the flashes go on after the pause.
   */
  public final void disconnect()
  {
    sendCommand('r');
  }
  
  public final void close()
  {
    this.device.close();
    PortScanner.setConnected(false);
    refresh();
  }
}
