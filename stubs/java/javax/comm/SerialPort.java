/*
 * A stand-in for javax.comm (the Java Communications API, which no package registry serves): only
 * the members SerialPcmm calls, handed on to gnu.io from nrjavaserial.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public class SerialPort
{
  private gnu.io.SerialPort port;

  SerialPort(gnu.io.SerialPort port)
  {
    this.port = port;
  }

  public int getBaudRate()
  {
    return this.port.getBaudRate();
  }

  public int getDataBits()
  {
    return this.port.getDataBits();
  }

  public int getStopBits()
  {
    return this.port.getStopBits();
  }

  public int getParity()
  {
    return this.port.getParity();
  }

  public int getFlowControlMode()
  {
    return this.port.getFlowControlMode();
  }

  public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
    throws UnsupportedCommOperationException
  {
    try
    {
      this.port.setSerialPortParams(baudRate, dataBits, stopBits, parity);
    }
    catch (gnu.io.UnsupportedCommOperationException e)
    {
      throw new UnsupportedCommOperationException(e.getMessage());
    }
  }

  public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException
  {
    try
    {
      this.port.setFlowControlMode(flowControl);
    }
    catch (gnu.io.UnsupportedCommOperationException e)
    {
      throw new UnsupportedCommOperationException(e.getMessage());
    }
  }

  public InputStream getInputStream() throws IOException
  {
    return this.port.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException
  {
    return this.port.getOutputStream();
  }

  public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException
  {
    // Each gnu.io event reaches the listener as a bare event of this port with no type or values,
    // unlike javax.comm, whose events carry them.
    this.port.addEventListener(e -> listener.serialEvent(new SerialPortEvent(this)));
  }

  public void notifyOnDataAvailable(boolean enable)
  {
    this.port.notifyOnDataAvailable(enable);
  }

  public void removeEventListener()
  {
    this.port.removeEventListener();
  }

  public void close()
  {
    this.port.close();
  }
}
