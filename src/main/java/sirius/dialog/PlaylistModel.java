/*
 * Swing list model for a playlist that keeps two parallel lists, the audio files and their display
 * labels, plus a running total of durations read through AudioFile. The constructor prunes the
 * given list and builds the labels. moveUp, moveDown, addFile and remove edit both lists at the
 * same index, and then refreshLabels rewrites every label from its file.
 */
package sirius.dialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import sound.audio.AudioFile;
import sound.audio.AudioFormatException;

public final class PlaylistModel extends AbstractListModel {
    /**
     * files and labels stay the same length, and index i of one matches index i of the other;
     * files is the caller's list, not a copy.
     */
    private List files = null, labels;
    /**
     * Sum of per-file durations: added when a file is read or added, subtracted on remove.
     */
    private long totalDuration;
    private boolean showDuration;
    {
        labels = new ArrayList();
        totalDuration = 0;
        showDuration = true;
    }

    public PlaylistModel(List files, boolean isTimer) {
        showDuration = true;
        this.files = files;
        // Removes missing and unreadable files from the caller's own list in place, so the caller
        // sees the shortened list.
        for (int i = 0; i < this.files.size(); i++)
            if (((File) this.files.get(i)).exists())
                try {
                    AudioFile f = new AudioFile((File) this.files.get(i));
                    final long dur = f.getDuration();
                    totalDuration += dur;
                    // Inserted at i, which equals the current labels size, since every earlier file
                    // was read or removed.
                    labels.add(i, formatDuration(dur) + ((File) this.files.get(i)).getName());
                } catch (IOException _ex) {
                    _ex.printStackTrace();
                    // The post-decrement removes index i and steps back, so the next pass revisits
                    // i, which now holds the following file.
                    this.files.remove(i--);
                } catch (AudioFormatException _ex) {
                    _ex.printStackTrace();
                    this.files.remove(i--);
                }
            else {
                this.files.remove(i);
                i--;
            }

    }

    /**
     * Swaps the entries at i and j in both lists, then refreshLabels recomputes every label from
     * its file.
     */
    private void swap(int i, int j) {
        Object o1 = labels.get(i);
        Object o2 = labels.get(j);
        Object o3 = files.get(i);
        Object o4 = files.get(j);
        files.set(j, o3);
        labels.set(j, o1);
        files.set(i, o4);
        labels.set(i, o2);
        refreshLabels();
    }

    public final void moveUp(int i) {
        // Needs an entry above i, so i = 0 or an out-of-range i does nothing.
        if (i > 0 && i < files.size())
            swap(i - 1, i);
    }

    public final void moveDown(int i) {
        // Needs an entry below i, so the last index or an out-of-range i does nothing.
        if (i >= 0 && i + 1 < files.size())
            swap(i, i + 1);
    }

    /**
     * Reopens each file to read its duration, and a file that fails keeps its old label. With
     * showDuration false, the prefix is the current position, for example "(2)" at index 2.
     */
    private void refreshLabels() {
        for (int i = 0; i < files.size(); i++)
            try {
                AudioFile af = new AudioFile((File) files.get(i));
                final long dur = af.getDuration();
                labels.set(i, (showDuration ? formatDuration(dur) : "(" + i + ")") + ((File) files.get(i)).getName());
            } catch (IOException _ex) {
                _ex.printStackTrace();
            } catch (AudioFormatException _ex) {
                _ex.printStackTrace();
            }

    }

    /**
     * The label and the file go in at the same index only if the duration reads; on failure
     * neither list changes. refreshLabels then replaces the txt suffix with the file name.
     */
    public final void addFile(int i, File f, String txt) {
        try {
            AudioFile af = new AudioFile(f);
            final long dur = af.getDuration();
            totalDuration += dur;
            labels.add(i, (showDuration ? formatDuration(dur) : "(" + i + ")") + txt);
            files.add(i, f);
            refreshLabels();
        } catch (IOException _ex) {
            _ex.printStackTrace();
        } catch (AudioFormatException _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Treats dur as seconds: 125 gives "(2:05) ", since 125 / 60 = 2 and 125 % 60 = 5 is padded to
     * "05".
     */
    private static String formatDuration(final long dur) {
        final String sec = (dur % 60 > 9 ? "" + dur % 60 : "0" + dur % 60);
        return "(" + dur / 60 + ":" + sec + ") ";
    }

    /**
     * Both entries are removed even if reading the duration fails, and in that case totalDuration
     * is left unchanged.
     */
    public final void remove(int i) {
        if (i >= 0 && i < files.size()) {
            try {
                AudioFile af = new AudioFile((File) files.get(i));
                long dur = af.getDuration();
                totalDuration -= dur;
            } catch (IOException _ex) {
                _ex.printStackTrace();
            } catch (AudioFormatException _ex) {
                _ex.printStackTrace();
            }
            files.remove(i);
            labels.remove(i);
            refreshLabels();
        }
    }

    public final int getSize() {
        // Labels and files always change together, so either size serves.
        return labels.size();
    }

    public final Object getElementAt(int i) {
        return labels.get(i);
    }

    public final long getTotalDuration() {
        return totalDuration;
    }
}
