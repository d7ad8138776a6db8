// Stand-in for the streaming server's server-listener interface.
package com.lanteza.wms.server;

public interface IServerNotify2
{
	public void onServerCreate(IServer server);

	public void onServerInit(IServer server);

	public void onServerShutdownStart(IServer server);

	public void onServerShutdownComplete(IServer server);

	public void onServerConfigLoaded(IServer server);
}
