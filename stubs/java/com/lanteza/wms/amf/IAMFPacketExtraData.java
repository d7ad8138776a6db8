// Stand-in for the streaming server's per-packet extra data entry (carried along with a media packet).
package com.lanteza.wms.amf;

public interface IAMFPacketExtraData
{
}
