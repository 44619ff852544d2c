/*
 * A stand-in for the PCMM module that drives the light glasses (a device): it answers on one end
 * of a socat pseudo-terminal pair what the program sends to the other end, and logs on standard
 * output each command it gets, so a run can be checked.
 *
 *   socat pty,raw,echo=0,link=/tmp/pcmm-program pty,raw,echo=0,link=/tmp/pcmm-module &
 *   java stubs/pcmm/PcmmModule.java /tmp/pcmm-module [AD value]
 *
 * Commands: one letter, then each number as decimal digits and LF. "L" with the unlock key is
 * answered 1 (0 for a wrong key), "t" with the clock ticks since "s" (15625 a second), "a" with
 * the AD value, "v" with the version; all answers end with LF. "+" / "-" switch the light on / off
 * at a tick, "i" sets the level, "c" the colour (red, green, blue), "r" resets, "u" / "U" choose
 * RGB / one colour. Lines on standard input: "ad N" sets the AD value, "skip S" moves the clock
 * S seconds on.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

public class PcmmModule {

	static final long RATE = 15625;
	static final byte[] KEY = { 'l', 1, (byte) 241, 'E', 'C' };
	static volatile long start = System.nanoTime();
	static volatile long skip;
	static volatile int ad = 341;
	static InputStream in;
	static OutputStream out;

	public static void main(String[] args) throws Exception {
		if (args.length > 1) {
			ad = Integer.parseInt(args[1]);
		}
		in = new FileInputStream(args[0]);
		out = new FileOutputStream(args[0]);
		Thread knobs = new Thread(PcmmModule::readKnobs);
		knobs.setDaemon(true);
		knobs.start();
		log("ready on " + args[0]);
		int c;
		while ((c = in.read()) != -1) {
			switch (c) {
			case 'L':
				byte[] key = new byte[KEY.length];
				for (int i = 0; i < key.length; i++) {
					key[i] = (byte) in.read();
				}
				boolean ok = Arrays.equals(key, KEY);
				answer(ok ? "1" : "0");
				log("unlock " + ok);
				break;
			case 't':
				long now = ticks();
				answer(now + "\n");
				log("time " + now);
				break;
			case 'a':
				answer(ad + "\n");
				log("ad " + ad);
				break;
			case 'v':
				answer("PCMM1.0\n");
				log("version");
				break;
			case 's':
				start = System.nanoTime();
				log("start");
				break;
			case 'r':
				log("reset");
				break;
			case 'u':
			case 'U':
				log(c == 'u' ? "mode RGB" : "mode one colour");
				break;
			case '+':
			case '-':
				log("switch " + (c == '+' ? 1 : 0) + " at " + number() + " now " + ticks());
				break;
			case 'i':
				log("level " + number());
				break;
			case 'c':
				log("colour " + number() + " " + number() + " " + number());
				break;
			default:
				log("byte " + c);
			}
		}
	}

	static long ticks() {
		return (System.nanoTime() - start) * RATE / 1000000000L + skip;
	}

	static long number() throws IOException {
		long value = 0;
		int c;
		while ((c = in.read()) != '\n' && c != -1) {
			value = value * 10 + c - '0';
		}
		return value;
	}

	static void answer(String text) throws IOException {
		out.write(text.getBytes());
		out.flush();
	}

	static void log(String line) {
		System.out.println(line);
		System.out.flush();
	}

	static void readKnobs() {
		try {
			BufferedReader knobs = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = knobs.readLine()) != null) {
				String[] words = line.trim().split(" +");
				if (words[0].equals("ad")) {
					ad = Integer.parseInt(words[1]);
				} else if (words[0].equals("skip")) {
					skip += Math.round(Double.parseDouble(words[1]) * RATE);
				}
			}
		} catch (Exception e) {
			log("knobs: " + e);
		}
	}
}
