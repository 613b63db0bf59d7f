package com.aldano.werewolfkilled.util.common.animation;

public class AnimationUtils {
}
