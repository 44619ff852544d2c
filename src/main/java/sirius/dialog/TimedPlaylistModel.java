package sirius.dialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import sound.audio.AudioFile;
import sound.audio.AudioFormatException;

/**
 * List model for a playlist whose labels show either file durations or positions.
 */
public final class TimedPlaylistModel extends AbstractListModel {
    /**
     * Files in the playlist
     */
    private List files = null, labels;
    /**
     * Total playlist duration in seconds
     */
    private long totalDuration;
    /**
     * Chooses between a "(m:ss) " duration prefix and a "(i)" position prefix for every label.
     */
    private boolean showDuration;

    {
        // Runs before the constructor, which then overwrites showDuration with its argument.
        showDuration = true;
        labels = new ArrayList();
        totalDuration = 0;
    }

    /**
     * Initialize some fields. Calculate file durations and labels; labels show the durations if <code>showDuration</code> is true,
     * else the positions. Files in the playlist that do not exist or cannot be read are removed.
     *
     * @param files        List of files
     * @param showDuration Whether labels show file durations
     */
    public TimedPlaylistModel(List files, boolean showDuration) {
        this.showDuration = showDuration;
        this.files = files;
        // Removes missing and unreadable files from the caller's own list in place; position
        // prefixes use the index after those removals.
        for (int i = 0; i < this.files.size(); i++)
            if (((File) this.files.get(i)).exists())
                try {
                    AudioFile f = new AudioFile((File) this.files.get(i));
                    final long dur = f.getDuration();
                    totalDuration += dur;
                    labels.add(i, (showDuration ? formatDuration(dur) : "(" + i + ")") + ((File) this.files.get(i)).getName());
                } catch (IOException _ex) {
                    _ex.printStackTrace();
                    this.files.remove(i--);
                } catch (AudioFormatException _ex) {
                    _ex.printStackTrace();
                    this.files.remove(i--);
                }
            else {
                this.files.remove(i);
                // Steps back so the element that shifted into slot i is checked next.
                i--;
            }

    }

    /**
     * Swap elements in positions i and j
     */
    private void swap(int i, int j) {
        // All four values are read before any set, so neither pair is overwritten before it is
        // moved.
        Object o1 = labels.get(i);
        Object o2 = labels.get(j);
        Object o3 = files.get(i);
        Object o4 = files.get(j);
        files.set(j, o3);
        labels.set(j, o1);
        files.set(i, o4);
        labels.set(i, o2);
        // Rebuilds every label so the "(i)" prefixes follow the new order.
        refreshLabels();
    }

    /**
     * Moves element in position i one position up.
     */
    public final void moveUp(int i) {
        // Valid only for i from 1 to size - 1; other indices are ignored.
        if (i > 0 && i < files.size())
            swap(i - 1, i);
    }

    /**
     * Moves element in position i one position down.
     */
    public final void moveDown(int i) {
        // Valid only for i from 0 to size - 2; other indices are ignored.
        if (i >= 0 && i + 1 < files.size())
            swap(i, i + 1);
    }

    /**
     * Calculates the playlist labels after a change.
     */
    private void refreshLabels() {
        // Re-reads every file on each change; a file that fails to read keeps its old label.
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
     * Adds the file f to the list in position i, with the label specified by txt
     */
    public final void addFile(int i, File f, String txt) {
        try {
            AudioFile af = new AudioFile(f);
            final long dur = af.getDuration();
            totalDuration += dur;
            // Label and file go in at the same index so the two lists stay parallel.
            labels.add(i, (showDuration ? formatDuration(dur) : "(" + i + ")") + txt);
            files.add(i, f);
            // Renumbers the entries after i, which all shifted down by one.
            refreshLabels();
        } catch (IOException _ex) {
            _ex.printStackTrace();
        } catch (AudioFormatException _ex) {
            _ex.printStackTrace();
        }
    }

    /**
     * Calculates a duration string with seconds
     */
    static String formatDuration(final long dur) {
        // Treats dur as seconds and pads seconds to two digits: 125 gives "(2:05) ", 70 gives
        // "(1:10) ".
        final String sec = (dur % 60 > 9 ? "" + dur % 60 : "0" + dur % 60);
        return "(" + dur / 60 + ":" + sec + ") ";
    }

    /**
     * Removes the element in position i from the playlist, and substracts its duration to the total playlist duration
     */
    public final void remove(int i) {
        if (i >= 0 && i < files.size()) {
            // If reading the file fails, the total stays unchanged but the entry is still removed.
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
            // Renumbers the entries after i, which all shifted up by one.
            refreshLabels();
        }
    }

    public final int getSize() {
        return labels.size();
    }

    public final String[] getLabels() {
        // Returns a new array, so changes to it leave the model untouched.
        String[] o = new String[labels.size()];
        for (int i = 0; i < o.length; i++)
            o[i] = (String) labels.get(i);
        return o;
    }

    /**
     * Returns the label of the playlist element that is in position i
     */
    public final Object getElementAt(int i) {
        return labels.get(i);
    }

    /**
     * Returns the playlist total duration
     */
    public final long getTotalDuration() {
        return totalDuration;
    }
}
