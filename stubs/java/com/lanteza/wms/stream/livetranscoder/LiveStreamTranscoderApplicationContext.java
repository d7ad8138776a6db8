// Stand-in for the streaming server's LiveStreamTranscoderApplicationContext: an application instance's transcoder template name and template folder.
package com.lanteza.wms.stream.livetranscoder;

public class LiveStreamTranscoderApplicationContext
{
	private String templateName = null;
	private String templateDir = null;

	public String getTemplateName()
	{
		return templateName;
	}

	public String getTemplateDir()
	{
		return templateDir;
	}
}
