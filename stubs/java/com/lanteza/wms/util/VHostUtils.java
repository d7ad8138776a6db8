// Stand-in for the streaming server's VHostUtils (the module names it only as a logger class).
package com.lanteza.wms.util;

public class VHostUtils
{
}
