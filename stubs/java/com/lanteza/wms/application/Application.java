// Stand-in for the streaming server's application class: keeps its name and its application instances by name.
package com.lanteza.wms.application;

import java.util.HashMap;
import java.util.Map;

public class Application implements IApplication
{
	private final String name;
	private final Map<String, IApplicationInstance> appInstances = new HashMap<String, IApplicationInstance>();

	public Application(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public synchronized void addAppInstance(IApplicationInstance appInstance)
	{
		appInstances.put(appInstance.getName(), appInstance);
	}

	public synchronized IApplicationInstance getAppInstance(String name)
	{
		return appInstances.get(name);
	}
}
