/*
 * Exercises the interactive command loop of PttTest.main end to end by feeding scripted input
 * lines and checking the printed text. Every test goes through type, which queues the lines plus a
 * final exit, swaps System.in and System.out, runs main, then restores both streams. The
 * properties set before each test supply the device name, firmware number and clamp voltages that
 * the expected output echoes. Tests that call init also call deinit so later tests start
 * uninitialized.
 */
package com.torvatec.ptt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives PttTest.main as a user does, one typed line per read, against the driver stand-in in
 * stubs/ptdj. The stand-in's init state lasts for the whole JVM, so each test ends de-initialized.
 */
class PttTestTest {

	/**
	 * Runs before every test, so a property cleared by one test is back for the next; the values
	 * reappear in output, e.g. 12500 as "12500 mV" and 10203 as version 1.2.3.
	 */
	@BeforeEach
	void simulatedDevice() {
		System.setProperty("ptt.device.name", "PTT-SIM");
		System.setProperty("ptt.firmware", "10203");
		System.setProperty("ptt.clamp15", "12500");
		System.setProperty("ptt.clamp30", "12300");
	}

	/** Types the lines, then exit, and returns what the program printed. */
	private static String type(String... lines) {
		// A separate stream per line makes each bulk read return at most one line, because
		// SequenceInputStream never reads across two streams in one call.
		List<InputStream> reads = new ArrayList<>();
		for (String line : lines) {
			reads.add(new ByteArrayInputStream((line + System.lineSeparator()).getBytes()));
		}
		// Appended so the command loop ends after the scripted lines.
		reads.add(new ByteArrayInputStream(("exit" + System.lineSeparator()).getBytes()));
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new SequenceInputStream(Collections.enumeration(reads)));
			System.setOut(new PrintStream(printed, true));
			PttTest.main(new String[0]);
		} finally {
			// Restored in finally so an exception from main cannot leave later tests on the
			// captured streams.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Builds the expected block, e.g. result("getDeviceName()", "Device Name: PTT-SIM") gives the
	 * indented call name, a blank line, "Result:" and the indented value.
	 */
	private static String result(String function, String result) {
		return String.format("  %s%n%nResult:%n  %s%n", function, result);
	}

	@Test
	void helpPrintsTheCommands() {
		// Keeps only text after the first prompt, so the check sees what help printed; limit 2
		// leaves later prompts in place.
		String printed = type("help").split("Please enter command: ", 2)[1];
		assertTrue(printed.contains(String.format("  exit          terminate OMS test%n")));
		assertTrue(printed.contains(String.format("  status        getDeviceStatusEx()%n")));
	}

	@Test
	void versionPrintsRawAndFormatted() {
		String printed = type("version");
		assertTrue(printed.contains(String.format("Version raw:    10203%n  Version format: 1.2.3%n")));
	}

	@Test
	void namePrintsTheDeviceName() {
		assertTrue(type("name").contains(result("getDeviceName()", "Device Name: PTT-SIM")));
	}

	@Test
	void initConnectsOrNamesTheError() {
		// With no device name, init reports -3 PTT_NOTCONNECTED; the name is restored before the
		// second, successful init.
		System.clearProperty("ptt.device.name");
		assertTrue(type("init").contains(result("init_PTT_Device()", "-3  -  PTT_NOTCONNECTED")));
		System.setProperty("ptt.device.name", "PTT-SIM");
		assertTrue(type("init", "deinit").contains(result("init_PTT_Device()", "0  -  PTT_SUCCESS")));
	}

	@Test
	void deinitReleasesOrNamesTheError() {
		assertTrue(type("deinit").contains(result("de_init_PTT_Device()", "-5  -  PTT_NOTINITIALIZED")));
		assertTrue(type("init", "deinit").contains(result("de_init_PTT_Device()", "0  -  PTT_SUCCESS")));
	}

	@Test
	void clampsPrintMillivoltsOrNamedError() {
		String printed = type("clamp15", "clamp30", "init", "clamp15", "clamp30", "deinit");
		assertTrue(printed.contains(result("getClamp15Voltage()", "-5  -  PTT_NOTINITIALIZED")));
		assertTrue(printed.contains(result("getClamp30Voltage()", "-5  -  PTT_NOTINITIALIZED")));
		assertTrue(printed.contains(result("getClamp15Voltage()", "12500 mV")));
		assertTrue(printed.contains(result("getClamp30Voltage()", "12300 mV")));
	}

	@Test
	void statusPrintsBothVoltagesAndTheStatus() {
		String printed = type("init", "status", "deinit");
		assertTrue(printed.contains(String.format("  12500 mV%n  12300 mV%n  0  -  PTT_SUCCESS%n")));
	}

	@Test
	void loopNumbersEachIteration() {
		String printed = type("init", "loop", "3", "deinit");
		for (String iteration : new String[] { "(00000)", "(00001)", "(00002)" }) {
			assertTrue(printed.contains(String.format("%s Result:%n  12500 mV%n  12300 mV%n  0  -  PTT_SUCCESS%n",
					iteration)));
		}
		assertFalse(printed.contains("(00003)"));
		// "many" is not a number, so the count read fails and "hello" is then taken as a command.
		String afterBadCount = type("loop", "many", "hello").split("Number of iterations: ", 2)[1];
		assertTrue(afterBadCount.contains(String.format("Error reading from user%n")));
		assertTrue(afterBadCount.contains("UNKNOWN COMMAND"));
	}

	@Test
	void unknownWordIsReported() {
		assertTrue(type("hello").contains(String.format("%n%nUNKNOWN COMMAND%n")));
	}

	@Test
	void getValueNamesEveryStatusCode() {
		PttTest test = new PttTest();
		String[] names = { "PTT_SUCCESS", "PTT_BUSY", "PTT_NOTSELECTED", "PTT_NOTCONNECTED", "PTT_VMFAILED",
				"PTT_NOTINITIALIZED", "UNKNOWN" };
		// Codes 0 to -6 map in order; -6 and any positive value fall back to UNKNOWN.
		for (int code = 0; code < names.length; code++) {
			assertEquals(names[code], test.GetValue(-code));
		}
		assertEquals("UNKNOWN", test.GetValue(12500));
	}
}
