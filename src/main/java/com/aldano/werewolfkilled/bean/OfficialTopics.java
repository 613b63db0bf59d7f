/*
 * Holds a list of topic strings as set; it is null until setTopics is called.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

public class OfficialTopics {

    private List<String> topics;

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
