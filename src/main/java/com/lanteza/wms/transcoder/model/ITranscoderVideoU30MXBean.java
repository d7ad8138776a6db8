/*
 * MXBean interface whose device operations are keyed by a long device id and return long or
 * boolean results. It covers context create and destroy, pool reserve and relinquish, and a call
 * by library and parameter name.
 */
package com.lanteza.wms.transcoder.model;

public interface ITranscoderVideoU30MXBean
{
	public long report_U30_XBO_usage(long numCard);

	public long create_context(long deviceId);

	public long check_cu_pool_available_num(long deviceId);

	public long cu_pool_reserve(long deviceId);

	public boolean cu_pool_relinquish(long deviceId, long cuIndex);

	public long destroy_context(long deviceId);

	public long exec_plugin_func(String libName, String paramName, long value);
}
