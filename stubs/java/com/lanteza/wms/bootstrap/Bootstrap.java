// Stand-in for the streaming server's bootstrap: where the server keeps its files, and the loading of
// the codec library (here the JNI stand-in built from stubs/native into target/native).
package com.lanteza.wms.bootstrap;

import java.io.File;

public class Bootstrap
{
	public static final String NATIVE_LIBRARY = "transcodernative";

	static
	{
		File lib = new File(getNativeLibPath(), System.mapLibraryName(NATIVE_LIBRARY));
		if (lib.exists())
			System.load(lib.getAbsolutePath());
	}

	public static String getNativeLibPath()
	{
		return new File(System.getProperty("wms.native.path", "target/native")).getAbsolutePath() + File.separator;
	}

	public static String getNativeOS()
	{
		String os = System.getProperty("os.name").toLowerCase();
		return os.startsWith("windows") ? "win" : os.startsWith("mac") ? "osx" : "linux";
	}

	public static boolean isNativeWindows()
	{
		return getNativeOS().equals("win");
	}

	public static boolean isRunModeService()
	{
		return false;
	}

	public static String getConfigURL()
	{
		return null;
	}
}
