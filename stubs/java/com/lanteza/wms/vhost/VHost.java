// Stand-in for the streaming server's virtual host class: keeps its name, home path, thread pool and applications by name.
package com.lanteza.wms.vhost;

import com.lanteza.wms.application.IApplication;

import java.util.HashMap;
import java.util.Map;

public class VHost implements IVHost
{
	private final String name;
	private final String homePath;
	private final ThreadPool handlerThreadPool = new ThreadPool();
	private final Map<String, IApplication> applications = new HashMap<String, IApplication>();

	public VHost(String name, String homePath)
	{
		this.name = name;
		this.homePath = homePath;
	}

	public String getName()
	{
		return name;
	}

	public String getHomePath()
	{
		return homePath;
	}

	public ThreadPool getHandlerThreadPool()
	{
		return handlerThreadPool;
	}

	public synchronized void addApplication(IApplication application)
	{
		applications.put(application.getName(), application);
	}

	public synchronized IApplication getApplication(String name)
	{
		return applications.get(name);
	}
}
