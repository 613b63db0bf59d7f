package com.aldano.werewolfkilled.database;

public class MsgBodyBean {
}
