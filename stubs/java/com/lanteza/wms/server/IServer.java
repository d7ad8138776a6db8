// Stand-in for the streaming server's server interface (the listener calls nothing on it).
package com.lanteza.wms.server;

public interface IServer
{
}
