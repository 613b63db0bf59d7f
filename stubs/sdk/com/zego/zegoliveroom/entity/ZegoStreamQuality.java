// Stand-in for the Zego live video SDK (com.zego.zegoliveroom.entity.ZegoStreamQuality).
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    public int quality;
    public double videoFPS;
    public double videoBitrate;
    public double audioBitrate;
    public int rtt;
    public int pktLostRate;
}
