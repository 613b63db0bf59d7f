/*
 * Carries one contest page response as a three-level tree of plain values. The outer object
 * extends BaseResultInfo and holds a ResultBean. That ResultBean holds inheritStatus, integral and
 * a ContestBean, which holds the contest's settings, role counts, grades, start and end values and
 * a VictorVOBean of win and loss tallies. Every getter returns the stored field and every setter
 * overwrites it, with nothing validated, computed or synchronized. Unset int and long fields read
 * as 0 and unset object fields as null, so a reader walking getResult, getContest and getVictorVO
 * must null-check each step.
 */
package com.aldano.werewolfkilled.bean;

public class ContestPageBean extends BaseResultInfo {

    /**
     * Stays null until setResult is called, so getResult can return null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so an instance can be built or replaced without an outer
     * ContestPageBean.
     */
    public static class ResultBean {

        /**
         * Taken as given; the class assigns no meaning to its values and it defaults to 0.
         */
        private int inheritStatus;
        /**
         * Separate from ContestBean.integral and VictorVOBean.integral; the three are stored
         * independently and none is copied or derived from another here.
         */
        private int integral;
        /**
         * Null until setContest is called; getContest hands back this same reference, so changes
         * made through it show up in this ResultBean.
         */
        private ContestBean contest;


        public int getInheritStatus() {
            return inheritStatus;
        }

        public void setInheritStatus(int inheritStatus) {
            this.inheritStatus = inheritStatus;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public ContestBean getContest() {
            return contest;
        }

        public void setContest(ContestBean contest) {
            this.contest = contest;
        }

        /**
         * Holds the per-contest values; counts such as wolfnum, civynum, guardnum, hunternum,
         * magicnum and prophetnum are plain stored ints, and nothing here checks them against each
         * other or against any total.
         */
        public static class ContestBean {

            private int creditintegral;
            private int id;
            private int integral;
            private String name;
            private int wolfnum;
            private String contestrolename;
            private int civynum;
            private int guardnum;
            /**
             * Kept as a long like start; the class sets no unit and does not check that end is at
             * or after start.
             */
            private long end;
            private int hunternum;
            private int magicnum;
            /**
             * Stored as given; it is not computed from integral or creditintegral, and no ordering
             * between them is kept.
             */
            private int nextintegral;
            private long start;
            /**
             * nowgrade and nextgrade are free strings; either may be null when never set.
             */
            private String nowgrade;
            private String nextgrade;
            private int prophetnum;
            /**
             * Null until setVictorVO is called, so a reader of win data must null-check this after
             * checking getContest.
             */
            private VictorVOBean victorVO;

            public int getCreditintegral() {
                return creditintegral;
            }

            public void setCreditintegral(int creditintegral) {
                this.creditintegral = creditintegral;
            }

            public int getCivynum() {
                return civynum;
            }

            public void setCivynum(int civynum) {
                this.civynum = civynum;
            }

            public String getContestrolename() {
                return contestrolename;
            }

            public void setContestrolename(String contestrolename) {
                this.contestrolename = contestrolename;
            }

            public long getEnd() {
                return end;
            }

            public void setEnd(long end) {
                this.end = end;
            }

            public int getGuardnum() {
                return guardnum;
            }

            public void setGuardnum(int guardnum) {
                this.guardnum = guardnum;
            }

            public int getHunternum() {
                return hunternum;
            }

            public void setHunternum(int hunternum) {
                this.hunternum = hunternum;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getMagicnum() {
                return magicnum;
            }

            public void setMagicnum(int magicnum) {
                this.magicnum = magicnum;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNextgrade() {
                return nextgrade;
            }

            public void setNextgrade(String nextgrade) {
                this.nextgrade = nextgrade;
            }

            public int getNextintegral() {
                return nextintegral;
            }

            public void setNextintegral(int nextintegral) {
                this.nextintegral = nextintegral;
            }

            public String getNowgrade() {
                return nowgrade;
            }

            public void setNowgrade(String nowgrade) {
                this.nowgrade = nowgrade;
            }

            public int getProphetnum() {
                return prophetnum;
            }

            public void setProphetnum(int prophetnum) {
                this.prophetnum = prophetnum;
            }

            public long getStart() {
                return start;
            }

            public void setStart(long start) {
                this.start = start;
            }

            public VictorVOBean getVictorVO() {
                return victorVO;
            }

            public void setVictorVO(VictorVOBean victorVO) {
                this.victorVO = victorVO;
            }

            public int getWolfnum() {
                return wolfnum;
            }

            public void setWolfnum(int wolfnum) {
                this.wolfnum = wolfnum;
            }

            /**
             * Tally held under a ContestBean; every counter is an int defaulting to 0 and changed
             * only through its setter.
             */
            public static class VictorVOBean {

                private int defeatnum;
                private int victorynum;
                /**
                 * Independent of the two other integral fields in this file.
                 */
                private int integral;
                /**
                 * An int rather than a boolean, so any value can be stored; the setter does not
                 * limit it to 0 or 1.
                 */
                private int lastgameisvictor;
                /**
                 * A long like start and end, with no unit set here.
                 */
                private long lastgametime;
                /**
                 * Nothing here keeps maxserialvictor at or above serialvictor, nor ties victorynum
                 * and defeatnum to any game total.
                 */
                private int maxserialvictor;
                private int serialvictor;

                public int getDefeatnum() {
                    return defeatnum;
                }

                public void setDefeatnum(int defeatnum) {
                    this.defeatnum = defeatnum;
                }

                public int getVictorynum() {
                    return victorynum;
                }

                public void setVictorynum(int victorynum) {
                    this.victorynum = victorynum;
                }

                public int getIntegral() {
                    return integral;
                }

                public void setIntegral(int integral) {
                    this.integral = integral;
                }

                public int getLastgameisvictor() {
                    return lastgameisvictor;
                }

                public void setLastgameisvictor(int lastgameisvictor) {
                    this.lastgameisvictor = lastgameisvictor;
                }

                public long getLastgametime() {
                    return lastgametime;
                }

                public void setLastgametime(long lastgametime) {
                    this.lastgametime = lastgametime;
                }

                public int getMaxserialvictor() {
                    return maxserialvictor;
                }

                public void setMaxserialvictor(int maxserialvictor) {
                    this.maxserialvictor = maxserialvictor;
                }

                public int getSerialvictor() {
                    return serialvictor;
                }

                public void setSerialvictor(int serialvictor) {
                    this.serialvictor = serialvictor;
                }
            }
        }
    }
}
