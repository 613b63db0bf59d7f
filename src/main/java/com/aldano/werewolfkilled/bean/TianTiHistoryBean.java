/*
 * Holds a ranking history reply: TianTiHistoryBean carries an ok flag and a ResultBean with a
 * ranking, an integral and a list of HistorySeasonInfosBean entries. Each entry pairs a
 * SeasonInfoBean (name, id, start and end values, start and end hours) with a UserRecordBean of
 * overall victory, defeat, serialvictor and mvp counts, per-role counts, and the last game's time
 * and outcome. Every class in the tree implements Serializable, so the whole reply can be written
 * with Java serialization as long as the list object placed in historySeasonInfos is serializable
 * too. Nothing is computed or validated, and unset references read as null and numbers as zero.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

public class TianTiHistoryBean implements Serializable
{

    private ResultBean result;
    /**
     * Like TeamListTuiJianBean, this reply keeps its own ok flag instead of extending
     * BaseResultInfo; ok is not linked to result, so check both.
     */
    private boolean ok;

    /**
     * Returns null until setResult runs, so getResult().getHistorySeasonInfos() needs a null check
     * at each level.
     */
    public ResultBean getResult()
    {
        return result;
    }

    public void setResult(ResultBean result)
    {
        this.result = result;
    }

    public boolean isOk()
    {
        return ok;
    }

    public void setOk(boolean ok)
    {
        this.ok = ok;
    }

    /**
     * Static nested and Serializable, so it can be created and written without an outer
     * TianTiHistoryBean.
     */
    public static class ResultBean implements Serializable
    {
        /**
         * ranking and integral sit at the result level, separate from the integral kept in each
         * season's UserRecordBean, and nothing here keeps the two equal.
         */
        private int ranking;
        private int integral;
        /**
         * The declared type List is not itself Serializable, so serializing ResultBean works only
         * when the list object actually stored here is; the field stays null until
         * setHistorySeasonInfos runs.
         */
        private List<HistorySeasonInfosBean> historySeasonInfos;

        public int getIntegral()
        {
            return integral;
        }

        public void setIntegral(int integral)
        {
            this.integral = integral;
        }

        public int getRanking()
        {
            return ranking;
        }

        public void setRanking(int ranking)
        {
            this.ranking = ranking;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made by the caller change this
         * bean's contents.
         */
        public List<HistorySeasonInfosBean> getHistorySeasonInfos()
        {
            return historySeasonInfos;
        }

        public void setHistorySeasonInfos(List<HistorySeasonInfosBean> historySeasonInfos)
        {
            this.historySeasonInfos = historySeasonInfos;
        }

        /**
         * Holds one season's entry; seasonInfo and userRecord are set separately, so either may be
         * null while the other is present.
         */
        public static class HistorySeasonInfosBean implements Serializable
        {
            private SeasonInfoBean seasonInfo;
            private UserRecordBean userRecord;

            public SeasonInfoBean getSeasonInfo()
            {
                return seasonInfo;
            }

            public void setSeasonInfo(SeasonInfoBean seasonInfo)
            {
                this.seasonInfo = seasonInfo;
            }

            public UserRecordBean getUserRecord()
            {
                return userRecord;
            }

            public void setUserRecord(UserRecordBean userRecord)
            {
                this.userRecord = userRecord;
            }

            /**
             * Describes one season; nothing checks that start comes before end or that the hours
             * are in range, and the values are kept exactly as set.
             */
            public static class SeasonInfoBean implements Serializable
            {
                private String name;
                private int id;
                /**
                 * end and start are long while endHour and startHour are int; the two pairs are
                 * stored independently, so one pair may be set without the other.
                 */
                private long end;
                private long start;

                private int endHour;
                private int startHour;

                public int getEndHour()
                {
                    return endHour;
                }

                public void setEndHour(int endHour)
                {
                    this.endHour = endHour;
                }

                public int getStartHour()
                {
                    return startHour;
                }

                public void setStartHour(int startHour)
                {
                    this.startHour = startHour;
                }

                public String getName()
                {
                    return name;
                }

                public void setName(String name)
                {
                    this.name = name;
                }

                public int getId()
                {
                    return id;
                }

                public void setId(int id)
                {
                    this.id = id;
                }

                public long getEnd()
                {
                    return end;
                }

                public void setEnd(long end)
                {
                    this.end = end;
                }

                public long getStart()
                {
                    return start;
                }

                public void setStart(long start)
                {
                    this.start = start;
                }
            }

            /**
             * All counters default to zero, so a record whose reply lacks a field reports zero for
             * it instead of failing.
             */
            public static class UserRecordBean implements Serializable
            {
                /**
                 * Held as int rather than boolean, so callers compare it against a number; this
                 * class gives no meaning to any particular value.
                 */
                private int lastgameisvictor;
                /**
                 * maxserialvictor and serialvictor are separate counters, and nothing here keeps
                 * serialvictor at or below maxserialvictor.
                 */
                private int maxserialvictor;
                private int serialvictor;
                private int mvpnum;
                /**
                 * The overall victorynum and defeatnum are stored next to the per-role counts
                 * below and are not summed from them, so the totals may differ from the role sums.
                 */
                private int victorynum;
                private int defeatnum;
                private int integral;
                /**
                 * Per-role counters come in victory and defeat pairs for civy, guardnum, wolf,
                 * magic, prophet and hunter; the declarations here mix the pairs, while the
                 * accessors below are grouped alphabetically.
                 */
                private int civyvictorynum;
                private int guardnumdefeatnum;
                private int wolfvictorynum;
                private int magicvictorynum;
                private int prophetdefeatnum;
                private int hunterdefeatnum;
                private int wolfdefeatnum;
                private int magicdefeatnum;
                private int civydefeatnum;
                private int guardnumvictorynum;
                private int prophetvictorynum;
                private int huntervictorynum;

                /**
                 * The only long in this class, set apart from the int counters; its unit is
                 * whatever the reply supplies.
                 */
                private long lastgametime;

                public int getLastgameisvictor()
                {
                    return lastgameisvictor;
                }

                public void setLastgameisvictor(int lastgameisvictor)
                {
                    this.lastgameisvictor = lastgameisvictor;
                }

                public long getLastgametime()
                {
                    return lastgametime;
                }

                public void setLastgametime(long lastgametime)
                {
                    this.lastgametime = lastgametime;
                }

                public int getMaxserialvictor()
                {
                    return maxserialvictor;
                }

                public void setMaxserialvictor(int maxserialvictor)
                {
                    this.maxserialvictor = maxserialvictor;
                }

                public int getSerialvictor()
                {
                    return serialvictor;
                }

                public void setSerialvictor(int serialvictor)
                {
                    this.serialvictor = serialvictor;
                }

                /**
                 * From here the accessors run in alphabetical order of property name, not in field
                 * order, so find a counter by its name rather than by its position.
                 */
                public int getCivydefeatnum()
                {
                    return civydefeatnum;
                }

                public void setCivydefeatnum(int civydefeatnum)
                {
                    this.civydefeatnum = civydefeatnum;
                }

                public int getCivyvictorynum()
                {
                    return civyvictorynum;
                }

                public void setCivyvictorynum(int civyvictorynum)
                {
                    this.civyvictorynum = civyvictorynum;
                }

                public int getDefeatnum()
                {
                    return defeatnum;
                }

                public void setDefeatnum(int defeatnum)
                {
                    this.defeatnum = defeatnum;
                }

                public int getGuardnumdefeatnum()
                {
                    return guardnumdefeatnum;
                }

                public void setGuardnumdefeatnum(int guardnumdefeatnum)
                {
                    this.guardnumdefeatnum = guardnumdefeatnum;
                }

                public int getGuardnumvictorynum()
                {
                    return guardnumvictorynum;
                }

                public void setGuardnumvictorynum(int guardnumvictorynum)
                {
                    this.guardnumvictorynum = guardnumvictorynum;
                }

                public int getHunterdefeatnum()
                {
                    return hunterdefeatnum;
                }

                public void setHunterdefeatnum(int hunterdefeatnum)
                {
                    this.hunterdefeatnum = hunterdefeatnum;
                }

                public int getHuntervictorynum()
                {
                    return huntervictorynum;
                }

                public void setHuntervictorynum(int huntervictorynum)
                {
                    this.huntervictorynum = huntervictorynum;
                }

                /**
                 * The season-level integral for this record, distinct from ResultBean.integral.
                 */
                public int getIntegral()
                {
                    return integral;
                }

                public void setIntegral(int integral)
                {
                    this.integral = integral;
                }

                public int getMagicdefeatnum()
                {
                    return magicdefeatnum;
                }

                public void setMagicdefeatnum(int magicdefeatnum)
                {
                    this.magicdefeatnum = magicdefeatnum;
                }

                public int getMagicvictorynum()
                {
                    return magicvictorynum;
                }

                public void setMagicvictorynum(int magicvictorynum)
                {
                    this.magicvictorynum = magicvictorynum;
                }

                public int getMvpnum()
                {
                    return mvpnum;
                }

                public void setMvpnum(int mvpnum)
                {
                    this.mvpnum = mvpnum;
                }

                public int getProphetdefeatnum()
                {
                    return prophetdefeatnum;
                }

                public void setProphetdefeatnum(int prophetdefeatnum)
                {
                    this.prophetdefeatnum = prophetdefeatnum;
                }

                public int getProphetvictorynum()
                {
                    return prophetvictorynum;
                }

                public void setProphetvictorynum(int prophetvictorynum)
                {
                    this.prophetvictorynum = prophetvictorynum;
                }

                public int getVictorynum()
                {
                    return victorynum;
                }

                public void setVictorynum(int victorynum)
                {
                    this.victorynum = victorynum;
                }

                public int getWolfdefeatnum()
                {
                    return wolfdefeatnum;
                }

                public void setWolfdefeatnum(int wolfdefeatnum)
                {
                    this.wolfdefeatnum = wolfdefeatnum;
                }

                /**
                 * The last accessor pair; a new counter needs a field plus a matching getter and
                 * setter, so that bean-based tools see it.
                 */
                public int getWolfvictorynum()
                {
                    return wolfvictorynum;
                }

                public void setWolfvictorynum(int wolfvictorynum)
                {
                    this.wolfvictorynum = wolfvictorynum;
                }
            }
        }
    }
}
