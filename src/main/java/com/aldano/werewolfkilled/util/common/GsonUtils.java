package com.aldano.werewolfkilled.util.common;

public class GsonUtils {
}
