package sirius.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter for {@link AvsListPanel}; clicks are ignored.
 * 
 * @see AvsListPanel
 */
final class AvsListMouseAdapter extends MouseAdapter
{
  /**
   * Kept for the adapter's lifetime. Clicks never reach the panel.
   */
  private AvsListPanel panel;

  /**
   * @param panel
   */
  AvsListMouseAdapter(AvsListPanel panel)
  {
    this.panel = panel;
  }

  /**
   * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
   */
  @Override
  public final void mouseClicked(MouseEvent e)
  {
  }
}
