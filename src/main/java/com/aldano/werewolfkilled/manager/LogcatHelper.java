package com.aldano.werewolfkilled.manager;

public class LogcatHelper {
}
