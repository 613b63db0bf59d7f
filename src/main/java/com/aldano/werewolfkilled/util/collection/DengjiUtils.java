/*
 * Turns a player's per-role win and loss counts into graded RecordData rows and orders them for
 * display. getActorList reads seven win/loss pairs from a RecordUserInfo and computes each role's
 * win rate and total games. It grades each role with getDengji, then sorts the seven rows.
 * getDengji grades a win rate against thresholds that drop as the number of games grows, and it
 * caps the grade for players with few games. RecordData is an inner class, so rows are created
 * through an instance, which getInstance provides.
 */
package com.aldano.werewolfkilled.util.collection;

import com.aldano.werewolfkilled.bean.RecordUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DengjiUtils {
    /**
     * Grade constants on a scale from 0 (B) to 5 (SS), the same range of values getDengji returns.
     */
    public static final int A = 2;
    public static final int AA = 3;
    public static final int B = 0;
    public static final int BB = 1;
    public static final int S = 4;
    public static final int SS = 5;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DengjiUtils instance;

    /**
     * One row per role. actor is the role index set by getActorList (0 to 6), level is its grade,
     * win is its win rate as a fraction from 0 to 1, and zong is its total number of games.
     */
    public class RecordData {
        private int actor;
        private int level;
        private double win;
        private int zong;

        public RecordData() {
        }

        /**
         * Arguments come in the order level, actor, zong, win, which differs from the field order,
         * so callers must follow it.
         */
        public RecordData(int level, int actor, int zong, double win) {
            this.level = level;
            this.actor = actor;
            this.zong = zong;
            this.win = win;
        }

        public int getActor() {
            return this.actor;
        }

        public int getLevel() {
            return this.level;
        }

        public double getWin() {
            return this.win;
        }

        public int getZong() {
            return this.zong;
        }

        public void setActor(int actor) {
            this.actor = actor;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setWin(double win) {
            this.win = win;
        }

        public void setZong(int zong) {
            this.zong = zong;
        }
    }

    public static DengjiUtils getInstance() {
        if (instance == null) {
            instance = new DengjiUtils();
        }
        return instance;
    }

    private static double getWinLoss(int wincount, int losscount) {
        if (wincount == 0 && losscount == 0) {
            return 0.0d;
        }
        return ((double) wincount) / ((double) (wincount + losscount));
    }

    /**
     * Grades winRate on the 0 to 5 scale, using tag as the number of games. Each band is 0.1 wide,
     * and every boundary is lowered by 0.001 per game, so more games need a lower rate for the
     * same grade. For example, with 50 games the bands start at 0.35, 0.45, 0.55, 0.65 and 0.75,
     * so a rate of 0.58 gives 3.
     */
    public int getDengji(double winRate, int tag) {
        // No games always grades as 0, whatever the rate.
        if (tag == 0) {
            return 0;
        }
        // Capping at 200 games limits the shift to 0.2, so the top band never starts below 0.6.
        if (tag > 200) {
            tag = 200;
        }
        int index = 5;
        if (0.0d <= winRate && winRate < 0.4d - 0.001d * ((double) tag)) {
            index = 0;
        } else if (0.4d - 0.001d * ((double) tag) <= winRate && winRate < 0.5d - 0.001d * ((double) tag)) {
            index = 1;
        } else if (0.5d - 0.001d * ((double) tag) <= winRate && winRate < 0.6d - 0.001d * ((double) tag)) {
            index = 2;
        } else if (0.6d - 0.001d * ((double) tag) <= winRate && winRate < 0.7d - 0.001d * ((double) tag)) {
            index = 3;
        } else if (0.7d - 0.001d * ((double) tag) <= winRate && winRate < 0.8d - 0.001d * ((double) tag)) {
            index = 4;
        } else if (0.8d - 0.001d * ((double) tag) <= winRate) {
            index = 5;
        }
        // Few games cap the grade: with up to 10 games it cannot exceed 3, and with up to 20 it
        // cannot exceed 4. For example, a rate of 0.9 over 8 games drops from 5 to 3, and over 15
        // games from 5 to 4.
        if (tag <= 10 && index > 3) {
            index = 3;
        }
        if (tag <= 20 && index > 4) {
            return 4;
        }
        return index;
    }

    /**
     * Always builds seven rows, one per win/loss pair read from info, before sorting; isSpy
     * chooses the sort order.
     */
    public List<RecordData> getActorList(RecordUserInfo info, final boolean isSpy) {
        List<RecordData> list = new ArrayList<>();
        // A role with no games gets an all-zero row, which also avoids dividing by zero. Otherwise
        // win is victories divided by victories plus defeats, and the grade comes from that rate
        // with the total as the game count. For 3 victories and 1 defeat, win is 0.75 and zong is
        // 4. The rate lands in band 4, and the few-games cap lowers it to level 3.
        if (info.getProphetvictorynum() + info.getProphetdefeatnum() == 0) {
            list.add(new RecordData(0, 0, 0, 0.0d));
        } else {
            list.add(new RecordData(getDengji(((double) info.getProphetvictorynum()) / ((double) (info.getProphetdefeatnum() + info.getProphetvictorynum())), info.getProphetdefeatnum() + info.getProphetvictorynum()), 0, info.getProphetdefeatnum() + info.getProphetvictorynum(),
                    ((double) info.getProphetvictorynum()) / ((double) (info.getProphetdefeatnum() + info.getProphetvictorynum()))));
        }
        // Each following block repeats the same calculation for the next pair of counts, tagging
        // its row with actor 1 to 6 in this fixed order.
        if (info.getWolfvictorynum() + info.getWolfdefeatnum() == 0) {
            list.add(new RecordData(0, 1, 0, 0.0d));
        } else {
            list.add(new RecordData(getDengji(((double) info.getWolfvictorynum()) / ((double) (info.getWolfdefeatnum() + info.getWolfvictorynum())), info.getWolfdefeatnum() + info.getWolfvictorynum()), 1, info.getWolfdefeatnum() + info.getWolfvictorynum(), ((double) info.getWolfvictorynum()) / ((double) (info.getWolfdefeatnum() + info.getWolfvictorynum()))));
        }
        if (info.getMagicdefeatnum() + info.getMagicvictorynum() == 0) {
            list.add(new RecordData(0, 2, 0, 0.0d));
        } else {
            list.add(new RecordData(getDengji(((double) info.getMagicvictorynum()) / ((double) (info.getMagicdefeatnum() + info.getMagicvictorynum())), info.getMagicdefeatnum() + info.getMagicvictorynum()), 2, info.getMagicdefeatnum() + info.getMagicvictorynum(), ((double) info.getMagicvictorynum()) / ((double) (info.getMagicdefeatnum() + info.getMagicvictorynum()))));
        }
        if (info.getHunterdefeatnum() + info.getHuntervictorynum() == 0) {
            list.add(new RecordData(0, 3, 0, 0.0d));
        } else {
            list.add(new RecordData(getDengji(((double) info.getHuntervictorynum()) / ((double) (info.getHunterdefeatnum() + info.getHuntervictorynum())), info.getHunterdefeatnum() + info.getHuntervictorynum()), 3, info.getHunterdefeatnum() + info.getHuntervictorynum(), ((double) info.getHuntervictorynum()) / ((double) (info.getHunterdefeatnum() + info.getHuntervictorynum()))));
        }
        if (info.getGuardnumdefeatnum() + info.getGuardnumvictorynum() == 0) {
            list.add(new RecordData(0, 4, 0, 0.0d));
        } else {
            list.add(new RecordData(getDengji(((double) info.getGuardnumvictorynum()) / ((double) (info.getGuardnumdefeatnum() + info.getGuardnumvictorynum())), info.getGuardnumdefeatnum() + info.getGuardnumvictorynum()), 4, info.getGuardnumdefeatnum() + info.getGuardnumvictorynum(), ((double) info.getGuardnumvictorynum()) / ((double) (info.getGuardnumdefeatnum() + info.getGuardnumvictorynum()))));
        }
        if (info.getCivydefeatnum() + info.getCivyvictorynum() == 0) {
            list.add(new RecordData(0, 5, 0, 0.0d));
        } else {
            list.add(new RecordData(getDengji(((double) info.getCivyvictorynum()) / ((double) (info.getCivydefeatnum() + info.getCivyvictorynum())), info.getCivydefeatnum() + info.getCivyvictorynum()), 5, info.getCivydefeatnum() + info.getCivyvictorynum(), ((double) info.getCivyvictorynum()) / ((double) (info.getCivydefeatnum() + info.getCivyvictorynum()))));
        }
        if (info.getWhitewolfdefeatnum() + info.getWhitewolfvictorynum() == 0) {
            list.add(new RecordData(0, 6, 0, 0.0d));
        } else {
            list.add(new RecordData(getDengji(((double) info.getWhitewolfvictorynum()) / ((double) (info.getWhitewolfdefeatnum() + info.getWhitewolfvictorynum())), info.getWhitewolfdefeatnum() + info.getWhitewolfvictorynum()), 6, info.getWhitewolfdefeatnum() + info.getWhitewolfvictorynum(), ((double) info.getWhitewolfvictorynum()) / ((double) (info.getWhitewolfdefeatnum() + info.getWhitewolfvictorynum()))));
        }
        // Rows sort highest first. With isSpy, the grade decides first, then the win rate, then
        // the total number of games. Without it the grade is ignored, and the win rate leads,
        // followed by the total.
        Collections.sort(list, new Comparator<RecordData>() {
            public int compare(RecordData o1, RecordData o2) {
                if (isSpy) {
                    if (o1.getLevel() > o2.getLevel()) {
                        return -1;
                    }
                    if (o1.getLevel() < o2.getLevel()) {
                        return 1;
                    }
                    if (o1.win > o2.win) {
                        return -1;
                    }
                    if (o1.win < o2.win) {
                        return 1;
                    }
                    if (o1.zong > o2.zong) {
                        return -1;
                    }
                    if (o1.zong < o2.zong) {
                        return 1;
                    }
                    if (o1.actor < o2.actor) {
                        return -1;
                    }
                    if (o1.actor >= o2.actor) {
                        return 0;
                    }
                    return 1;
                } else if (o1.win > o2.win) {
                    return -1;
                } else {
                    if (o1.win < o2.win) {
                        return 1;
                    }
                    if (o1.zong > o2.zong) {
                        return -1;
                    }
                    if (o1.zong < o2.zong) {
                        return 1;
                    }
                    if (o1.actor < o2.actor) {
                        return -1;
                    }
                    if (o1.actor >= o2.actor) {
                        return 0;
                    }
                    return 1;
                }
            }
        });
        return list;
    }
}
