/*
 * Talks to the module over a gnu.io serial port: open() configures the port from SerialSettings
 * and registers this object for data-available events. A caller announces each request with
 * setCommand() before writing it through getOutput(), and serialEvent() parses incoming bytes into
 * the field that request fills. Callers poll checkTimeout() until it returns false, then read
 * hasError() and the matching getter. Every byte written and read is logged as decimal codes in
 * sent and received.
 */
package pcmm;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import sirius.tools.Log;

/**
 * The gnu.io twin of SerialPcmm (deviceType 0): one request in flight at a time, its reply parsed
 * by the same rules, and given up after 800 ms.
 */
public final class RxtxPcmm
  implements SerialPortEventListener, PcmmDevice
{
  private SerialSettings settings;
  private SerialPort port;
  private InputStream input;
  private LoggingOutputStream output;
  private StringBuffer received = new StringBuffer();
  private StringBuffer sent = new StringBuffer();
  private StringBuffer version = new StringBuffer(20);
  private boolean open = false;
  /**
   * Set by setCommand on the caller's thread and cleared by the port's event thread or by
   * checkTimeout, so it is volatile for the polling loop to see the change.
   */
  private volatile boolean waiting;
  private Command command;
  private boolean unlocked;
  private boolean failed = false;
  private long time;
  private int adValue;
  private long requestStart;
  private long responseTime;
  
  public RxtxPcmm(SerialSettings settings)
  {
    this.settings = settings;
  }
  
  public final void open()
    throws PcmmException
  {
    try
    {
      // Opens the named port under the owner name RxtxPCMM, waiting up to 10000 ms if another
      // owner holds it; any failure becomes a PcmmException.
      this.port = ((SerialPort)CommPortIdentifier.getPortIdentifier(this.settings.getPortName()).open("RxtxPCMM", 10000));
    }
    catch (Exception e)
    {
      throw new PcmmException(e.getMessage());
    }
    try
    {
      this.port.setSerialPortParams(this.settings.getBaudRate(), this.settings.getDataBits(), this.settings.getStopBits(), this.settings.getParity());
      this.port.setFlowControlMode(this.settings.getFlowControlIn() | this.settings.getFlowControlOut());
      this.output = new LoggingOutputStream(this.port.getOutputStream(), this.sent);
      this.input = this.port.getInputStream();
      this.port.addEventListener(this);
    }
    catch (Exception e)
    {
      // Once the port is open, a setup failure must release it, or later attempts to open the same
      // port would find it still owned.
      this.port.close();
      throw new PcmmException(e.getMessage());
    }
    // Events are enabled only after the streams and the listener are in place, so serialEvent does
    // not run with a null input.
    this.port.notifyOnDataAvailable(true);
    this.open = true;
  }
  
  public final void close()
  {
    this.open = false;
    if (this.port != null)
    {
      this.port.removeEventListener();
      this.port.close();
      this.port = null;
    }
  }
  
  public final boolean isOpen()
  {
    return this.open;
  }
  
  /**
   * Zeroes the field the reply accumulates into and restarts the 800 ms clock.
   */
  public final void setCommand(Command command)
  {
    this.command = command;
    // Only TIME, VERSION and AD build their result piece by piece, so only they are reset;
    // unlocked keeps its last value until an UNLOCK reply arrives.
    switch (command)
    {
    case TIME: 
      this.time = 0L;
      break;
    case VERSION: 
      this.version.setLength(0);
      break;
    case AD: 
      this.adValue = 0;
    }
    this.requestStart = System.currentTimeMillis();
    this.waiting = true;
    this.failed = false;
  }
  
  /**
   * As in SerialPcmm: once 800 ms have passed since setCommand(), it clears waiting and sets
   * failed.
   */
  public final boolean checkTimeout()
  {
    // For example, a request sent at 1000 ms and still unanswered at 1801 ms times out; at exactly
    // 1800 ms it is still waiting.
    if (System.currentTimeMillis() - this.requestStart > 800L)
    {
      Log.logger.log(Level.WARNING, "Error while receiving - " + this.command);
      this.waiting = false;
      this.failed = true;
    }
    return this.waiting;
  }
  
  /**
   * TIME takes every byte but LF as a digit, VERSION ends at LF or 8 characters, the number
   * replies end at the first non-digit, any byte ends UNLOCK (only 49 unlocks) and YESNO. CR and
   * bytes with no request pending are only logged.
   */
  public final void serialEvent(SerialPortEvent event)
  {
    try
    {
      int i;
      // Reads only what is already buffered, so the event thread does not block waiting for more
      // bytes.
      while ((this.input.available() > 0) && ((i = this.input.read()) != -1))
      {
        this.received.append(i + ",");
        // CR is skipped, so replies ending in CR LF parse as if they ended in LF alone.
        if ((i == 13) || (!this.waiting)) {
          continue;
        }
        switch (this.command)
        {
        case TIME: 
          if (i != 10) {
            // Digits are accumulated in decimal: the bytes 49, 50, 10 give 0*10+1 = 1, then 1*10+2
            // = 12, then LF ends the reply with time 12.
            this.time = (this.time * 10L + i - 48L);
          } else {
            replied();
          }
          break;
        case VERSION: 
          if (i != 10) {
            this.version.append((char)i);
          }
          // Eight characters end the reply even without LF; an LF after them then arrives with
          // waiting false and is only logged.
          if ((i == 10) || (this.version.length() >= 8)) {
            replied();
          }
          break;
        case UNLOCK: 
          this.unlocked = (i == 49);
          replied();
          break;
        case YESNO: 
          replied();
          break;
        default: 
          // Any other command waits for its first non-digit byte, and only AD keeps the digits:
          // bytes 51, 55, 10 give adValue 37.
          if ((i < 48) || (i > 57)) {
            replied();
          } else if (this.command == Command.AD) {
            this.adValue = (this.adValue * 10 + (i - 48));
          }
        }
      }
    }
    catch (IOException e)
    {
      // A read error closes the port, so isOpen() returns false afterwards.
      close();
    }
  }
  
  private void replied()
  {
    this.responseTime = System.currentTimeMillis();
    this.waiting = false;
    // Appends the command's name to the received log to mark where each reply ends.
    this.received.append(this.command + ",");
  }
  
  public final boolean hasError()
  {
    return this.failed;
  }
  
  public final Command getCommand()
  {
    return this.command;
  }
  
  public final boolean isUnlocked()
  {
    return this.unlocked;
  }
  
  public final long getTime()
  {
    return this.time;
  }
  
  public final String getVersion()
  {
    return this.version + "";
  }
  
  public final int getAdValue()
  {
    return this.adValue;
  }
  
  public final long getResponseDelay()
  {
    return this.responseTime - this.requestStart;
  }
  
  public final LoggingOutputStream getOutput()
  {
    return this.output;
  }
  
  public final InputStream getInput()
  {
    return this.input;
  }
  
  public final StringBuffer getReceived()
  {
    return this.received;
  }
  
  public final StringBuffer getSent()
  {
    return this.sent;
  }
}
