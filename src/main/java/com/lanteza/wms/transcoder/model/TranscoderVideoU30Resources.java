/*
 * Single shared holder, created lazily by getInstance, for an availability flag, a binary name and
 * a device count, which start as false, empty and 0 until set. The static isNewInstance records
 * whether the most recent getInstance call created the instance.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderVideoU30Resources {
    public static final String DaemonIpAddr = "localhost";
    public static final int DaemonPort = 9763;
    private static TranscoderVideoU30Resources instance = null;
    private boolean isAvailable = false;
    private String xclBinName = "";
    private int deviceCount = 0;
    private static boolean isNewInstance = false;
    
    /**
     * Only the call that creates the instance sets isNewInstance to true; every later call resets
     * it to false.
     */
    public static TranscoderVideoU30Resources getInstance() {
        if (instance == null) {
            instance = new TranscoderVideoU30Resources();
            isNewInstance = true;
        } else {
            isNewInstance = false;
        }
        return instance;
    }
    
    public void setIsAvailable(boolean v) {
        isAvailable = v;
    }

    public void setXclBinName(String v) {
        xclBinName = v;
    }

    public void setDeviceCount(int count) {
        deviceCount = count;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public String getXclBinName() {
        return xclBinName;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public boolean getIsNewInstance() {
        return isNewInstance;
    }
}
