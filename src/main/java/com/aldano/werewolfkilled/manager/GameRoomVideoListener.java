/*
 * Callback for camera on/off changes and network status changes, reported as one of the four
 * STATUS codes.
 */
package com.aldano.werewolfkilled.manager;

public interface GameRoomVideoListener {
    int STATUS_NET_OUT = 10001;
    int STATUS_NET_BAD = 10002;
    int STATUS_NET_FLOW = 10003;
    int STATUS_NET_CONNECTING = 10004;

    void onCameraToggle(boolean isOn);

    void onNetStatusChange(int status);
}
