/*
 * Checked exception raised when a port cannot be found, opened or configured.
 */
package pcmm;

public final class PcmmException
  extends Exception
{
  public PcmmException(String message)
  {
    super(message);
  }
  
  public PcmmException() {}
}
