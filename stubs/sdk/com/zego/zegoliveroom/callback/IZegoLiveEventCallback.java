// Stand-in for the Zego live video SDK (com.zego.zegoliveroom.callback.IZegoLiveEventCallback).
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
