/*
 * Contract for one serial link to the module: its streams, one pending request set by setCommand
 * and polled through checkTimeout and hasError, the parsed reply values, and logs of bytes.
 */
package pcmm;

import java.io.InputStream;

public interface PcmmDevice
{
	public LoggingOutputStream getOutput();
	public InputStream getInput();
	public boolean checkTimeout();
	public boolean hasError();
	public void close();
    public void setCommand(Command command);
    public Command getCommand();
    public long getTime();
    public void open() throws PcmmException;
    public boolean isUnlocked();
	public boolean isOpen();
	public int getAdValue();
	public String getVersion();
	public StringBuffer getReceived();
	public StringBuffer getSent();
	public long getResponseDelay();
}
