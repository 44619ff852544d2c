/*
 * A stand-in for javax.comm (the Java Communications API, which no package registry serves): only
 * the members SerialPcmm calls, handed on to gnu.io from nrjavaserial.
 */
package javax.comm;

public class PortInUseException extends Exception
{
  public PortInUseException(String message)
  {
    super(message);
  }
}
