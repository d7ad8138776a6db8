// Stand-in for the streaming server's virtual host: name, home path, handler thread pool and applications by name.
package com.lanteza.wms.vhost;

import com.lanteza.wms.application.IApplication;

public interface IVHost
{
	public String getName();

	public String getHomePath();

	public ThreadPool getHandlerThreadPool();

	public IApplication getApplication(String name);
}
