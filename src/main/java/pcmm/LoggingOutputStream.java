package pcmm;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands each byte on to the port and logs it to sent as a decimal code and a comma, as the
 * devices log each byte they read to received.
 */
public final class LoggingOutputStream extends FilterOutputStream
{
  private StringBuffer sent;
  
  public LoggingOutputStream(OutputStream out, StringBuffer sent)
  {
    super(out);
    this.sent = sent;
  }
  
  @Override
  public final void write(int b)
    throws IOException
  {
    this.out.write(b);
    this.sent.append((b & 0xFF) + ",");
  }
}
