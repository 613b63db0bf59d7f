/*
 * Holds one gold setting: a name, a room_sub_type kept as a String, and gold_num and max_gold_num
 * as ints. It stands alone rather than extending BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

public class GoldConfigBean {

    private String name;
    private String room_sub_type;
    private int gold_num;
    private int max_gold_num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom_sub_type() {
        return room_sub_type;
    }

    public void setRoom_sub_type(String room_sub_type) {
        this.room_sub_type = room_sub_type;
    }

    public int getGold_num() {
        return gold_num;
    }

    public void setGold_num(int gold_num) {
        this.gold_num = gold_num;
    }

    public int getMax_gold_num() {
        return max_gold_num;
    }

    public void setMax_gold_num(int max_gold_num) {
        this.max_gold_num = max_gold_num;
    }
}
