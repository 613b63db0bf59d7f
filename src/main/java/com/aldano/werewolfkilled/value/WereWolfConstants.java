package com.aldano.werewolfkilled.value;

public class WereWolfConstants {
}
