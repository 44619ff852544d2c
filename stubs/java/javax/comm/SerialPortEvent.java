/*
 * A stand-in for javax.comm (the Java Communications API, which no package registry serves): only
 * the members SerialPcmm calls, handed on to gnu.io from nrjavaserial.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject
{
  public SerialPortEvent(SerialPort source)
  {
    super(source);
  }
}
