/*
 * Serializable record of one player's seat, uid, picture strings, nickname, city, createTs, gender
 * and signature, kept in private fields.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

public class GamePlayer implements Serializable {

    private String seat;
    private String uid;
    private String headpic;
    private String headpicthumb;
    private String nickname;
    private String city;

    private int createTs;
    private int gender;
    private String signature;

}
