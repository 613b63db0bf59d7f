/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.aldano.werewolfkilled.view;

public class AvatarVoteView2 {}
