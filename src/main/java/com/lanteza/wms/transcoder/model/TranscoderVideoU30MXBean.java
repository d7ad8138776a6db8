/*
 * Implements ITranscoderVideoU30MXBean by forwarding each snake_case method to a native camelCase
 * method with the same arguments. Each wrapper catches only TranscoderVideoU30MXBeanException and
 * turns it into 0, or false for the relinquish call; any other exception reaches the caller.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderVideoU30MXBean implements ITranscoderVideoU30MXBean {
    /**
     * A result of 0 can mean either a native zero or that the native call threw
     * TranscoderVideoU30MXBeanException.
     */
    @Override
    public long report_U30_XBO_usage(long numCard) {
        try {
            return u30XboUsage(numCard);
        } catch (TranscoderVideoU30MXBeanException e) {
            return 0;
        }
    }

    /**
     * Native methods need their library loaded before the first call; otherwise Java throws
     * UnsatisfiedLinkError, which these wrappers do not catch.
     */
    public native long u30XboUsage(long numCard);

    @Override
    public long create_context(long deviceId) {
        try {
            return createContext(deviceId);
        } catch (TranscoderVideoU30MXBeanException e) {
            return 0;
        }
    }

    public native long createContext(long deviceId);

    @Override
    public long check_cu_pool_available_num(long deviceId) {
        try {
            return checkCuPoolAvailableNum(deviceId);
        } catch (TranscoderVideoU30MXBeanException e) {
            return 0;
        }
    }

    public native long checkCuPoolAvailableNum(long deviceId);

    @Override
    public long cu_pool_reserve(long deviceId) {
        try {
            return cuPoolReserve(deviceId);
        } catch (TranscoderVideoU30MXBeanException e) {
            return 0;
        }
    }

    public native long cuPoolReserve(long deviceId);

    /**
     * Returns false both for a native false and when the native call throws
     * TranscoderVideoU30MXBeanException.
     */
    @Override
    public boolean cu_pool_relinquish(long deviceId, long cuIndex) {
        try {
            return cuPoolRelinquish(deviceId, cuIndex);
        } catch (TranscoderVideoU30MXBeanException e) {
            return false;
        }
    }

    public native boolean cuPoolRelinquish(long deviceId, long cuIndex);

    @Override
    public long destroy_context(long deviceId) {
        try {
            return destroyContext(deviceId);
        } catch (TranscoderVideoU30MXBeanException e) {
            return 0;
        }
    }

    public native long destroyContext(long deviceId);

    @Override
    public long exec_plugin_func(String libName, String paramName, long value) {
        try {
            return execPluginFunc(libName, paramName, value);
        } catch (TranscoderVideoU30MXBeanException e) {
            return 0;
        }
    }

    public native long execPluginFunc(String libName, String paramName, long value);
}
