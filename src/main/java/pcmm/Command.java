/*
 * Kinds of module request; the current one selects how the device parses incoming replies.
 */
package pcmm;

public enum Command
{
  UNLOCK, YESNO, TIME, VERSION, ON_TIME, OFF_TIME, AD;
}
