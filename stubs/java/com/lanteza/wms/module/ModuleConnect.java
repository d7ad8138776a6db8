// Stand-in for the streaming server's ModuleConnect: its hidden values are not here, so getN gives an empty value.
package com.lanteza.wms.module;

public class ModuleConnect
{
	public static String getN(int index)
	{
		return "";
	}
}
