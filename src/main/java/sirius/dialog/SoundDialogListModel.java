/*
 * Fixed list model whose items are computed once, at construction, by SoundDialog.translateAll on
 * the options row selected by the owner's index.
 */
package sirius.dialog;

import javax.swing.AbstractListModel;

final class SoundDialogListModel extends AbstractListModel {
    private String items[];
    private SoundDialog owner;

    SoundDialogListModel(SoundDialog owner) {
        this.owner = owner;
        items = SoundDialog.translateAll(SoundDialog.options[owner.index]);
    }

    public final int getSize() {
        return items.length;
    }

    public final Object getElementAt(int i) {
        return items[i];
    }
}
