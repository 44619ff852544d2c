package sirius;

/**
 * The owner of the program's windows, handed to Settings.setOwner. The editor window is one.
 */
public interface Host {
}
