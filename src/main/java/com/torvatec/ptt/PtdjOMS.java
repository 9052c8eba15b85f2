/*
 * Binds the OMS interface to native code. The static block loads the PtdjOMS library once, when
 * the class initializes, and retries with PtdjOMSx64 only if that load throws
 * UnsatisfiedLinkError. Every method is a native call with no Java body.
 */
package com.torvatec.ptt;

public class PtdjOMS implements OMS{

	// load the OMS library for windows when using 32-bit platform
	static {
		try {
			System.loadLibrary("PtdjOMS");
		} catch (UnsatisfiedLinkError e1) {
			System.out.println("Load 64-Bit dll");
			// load the OMS library for windows when using 64-bit platform
			System.loadLibrary("PtdjOMSx64");
		}
	}
	    
    @Override
    public native short init_PTT_Device();
        
    @Override
    public native short de_init_PTT_Device();
        
    @Override
    public native short getClamp15Voltage();
        
    @Override
    public native short getClamp30Voltage();
        
    @Override
    public native int getDeviceStatusEx(int[] values, int length);
        
    @Override
    public native int getBMWDriverFirmwareEx();

    @Override
    public native String getDeviceName();

}
