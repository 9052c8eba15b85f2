/*
 * Runs an interactive console test of the PTT driver. Each command typed on standard input is
 * matched exactly, including the platform line terminator, against a fixed set of words. The
 * matching PtdjOMS native method is called and its result printed, and status codes are turned
 * into readable names through GetValue. Creating the PtdjOMS instance at startup initializes that
 * class, so the native library is loaded before the first prompt appears. The loop runs until the
 * user enters "exit" or the input ends.
 */
package com.torvatec.ptt;

import java.io.IOException;

class PttTest {

	public static void main(String[] args) {
		final int bufferLen = 80;
		PtdjOMS omsDriver = new PtdjOMS();

		// One read takes up to 80 bytes, so longer input is split across several reads and matches
		// no command.
		byte[] buffer = new byte[bufferLen];
		boolean isRunning = true;
		
		System.out.format("%n" + "%n" + "PttTest" + "%n");
		ShowHelp();
		// wait for input
		while (isRunning) {
			try {
	            int nbrOfBytes;
	            String userInput;
				System.out.format("%n" + "--------------------" + "%n" + "Please enter command: ");
				// The bytes read keep the line terminator, which is why every comparison below
				// appends line.separator. Input such as "exit " with a trailing space therefore
				// reaches UNKNOWN COMMAND.
				nbrOfBytes = System.in.read(buffer, 0, bufferLen);
				if (nbrOfBytes < 0) {
					break;
				}
				userInput = new String(buffer, 0, nbrOfBytes);
				if (userInput
						.equals("exit" + System.getProperty("line.separator"))) {
					isRunning = false;
				} else if (userInput.equals("help"
						+ System.getProperty("line.separator"))) {
					ShowHelp();
				} else if (userInput.equals("version"
						+ System.getProperty("line.separator"))) {
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  getBMWDriverFirmwareEx()" + "%n" + "%n");
					System.out.format("Result:" + "%n");
					int versionNumber = omsDriver.getBMWDriverFirmwareEx();
					System.out.format("  Version raw:    %d" + "%n", versionNumber);
					// Splits the MMmmbb integer into three parts. For example, 10203 gives
					// 10203/10000 = 1, (10203%10000)/100 = 2 and 10203%100 = 3, which prints as
					// 1.2.3.
					System.out.format("  Version format: %d.%d.%d" + "%n", versionNumber / 10000, 
							(versionNumber % 10000) / 100, (versionNumber % 100));
				} else if (userInput.equals("name"
						+ System.getProperty("line.separator"))) {
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  getDeviceName()" + "%n" + "%n");
					System.out.format("Result:" + "%n");
					String deviceName = omsDriver.getDeviceName();
					System.out.format("  Device Name: %s" + "%n", deviceName);
				} else if (userInput.equals("init"
						+ System.getProperty("line.separator"))) {
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  init_PTT_Device()" + "%n" + "%n");
					System.out.format("Result:" + "%n");
					short retVal = omsDriver.init_PTT_Device();
					// GetValue is an instance method and main is static, so a throwaway PttTest
					// instance is created to call it.
					System.out.format("  " + "%d  -  " + "%s" + "%n", retVal, new PttTest().GetValue(retVal));
				} else if (userInput.equals("deinit"
						+ System.getProperty("line.separator"))) {
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  de_init_PTT_Device()" + "%n" + "%n");
					System.out.format("Result:" + "%n");
					short retVal = omsDriver.de_init_PTT_Device();
					System.out.format("  " + "%d  -  " + "%s" + "%n", retVal, new PttTest().GetValue(retVal));
				} else if (userInput.equals("clamp15"
						+ System.getProperty("line.separator"))) {
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  getClamp15Voltage()" + "%n" + "%n");
					System.out.format("Result:" + "%n");
					short retVal = omsDriver.getClamp15Voltage();
					// A negative result is a status code to be named, while zero or above is a
					// voltage in mV.
					if (retVal < 0) {
						System.out.format("  " + "%d  -  " + "%s" + "%n", retVal, new PttTest().GetValue(retVal));
					} else {
						System.out.format("  %d mV" + "%n", retVal);
					}
				} else if (userInput.equals("clamp30"
						+ System.getProperty("line.separator"))) {
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  getClamp30Voltage()" + "%n" + "%n");
					System.out.format("Result:" + "%n");
					short retVal = omsDriver.getClamp30Voltage();
					if (retVal < 0) {
						System.out.format("  " + "%d  -  " + "%s" + "%n", retVal, new PttTest().GetValue(retVal));
					} else {
						System.out.format("  %d mV" + "%n", retVal);
					}
				} else if (userInput.equals("status"
						+ System.getProperty("line.separator"))) {
					// The array and its length are passed together, and two slots are read back,
					// one per clamp voltage.
					int arrayLen = 2;
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  getDeviceStatusEx()" + "%n" + "%n");
					System.out.format("Result:" + "%n");
					int[] voltage = new int[arrayLen];
					int retVal = omsDriver.getDeviceStatusEx(voltage, arrayLen);
					// Both slots are printed before the status and whatever retVal is, so they are
					// only meaningful when retVal is PTT_SUCCESS.
					System.out.format("  %d mV" + "%n", voltage[0]);
					System.out.format("  %d mV" + "%n", voltage[1]);
					System.out.format("  " + "%d  -  " + "%s" + "%n", retVal, new PttTest().GetValue(retVal));
				} else if (userInput.equals("loop"
						+ System.getProperty("line.separator"))) {
					int loopValue = 0;
					int arrayLen = 2;
					System.out.format("%n" + "%n" + "Function:" + "%n" + "  getDeviceStatusEx() in a loop" + "%n" + "%n");
					System.out
							.format("%n" + "Number of iterations: ");
					// A second read takes the iteration count, and trim strips the line terminator
					// before parsing. A count of zero or less runs no iterations.
					nbrOfBytes = System.in.read(buffer, 0, bufferLen);
					if (nbrOfBytes < 0) {
						break;
					}
					userInput = new String(buffer, 0, nbrOfBytes);
					loopValue = Integer.parseInt(userInput.trim());
					// One array is reused, and each call to getDeviceStatusEx overwrites both
					// slots.
					int[] voltage = new int[arrayLen];
					for (int i = 0; i < loopValue; i++) {
						// The iteration index is zero-padded to five digits, so 7 prints as
						// (00007).
						System.out.format("(%05d) Result:" + "%n", i);
						int retVal = omsDriver.getDeviceStatusEx(voltage, arrayLen);
						System.out.format("  %d mV" + "%n", voltage[0]);
						System.out.format("  %d mV" + "%n", voltage[1]);
						System.out.format("  " + "%d  -  " + "%s" + "%n" + "%n", retVal, new PttTest().GetValue(retVal));
					}
				} else {
					System.out.format("%n" + "%n"
							+ "UNKNOWN COMMAND" + "%n" + "%n");
				}

			}
			catch (IOException | NumberFormatException e) {
				// Only the message is printed, and the while loop goes on to prompt again.
				System.out.println("Error reading from user");
			}
		}

	}
	/**
	 * Maps a driver status code to its name. The local final ints are compile-time constants, so
	 * they can serve as case labels. Any value outside -5..0, including a positive voltage, yields
	 * "UNKNOWN".
	 */
	public String GetValue(int value) {
		String data;
		final int PTT_BUSY = -1 ;
		final int PTT_NOT_SELECTED = -2 ;
		final int PTT_NOT_CONNECTED = -3 ;
		final int PTT_VM_FAILED = -4 ;
		final int PTT_NOT_INITIALIZED = -5 ;
		final int PTT_SUCCESS = 0 ; // Operation was successful
		
		switch (value) {
		case PTT_BUSY:
			data = "PTT_BUSY";
			break;

		case PTT_NOT_SELECTED:
			data = "PTT_NOTSELECTED";
			break;

		case PTT_NOT_CONNECTED:
			data = "PTT_NOTCONNECTED";
			break;
			
		case PTT_VM_FAILED:
			data = "PTT_VMFAILED";
			break;
			
		case PTT_NOT_INITIALIZED:
			data = "PTT_NOTINITIALIZED";
			break;

		case PTT_SUCCESS:
			data = "PTT_SUCCESS";
			break;

		default:
			data = "UNKNOWN";
			break;
		}

		return data;
	}

	public static void ShowHelp() {
		System.out.format("%n" + "%n" + "COMMANDS:" + "%n" + "%n");
		System.out.format("  help          print this screen" + "%n");
		System.out.format("  exit          terminate OMS test" + "%n" + "%n" 
				+ "%n" + "API COMMANDS:"	+ "%n" + "%n");
		System.out.format("  version       getBMWDriverFirmwareEx()" + "%n");
		System.out.format("  name          getDeviceName()" + "%n");
		System.out.format("  init          init_PTT_Device()" + "%n");
		System.out.format("  deinit        de_init_PTT_Device()" + "%n");
		System.out.format("  clamp15       getClamp15Voltage()" + "%n");
		System.out.format("  clamp30       getClamp30Voltage()" + "%n");
		System.out.format("  status        getDeviceStatusEx()" + "%n");
	}

}
