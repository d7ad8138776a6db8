// Stand-in for the streaming server's WMSProperties: a properties map whose typed getters parse the stored value or return the default.
package com.lanteza.wms.application;

import java.util.HashMap;
import java.util.Map;

public class WMSProperties
{
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public synchronized void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	public synchronized Object getProperty(String name)
	{
		return properties.get(name);
	}

	public boolean getPropertyBoolean(String name, boolean defaultValue)
	{
		Object value = getProperty(name);
		if (value == null)
			return defaultValue;
		if (value instanceof Boolean)
			return ((Boolean)value).booleanValue();
		return Boolean.parseBoolean(value.toString().trim());
	}

	public int getPropertyInt(String name, int defaultValue)
	{
		Object value = getProperty(name);
		if (value == null)
			return defaultValue;
		if (value instanceof Number)
			return ((Number)value).intValue();
		try
		{
			return Integer.parseInt(value.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public long getPropertyLong(String name, long defaultValue)
	{
		Object value = getProperty(name);
		if (value == null)
			return defaultValue;
		if (value instanceof Number)
			return ((Number)value).longValue();
		try
		{
			return Long.parseLong(value.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public double getPropertyDouble(String name, double defaultValue)
	{
		Object value = getProperty(name);
		if (value == null)
			return defaultValue;
		if (value instanceof Number)
			return ((Number)value).doubleValue();
		try
		{
			return Double.parseDouble(value.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}
}
