package sound;

import org.junit.Test;

/** PlayControl.main plays its test program, a file in the working folder under the name it uses. */
public class PlayControlMainTest extends PlayUi {

	@Test
	public void mainPlaysItsTestProgram() throws Exception {
		program("C:\\Documents and Settings\\user\\Dokumenty\\test.avs", PROGRAM);
		open(() -> PlayControl.main(new String[0]));
		playMoves();
		stop();
		click(d.jButtonExit);
	}
}
