/*
 * Drives the module over a javax.comm serial port. open() configures the port from SerialSettings
 * and registers this object for data events. Each request starts with setCommand, which clears the
 * target value and starts an 800 ms reply clock. serialEvent then parses incoming bytes on the
 * port's event thread until the reply ends and waiting drops. Callers poll checkTimeout until it
 * returns false, then read hasError and the parsed value. Received bytes are logged into received,
 * and the output stream is wrapped together with the sent buffer.
 */
package pcmm;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;
import java.util.logging.Level;

import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

import sirius.tools.Log;

public final class SerialPcmm
  implements CommPortOwnershipListener, SerialPortEventListener,PcmmDevice
{
  private SerialSettings settings;
  private InputStream input;
  private LoggingOutputStream output;
  private StringBuffer received;
  private StringBuffer sent;
  private CommPortIdentifier portId;
  private SerialPort port;
  private boolean open;
  /**
   * True from setCommand until a reply ends or the 800 ms limit passes; bytes are parsed only
   * while it is set.
   */
  private boolean waiting;
  private Command command;
  private boolean unlocked;
  /**
   * Set when a request times out; cleared by the next setCommand.
   */
  private boolean failed = false;
  private long time;
  private StringBuffer version;
  private int onTime;
  private int offTime;
  private int adValue;
  /**
   * Counts the bytes of the current reply, only to warn once it passes 20.
   */
  private int charCount = 0;
  private long requestStart;
  private long responseTime;
  
  public final boolean hasError()
  {
    return this.failed;
  }
  
  /**
   * Both polls and enforces the limit. Once 800 ms have passed since setCommand, it logs the
   * partial value, marks the request failed and stops waiting. Example: called 900 ms after
   * setCommand(AD) with no reply, it returns false and hasError() then returns true.
   */
  public final boolean checkTimeout()
  {
    if (System.currentTimeMillis() - this.requestStart > 800L)
    {
      Log.logger.log(Level.WARNING, "Error while receiving - " + this.command);
      switch (this.command)
      {
      case TIME: 
        Log.logger.log(Level.WARNING, "time = " + this.time);
        break;
      case VERSION: 
        Log.logger.log(Level.WARNING, "version = " + this.version);
        break;
      case ON_TIME: 
        Log.logger.log(Level.WARNING, "ON_TIME = " + this.onTime);
        break;
      case OFF_TIME: 
        Log.logger.log(Level.WARNING, "OFF_TIME = " + this.offTime);
        break;
      case AD: 
        Log.logger.log(Level.WARNING, "ad = " + this.adValue);
        break;
      }
      this.waiting = false;
      this.failed = true;
    }
    return this.waiting;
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
    // Concatenating with an empty string returns the buffer's current text as a String.
    return this.version + "";
  }
  
  /**
   * Only the field that the new command fills is cleared; values left by other commands stay
   * readable.
   */
  public final void setCommand(Command command)
  {
    this.command = command;
    switch (this.command)
    {
    case TIME: 
      this.time = 0L;
      break;
    case VERSION: 
      this.version.setLength(0);
      break;
    case ON_TIME: 
      this.onTime = 0;
      break;
    case OFF_TIME: 
      this.offTime = 0;
      break;
    case AD: 
      this.adValue = 0;
      break;
    }
    this.requestStart = System.currentTimeMillis();
    this.waiting = true;
    this.failed = false;
  }
  
  public SerialPcmm(SerialSettings settings)
  {
    this.settings = settings;
    this.version = new StringBuffer(20);
    this.open = false;
    this.received = new StringBuffer();
    this.sent = new StringBuffer();
  }
  
  public final void open()
    throws PcmmException
  {
    try
    {
      this.portId = CommPortIdentifier.getPortIdentifier(this.settings.getPortName());
    }
    catch (NoSuchPortException e)
    {
      throw new PcmmException(e.getMessage());
    }
    try
    {
      // The owner name gets a random suffix, and 10000 is how many milliseconds open waits for the
      // port to become free.
      this.port = ((SerialPort)this.portId.open("SerialPCMM" + Math.round(Math.random() * 10000.0D), 10000));
    }
    catch (PortInUseException e)
    {
      throw new PcmmException(e.getMessage());
    }
    try
    {
      // The port's current parameters are saved so that, if the new ones are refused, settings are
      // set back to what the port still uses.
      int baudRate = this.port.getBaudRate();
      int dataBits = this.port.getDataBits();
      int stopBits = this.port.getStopBits();
      int parity = this.port.getParity();
      try
      {
          this.port.setSerialPortParams(this.settings.getBaudRate(), this.settings.getDataBits(), this.settings.getStopBits(), this.settings.getParity());
      }
      catch (UnsupportedCommOperationException e)
      {
        this.settings.setBaudRate(baudRate);
        this.settings.setDataBits(dataBits);
        this.settings.setStopBits(stopBits);
        this.settings.setParity(parity);
        throw new PcmmException("Unsupported parameter");
      }
      try
      {
        this.port.setFlowControlMode(this.settings.getFlowControlIn() | this.settings.getFlowControlOut());
      }
      catch (UnsupportedCommOperationException e)
      {
        throw new PcmmException("Unsupported flow control");
      }
    }
    catch (PcmmException e)
    {
      // Any configuration failure closes the port again before rethrowing, so a failed open does
      // not keep the port.
      this.port.close();
      throw e;
    }
    try
    {
      this.output = new LoggingOutputStream(this.port.getOutputStream(), this.sent);
      this.input = this.port.getInputStream();
    }
    catch (IOException e)
    {
      this.port.close();
      throw new PcmmException("Error opening i/o streams");
    }
    try
    {
      this.port.addEventListener(this);
    }
    catch (TooManyListenersException e)
    {
      this.port.close();
      throw new PcmmException("too many listeners added");
    }
    // Without this, the port would not call serialEvent when bytes arrive.
    this.port.notifyOnDataAvailable(true);
    try
    {
        // Once the listener is registered, flow control is set to none (0), replacing the mode
        // taken from settings above; a failure here is only printed.
        this.port.setFlowControlMode(0);
    }
    catch (UnsupportedCommOperationException e)
    {
      e.printStackTrace();
    }
    this.portId.addPortOwnershipListener(this);
    this.open = true;
  }
  
  public final void close()
  {
    // With no port open, only the flags and stream fields are cleared.
    this.open = false;
    if (this.port != null)
    {
      try
      {
        this.output.close();
        this.input.close();
      }
      catch (IOException e)
      {
        Log.logger.log(Level.WARNING, e.getMessage());
      }
      this.portId.removePortOwnershipListener(this);
      if (this.port != null) {
        this.port.removeEventListener();
      }
      this.port.close();
      this.port = null;
    }
    this.input = null;
    this.output = null;
  }
  
  public final boolean isOpen()
  {
    return this.open;
  }
  
  /**
   * Drains every available byte. Each byte is logged to received as its decimal value followed by
   * a comma. Carriage returns (13) are otherwise ignored, and bytes reach a parser only while a
   * request is waiting.
   */
  public final void serialEvent(SerialPortEvent event)
  {
    try
    {
      while (this.input.available() > 0)
      {
        int i;
        try
        {
          if ((i = this.input.read()) == -1) {
            break;
          }
          this.received.append(i + ",");
          if ((i != 13) && (this.waiting)) {
            switch (this.command)
            {
            // TIME builds a decimal number until a line feed (10). Example: bytes 49, 50, 51, 10
            // give 1, then 12, then 123, and the line feed ends the reply with time 123.
            case TIME: 
              if (i != 10)
              {
                this.time = (this.time * 10L + i - 48L);
                this.charCount += 1;
                if (this.charCount > 20) {
                  Log.logger.log(Level.WARNING, "TIME read error");
                }
              }
              else
              {
                this.charCount = 0;
                this.responseTime = System.currentTimeMillis();
                this.waiting = false;
                this.received.append(this.command + ",");
              }
              break;
            // The version text ends at a line feed or as soon as eight characters are stored,
            // whichever comes first.
            case VERSION: 
              if (i != 10)
              {
                this.version.append((char)i);
                if (this.version.length() >= 8)
                {
                  Log.logger.log(Level.INFO, "version length:" + this.version.length());
                  this.responseTime = System.currentTimeMillis();
                  this.waiting = false;
                  this.received.append(this.command + ",");
                }
                this.charCount += 1;
                if (this.charCount > 20) {
                  Log.logger.log(Level.WARNING, "VERSION read error");
                }
              }
              else
              {
                this.charCount = 0;
                Log.logger.log(Level.INFO, "version length:" + this.version.length());
                this.responseTime = System.currentTimeMillis();
                this.waiting = false;
                this.received.append(this.command + ",");
              }
              break;
            // ON_TIME, OFF_TIME and AD end at the first byte outside the digits '0' to '9' (48 to
            // 57), and that byte is not added to the value.
            case ON_TIME: 
              if ((i < 48) || (i > 57))
              {
                this.charCount = 0;
                this.responseTime = System.currentTimeMillis();
                this.waiting = false;
                this.received.append(this.command + ",");
              }
              else
              {
                this.onTime = (this.onTime * 10 + (i - 48));
                this.charCount += 1;
                if (this.charCount > 20) {
                  Log.logger.log(Level.WARNING, "ON_TIME read error");
                }
              }
              break;
            case OFF_TIME: 
              this.charCount += 1;
              if (this.charCount > 20) {
                Log.logger.log(Level.WARNING, "OFF_TIME read error");
              }
              if ((i < 48) || (i > 57))
              {
                this.charCount = 0;
                this.responseTime = System.currentTimeMillis();
                this.waiting = false;
              }
              else
              {
                this.offTime = (this.offTime * 10 + (i - 48));
              }
              break;
            // Example: bytes 53, 49, 50, 10 give 5, then 51, then 512, and the line feed ends the
            // reply with adValue 512.
            case AD: 
              this.charCount += 1;
              if (this.charCount > 20) {
                Log.logger.log(Level.WARNING, "AD read error");
              }
              if ((i < 48) || (i > 57))
              {
                this.charCount = 0;
                this.responseTime = System.currentTimeMillis();
                this.waiting = false;
                this.received.append(this.command + ",");
              }
              else
              {
                this.adValue = (this.adValue * 10 + (i - 48));
              }
              break;
            // UNLOCK ends at its first byte: 49 (the character '1') unlocks the device, and any
            // other byte leaves it locked.
            case UNLOCK: 
              this.responseTime = System.currentTimeMillis();
              if (i == 49)
              {
                this.waiting = false;
                this.unlocked = true;
              }
              else
              {
                this.waiting = false;
                this.unlocked = false;
              }
              this.received.append(this.command + ",");
              break;
            // YESNO ends at any byte, and the byte's value is not kept.
            case YESNO: 
              this.responseTime = System.currentTimeMillis();
              this.waiting = false;
              this.received.append(this.command + ",");
            }
          }
        }
        catch (IOException e)
        {
          // A read failure closes the device and stops handling this event.
          close();
          return;
        }
      }
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Milliseconds from setCommand to the end of the reply. Example: a request at 1000 answered at
   * 1042 gives 42.
   */
  public final long getResponseDelay()
  {
    return this.responseTime - this.requestStart;
  }
  
  public final void ownershipChange(int type)
  {
    // 3 is javax.comm's PORT_OWNERSHIP_REQUESTED; the request is only logged and the port is kept.
    if (type == 3) {
      Log.logger.log(Level.INFO, "sbIn - PORT_OWNERSHIP_REQUESTED");
    }
  }
  
  public final LoggingOutputStream getOutput()
  {
    return this.output;
  }
  
  public final int getAdValue()
  {
    return this.adValue;
  }
  
  public final StringBuffer getReceived()
  {
    return this.received;
  }
  
  public final StringBuffer getSent()
  {
    return this.sent;
  }
  
  public final InputStream getInput()
  {
    return this.input;
  }
}
