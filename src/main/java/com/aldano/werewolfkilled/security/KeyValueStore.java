package com.aldano.werewolfkilled.security;

/**
 * KeyValueStore provides a repository for storing key-value pairs.
 * 
 */
public interface KeyValueStore {
	int size();
	boolean isEmpty();
	boolean contains(String key);
	String get(String key);
	String put(String key, String value);
	String remove(String key);
	int hashCode();
	void clear();
}
