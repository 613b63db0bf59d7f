/*
 * Maps string keys to RoomCfg entries in data; Map.get returns null for a key that is not present.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.Map;

public class RoomCfgResult implements Serializable {

    private Map<String,RoomCfg> data;

    public Map<String, RoomCfg> getData() {
        return data;
    }

    public void setData(Map<String, RoomCfg> data) {
        this.data = data;
    }
}
