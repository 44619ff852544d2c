/*
 * A stand-in for javax.comm (the Java Communications API, which no package registry serves): only
 * the members SerialPcmm calls, handed on to gnu.io from nrjavaserial.
 */
package javax.comm;

public class CommPortIdentifier
{
  private gnu.io.CommPortIdentifier id;
  private gnu.io.CommPortOwnershipListener ownershipListener;

  private CommPortIdentifier(gnu.io.CommPortIdentifier id)
  {
    this.id = id;
  }

  public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException
  {
    try
    {
      return new CommPortIdentifier(gnu.io.CommPortIdentifier.getPortIdentifier(name));
    }
    catch (gnu.io.NoSuchPortException e)
    {
      throw new NoSuchPortException(e.getMessage());
    }
  }

  public SerialPort open(String owner, int timeout) throws PortInUseException
  {
    try
    {
      return new SerialPort((gnu.io.SerialPort) this.id.open(owner, timeout));
    }
    catch (gnu.io.PortInUseException e)
    {
      throw new PortInUseException(e.getMessage());
    }
  }

  public void addPortOwnershipListener(CommPortOwnershipListener listener)
  {
    this.ownershipListener = listener::ownershipChange;
    this.id.addPortOwnershipListener(this.ownershipListener);
  }

  public void removePortOwnershipListener(CommPortOwnershipListener listener)
  {
    // The argument is ignored: the wrapper of the last added listener is removed, unlike
    // javax.comm, which removes the one given.
    this.id.removePortOwnershipListener(this.ownershipListener);
  }
}
