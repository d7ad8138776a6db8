// Stand-in for the streaming server's server class: a plain IServer to hand to server listeners.
package com.lanteza.wms.server;

public class Server implements IServer
{
}
