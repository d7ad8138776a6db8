// Stand-in for the streaming server's logger: prints level, class, message and any throwable to the console.
package com.lanteza.wms.logging;

import java.io.PrintStream;

public class WMSLogger
{
	private final String name;

	WMSLogger(Class<?> cls)
	{
		this.name = cls.getName();
	}

	public boolean isDebugEnabled()
	{
		return Boolean.getBoolean("wms.log.debug");
	}

	public void debug(Object message)
	{
		if (isDebugEnabled())
			log("DEBUG", message, null);
	}

	public void info(Object message)
	{
		log("INFO", message, null);
	}

	// the message with its category, event, status and context
	public void info(Object message, Object data, String category, String event, int status, String context)
	{
		log("INFO", message + " " + category + " " + event + " " + status + " " + context, null);
	}

	public void warn(Object message)
	{
		log("WARN", message, null);
	}

	public void warn(Object message, Throwable t)
	{
		log("WARN", message, t);
	}

	public void error(Object message)
	{
		log("ERROR", message, null);
	}

	public void error(Object message, Throwable t)
	{
		log("ERROR", message, t);
	}

	public void fatal(Object message)
	{
		log("FATAL", message, null);
	}

	private void log(String level, Object message, Throwable t)
	{
		PrintStream out = System.out;
		synchronized (out)
		{
			out.println(level + " " + name + " " + message);
			if (t != null)
				t.printStackTrace(out);
		}
	}
}
