package com.torvatec.ptt;

/**
 * The interface class to the ptdj library
 *
 */
public interface OMS {

    /**
     * Initialize the PTT Device
     * @return		0:  success
	 * 				negative value on error
     */
    public short init_PTT_Device();

    /**
     * Release the PTT Device
     * @return		0:  success
	 * 				negative value on error
     */
    public short de_init_PTT_Device();

    /**
     * Read Clamp 15 voltage
     * @return		voltage value in [mV] on success. Negative value on error.
	 * 				-1: PTT_BUSY
	 * 				-2: PTT_NOT_SELECTED
	 * 				-3: PTT_NOT_CONNECTED
     */
    public short getClamp15Voltage();

    /**
     * Read Clamp 30 voltage
     * @return		voltage value in [mV] on success. Negative value on error.
	 * 				-1: PTT_BUSY
	 * 				-2: PTT_NOT_SELECTED
	 * 				-3: PTT_NOT_CONNECTED
     */
    public short getClamp30Voltage();

    /**
     * Get the device status
     * @param voltages this integer array gets filled up with the clamp voltages in [mV]
     * @param nbrOfelements	number of elements in the integer array
     * 
     * @return		0: 	values read
	 * 				negative value on error
     */
    public int getDeviceStatusEx(int[] voltages, int nbrOfelements);
	
	/**
     * Read the firmware version of the device. Returned value is an integer with the format MMmmbb.
     * @return		MMmmbb:	Version represented by an integer
     */
    public int getBMWDriverFirmwareEx();
    
    
    /**
     * Read the name of the device.
     * @return		device name
     */
    public String getDeviceName();

}
