// Stand-in for the streaming server's marker type of a decoded video codec configuration.
package com.lanteza.wms.media.model;

public interface ICodecConfigInfoVideo
{
}
