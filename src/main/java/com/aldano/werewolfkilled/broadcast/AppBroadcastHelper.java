package com.aldano.werewolfkilled.broadcast;

public class AppBroadcastHelper {
}
