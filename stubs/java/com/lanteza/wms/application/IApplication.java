// Stand-in for the streaming server's application: a name and its application instances by name.
package com.lanteza.wms.application;

public interface IApplication
{
	public String getName();

	public IApplicationInstance getAppInstance(String name);
}
