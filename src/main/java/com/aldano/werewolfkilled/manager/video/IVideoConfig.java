/*
 * Empty marker interface implemented by both the QiNiu and Zego video configuration classes.
 */
package com.aldano.werewolfkilled.manager.video;

public interface IVideoConfig {
}
