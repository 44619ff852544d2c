/*
 * Probes one serial port for the module on its own thread. It opens a device of the type the
 * owning PortScanner selects and writes a fixed byte sequence that asks the module to unlock. It
 * then polls the device until the reply is parsed or the wait runs out. On an unlocked reply it
 * publishes the device through PortScanner's static fields; otherwise it closes the port. It
 * always ends by dropping the port from the owner's pending set and lowering the owner's running
 * count.
 */
package pcmm;

import gnu.io.CommPortIdentifier;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import sirius.tools.Log;

public final class PcmmConnector extends Thread
{
  public CommPortIdentifier portId;
  private PcmmDevice device;
  public boolean interrupted = false;
  private PortScanner owner;
  
  /**
   * A deviceType of 0 picks RxtxPcmm and any other value picks SerialPcmm. Both get the owner's
   * settings object, so the port name that run() writes into it is the one open() reads.
   */
  public PcmmConnector(PortScanner owner,CommPortIdentifier portId)
  {
    this.owner = owner;
    this.portId = portId;
    if(owner.deviceType == 0)
    	this.device = new RxtxPcmm(owner.settings);
    else
    	this.device = new SerialPcmm(owner.settings);
  }
  
  @Override
  public final void run()
  {
    Log.logger.log(Level.INFO, this.portId.getName() + ",");
    try
    {
      owner.settings.setPortName(this.portId.getName());
      this.device.open();
      owner.setStatus(0);
      owner.portName = this.portId.getName();
      if (this.owner.statusLabel != null) {
        this.owner.statusLabel.setText(this.owner.portName);
      }
      long l2 = 32589123L;
      try
      {
        OutputStream os = this.device.getOutput();
        os.write(76);
        // Set after the first byte so that the reply goes to the UNLOCK parser and the device's
        // 800 ms reply clock starts here.
        this.device.setCommand(Command.UNLOCK);
        os.write(108);
        
        os.write(1);
        short s = 497;
        // OutputStream.write(int) sends only the low eight bits of its argument, here and in the
        // shifted value below.
        os.write(s);
        os.write((int)(l2 >> 8));
        os.write(67);
        int k = 300;
        // Polls about once a millisecond. If 300 polls pass with the reply still awaited, k ends
        // at -1 and the module counts as not found.
        while ((this.device.checkTimeout()) && (k-- > 0)) {
          try
          {
            sleep(1L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
            break;
          }
        }
        if ((k > 0) && (this.device.isUnlocked()))
        {
          Log.logger.log(Level.INFO, "PCMM found");
          if (!this.interrupted)
          {
            PortScanner.setConnected(true);
            PortScanner.device = this.device;
            os.write(54);
            Log.logger.log(Level.INFO, "Modul PCMM pripojen na " + this.portId.getName());
          }
          else
          {
            Log.logger.log(Level.INFO, "interupted! " + this.portId.getName());
            this.device.close();
          }
        }
        else
        {
          Log.logger.log(Level.INFO, "PCMM not found");
          this.device.close();
        }
      }
      catch (IOException e)
      {
        Log.logger.log(Level.INFO, "er1");
        e.printStackTrace();
        // The port is given back, unless the module was already found on it.
        if (PortScanner.device != this.device) {
          this.device.close();
        }
      }
    }
    catch (PcmmException e)
    {
      Log.logger.log(Level.INFO, "er2");
      e.printStackTrace();
    }
    this.owner.pendingPorts.remove(this.portId.getName());
    owner.runningCount -= 1;
  }
}
