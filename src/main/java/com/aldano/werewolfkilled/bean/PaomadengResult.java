/*
 * Wraps a list of PmdResult entries, each a content string and a colour string, inside a PmdList
 * result. The colour is kept as text and never parsed here, so converting it to a colour value and
 * handling bad text is up to the reader.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 跑马灯
 */
public class PaomadengResult extends BaseResultInfo {

    private PmdList result;

    public PmdList getResult() {
        return result;
    }

    public void setResult(PmdList result) {
        this.result = result;
    }

    public static class PmdList {

        /**
         * Null until set; the list is stored as given, so its order is kept.
         */
        private List<PmdResult> barn_list;

        public List<PmdResult> getBarn_list() {
            return barn_list;
        }

        public void setBarn_list(List<PmdResult> barn_list) {
            this.barn_list = barn_list;
        }
    }

    public static class PmdResult {

        private String content;
        private String colour;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }
    }
}
