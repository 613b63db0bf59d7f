// Stand-in for the Zego live video SDK (com.zego.zegoliveroom.entity.AuxData): auxiliary audio data (the app passes none).
package com.zego.zegoliveroom.entity;

public class AuxData {
}
