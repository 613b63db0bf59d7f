package com.aldano.werewolfkilled.security;

public class PropertiesConfig {
}
