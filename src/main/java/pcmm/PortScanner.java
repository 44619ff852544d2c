package pcmm;

import gnu.io.CommPortIdentifier;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JLabel;

import sirius.Settings;
import sirius.tools.Log;

/**
 * Finds the module: one PcmmConnector per serial port that gnu.io lists, probed one after another
 * since they share the settings. A connector that finds the module publishes it in device.
 */
public final class PortScanner
{
  public static volatile PcmmDevice device;
  private static volatile boolean connected;
  /** 0 RxtxPcmm over gnu.io, 1 SerialPcmm over javax.comm; "deviceType" in the config. */
  public int deviceType;
  public SerialSettings settings = new SerialSettings();
  public JLabel statusLabel;
  public String portName;
  public List<String> pendingPorts = new Vector<String>();
  public int runningCount = 0;
  
  public PortScanner(JLabel label)
  {
    this.statusLabel = label;
    this.deviceType = Integer.parseInt(Settings.config.getProperty("deviceType", "0"));
  }
  
  public static void setConnected(boolean value)
  {
    connected = value;
  }
  
  /**
   * Only logged: 0 once a port has been opened.
   */
  public final void setStatus(int status)
  {
    Log.logger.log(Level.INFO, "PortScanner status " + status);
  }
  
  /**
   * Waits up to 3 s for each port. An interrupt stops the scan and tells the running connector.
   * @return the device found, or null
   */
  public final PcmmDevice scan()
  {
    setConnected(false);
    device = null;
    Enumeration<?> ports = CommPortIdentifier.getPortIdentifiers();
    while (ports.hasMoreElements() && !connected)
    {
      CommPortIdentifier id = (CommPortIdentifier)ports.nextElement();
      if (id.getPortType() != CommPortIdentifier.PORT_SERIAL) {
        continue;
      }
      PcmmConnector connector = new PcmmConnector(this, id);
      this.pendingPorts.add(id.getName());
      this.runningCount += 1;
      connector.start();
      try
      {
        connector.join(3000L);
      }
      catch (InterruptedException e)
      {
        connector.interrupted = true;
        break;
      }
      connector.interrupted = connector.isAlive();
    }
    return connected ? device : null;
  }
}
