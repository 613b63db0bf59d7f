package com.aldano.werewolfkilled.value;

/**
 * 推送使用的参数
 */

public class PushConfig {
}
