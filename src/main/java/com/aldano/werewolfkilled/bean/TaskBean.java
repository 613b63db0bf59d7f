/*
 * Adds no members of its own; it is BaseResultInfo under another name.
 */
package com.aldano.werewolfkilled.bean;

public class TaskBean extends BaseResultInfo {
}
