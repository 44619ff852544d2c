/*
 * Mutable holder of the serial parameters that SerialPcmm.open applies. The no-argument
 * constructor gives an empty port name, 57600 baud, no flow control in either direction, 8 data
 * bits, 1 stop bit and parity 0. The port name is set before each open. When the port refuses new
 * values, open() writes the port's previous baud rate, data bits, stop bits and parity back into
 * these fields.
 */
package pcmm;

public final class SerialSettings
{
  private String portName;
  private int baudRate;
  /**
   * Flow-control bits for each direction; open() ORs them into one mode.
   */
  private int flowControlIn;
  private int flowControlOut;
  private int dataBits;
  private int stopBits;
  private int parity;
  
  public SerialSettings()
  {
    this("", 57600, 0, 0, 8, 1, 0);
  }
  
  private SerialSettings(String portName, int baudRate, int flowIn, int flowOut, int dataBits, int stopBits, int parity)
  {
    this.portName = portName;
    this.baudRate = baudRate;
    this.flowControlIn = flowIn;
    this.flowControlOut = flowOut;
    this.dataBits = dataBits;
    this.stopBits = stopBits;
    this.parity = parity;
  }
  
  public final void setPortName(String portName)
  {
    this.portName = portName;
  }
  
  public final String getPortName()
  {
    return this.portName;
  }
  
  public final void setBaudRate(int baudRate)
  {
    this.baudRate = baudRate;
  }
  
  public final int getBaudRate()
  {
    return this.baudRate;
  }
  
  public final int getFlowControlIn()
  {
    return this.flowControlIn;
  }
  
  public final int getFlowControlOut()
  {
    return this.flowControlOut;
  }
  
  public final void setDataBits(int dataBits)
  {
    this.dataBits = dataBits;
  }
  
  public final int getDataBits()
  {
    return this.dataBits;
  }
  
  public final void setStopBits(int stopBits)
  {
    this.stopBits = stopBits;
  }
  
  public final int getStopBits()
  {
    return this.stopBits;
  }
  
  public final void setParity(int parity)
  {
    this.parity = parity;
  }
  
  public final int getParity()
  {
    return this.parity;
  }
}
