/*
 * Holds a tree of plain mutable data objects: an outer holder with an ok flag and one result,
 * which in turn holds seven entry objects of three distinct field layouts, each entry paired with
 * its own text string. No method here computes, validates or copies anything; every getter returns
 * its field and every setter overwrites it, so values come back exactly as the caller stored them.
 * WolfBean, GoodBean, ContestBean and ExpBean declare the same twenty-eight fields in the same
 * order, CtrlBean and CharmBean share nineteen, and TeamBean has its own set. Callers build the
 * tree from the outer object down and read it back through the same accessors, with no required
 * call order.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so the outer object can be handed to code that asks for that marker
 * interface; it declares no serialVersionUID, so the JVM derives one from the class shape, and
 * adding, removing or retyping a field changes that derived value.
 */
public class BillAllRankBean implements Serializable{

    /**
     * Starts as null until setResult is called, so any reader must check for null before walking
     * down into the seven entries.
     */
    private ResultBean result;
    /**
     * A primitive boolean, so it reads false until set; a flag that was never set and one
     * explicitly set to false look exactly the same to callers.
     */
    private boolean ok;

    /**
     * Returns the held object itself rather than a copy, so changes made through the returned
     * reference show up in this holder as well.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Stores the argument as given, null included; a second call replaces the previous result
     * outright rather than merging the two.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Uses the is prefix that the JavaBeans convention gives boolean getters, so bean
     * introspection reports a property named ok.
     */
    public boolean isOk() {
        return ok;
    }

    /**
     * Nothing ties this flag to result: ok can be true while result is null, or false while a
     * fully populated result is present.
     */
    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * Declared static, so instances need no enclosing BillAllRankBean; one can be built on its
     * own, filled, and then attached with setResult.
     */
    public static class ResultBean {

        /**
         * Each of the seven entry fields starts as null and stays so until its setter runs; an
         * entry that was never set reads back as null, not as an empty object with zeroed fields.
         */
        private CtrlBean ctrl;
        private WolfBean wolf;
        private GoodBean good;
        private ContestBean contest;
        private ExpBean exp;
        private CharmBean charm;
        private TeamBean team;
        /**
         * The seven text fields sit beside the seven entry objects, one per category: ctrl, wolf,
         * good, contest, exp, charm and team. Each is set on its own, so setting an entry leaves
         * its text untouched and the reverse holds too.
         */
        private String team_txt;
        private String charm_txt;
        private String ctrl_txt;
        private String wolf_txt;
        private String good_txt;
        private String contest_txt;
        private String exp_txt;

        /**
         * Returns the TeamBean reference directly; its fields share nothing with the player-shaped
         * entries, so code that loops over the entries cannot treat this one like the others.
         */
        public TeamBean getTeam() {
            return team;
        }

        public void setTeam(TeamBean team) {
            this.team = team;
        }

        /**
         * Reads the team text, which is independent of getTeam; a null team alongside a non-null
         * team_txt is a state this class allows.
         */
        public String getTeam_txt() {
            return team_txt;
        }

        public void setTeam_txt(String team_txt) {
            this.team_txt = team_txt;
        }

        /**
         * Returns the ContestBean, which has the same field list as WolfBean, GoodBean and ExpBean
         * but is a distinct type, so none of those can be assigned to this slot.
         */
        public ContestBean getContest() {
            return contest;
        }

        public void setContest(ContestBean contest) {
            this.contest = contest;
        }

        public String getContest_txt() {
            return contest_txt;
        }

        public void setContest_txt(String contest_txt) {
            this.contest_txt = contest_txt;
        }

        /**
         * Accessor names keep the underscore of the field, as here, so bean introspection derives
         * the property name ctrl_txt from getCtrl_txt; renaming only the field or only the method
         * breaks that pairing.
         */
        public String getCtrl_txt() {
            return ctrl_txt;
        }

        public void setCtrl_txt(String ctrl_txt) {
            this.ctrl_txt = ctrl_txt;
        }

        /**
         * Returns the CharmBean, whose field list matches CtrlBean exactly rather than the
         * WolfBean group.
         */
        public CharmBean getCharm() {
            return charm;
        }

        public void setCharm(CharmBean charm) {
            this.charm = charm;
        }

        public String getCharm_txt() {
            return charm_txt;
        }

        public void setCharm_txt(String charm_txt) {
            this.charm_txt = charm_txt;
        }

        /**
         * Returns the CtrlBean entry; like every entry getter in this class it may return null if
         * its setter was never called.
         */
        public CtrlBean getCtrl() {
            return ctrl;
        }

        /**
         * Setting ctrl leaves charm alone even though both types hold the same fields; the two
         * slots are separate references and may point at different objects or at none.
         */
        public void setCtrl(CtrlBean ctrl) {
            this.ctrl = ctrl;
        }

        public WolfBean getWolf() {
            return wolf;
        }

        public void setWolf(WolfBean wolf) {
            this.wolf = wolf;
        }

        public String getWolf_txt() {
            return wolf_txt;
        }

        public void setWolf_txt(String wolf_txt) {
            this.wolf_txt = wolf_txt;
        }

        public String getGood_txt() {
            return good_txt;
        }

        public void setGood_txt(String good_txt) {
            this.good_txt = good_txt;
        }

        /**
         * Returns the ExpBean object; the nested record classes also have a getExp, but theirs
         * returns an int field, so the same method name yields different types at the two levels.
         */
        public ExpBean getExp() {
            return exp;
        }

        public void setExp(ExpBean exp) {
            this.exp = exp;
        }

        public String getExp_txt() {
            return exp_txt;
        }

        public void setExp_txt(String exp_txt) {
            this.exp_txt = exp_txt;
        }

        /**
         * Returns the GoodBean entry, null until setGood has stored one.
         */
        public GoodBean getGood() {
            return good;
        }

        public void setGood(GoodBean good) {
            this.good = good;
        }

        /**
         * Holds one player-shaped record with identity strings, level, crown and charm values plus
         * five noplay counters; CharmBean declares the same nineteen fields in the same order, so
         * a value can be moved between them only by copying field by field.
         */
        public static class CtrlBean {

            /**
             * Kept as a String rather than a number, so leading zeros or non-digit characters
             * survive unchanged; compare uids with equals, since == tests object identity.
             */
            private String uid;
            private String nickname;
            private String city;
            /**
             * An int with no range check: the setter stores any value, and a record whose gender
             * was never set reads 0.
             */
            private int gender;
            private String headpic;
            private String headpicthumb;
            /**
             * This layout names its level field level, while the WolfBean group uses lv; code that
             * copies between the two layouts must map one to the other by hand.
             */
            private int level;
            /**
             * crownlv and crownexp are stored apart and never recomputed: calling setCrownexp with
             * a large value does not change what getCrownlv returns.
             */
            private int crownlv;
            private int crownexp;
            private int exp;
            private int contribution;
            /**
             * Five separate noplay counters, each defaulting to 0; setting one leaves the other
             * four as they were.
             */
            private int noplay_wolf;
            private int noplay_gurad;
            private int noplay_prophet;
            private int noplay_hunter;
            private int noplay_magic;
            /**
             * No check relates charmNum and charmNumAvailable: after setCharmNum(20) and
             * setCharmNumAvailable(50) the getters return 20 and 50 unchanged.
             */
            private int charmNum;
            private int charmNumAvailable;
            /**
             * A per-record string, separate from any TeamBean in the same result; changing a
             * TeamBean's shortName or teamShortName does not update this copy.
             */
            private String teamShortName;

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            public int getCharmNum() {
                return charmNum;
            }

            public void setCharmNum(int charmNum) {
                this.charmNum = charmNum;
            }

            public int getCharmNumAvailable() {
                return charmNumAvailable;
            }

            public void setCharmNumAvailable(int charmNumAvailable) {
                this.charmNumAvailable = charmNumAvailable;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            /**
             * Returns the stored contribution int as is; no rounding, scaling or default other
             * than the language's 0 applies.
             */
            public int getContribution() {
                return contribution;
            }

            public void setContribution(int contribution) {
                this.contribution = contribution;
            }

            public int getCrownexp() {
                return crownexp;
            }

            public void setCrownexp(int crownexp) {
                this.crownexp = crownexp;
            }

            public int getCrownlv() {
                return crownlv;
            }

            public void setCrownlv(int crownlv) {
                this.crownlv = crownlv;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getHeadpicthumb() {
                return headpicthumb;
            }

            public void setHeadpicthumb(String headpicthumb) {
                this.headpicthumb = headpicthumb;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            /**
             * The accessor spelling follows the field name exactly; bean introspection derives the
             * property noplay_gurad from it, so keep method and field in step when editing either.
             */
            public int getNoplay_gurad() {
                return noplay_gurad;
            }

            public void setNoplay_gurad(int noplay_gurad) {
                this.noplay_gurad = noplay_gurad;
            }

            public int getNoplay_hunter() {
                return noplay_hunter;
            }

            public void setNoplay_hunter(int noplay_hunter) {
                this.noplay_hunter = noplay_hunter;
            }

            public int getNoplay_magic() {
                return noplay_magic;
            }

            public void setNoplay_magic(int noplay_magic) {
                this.noplay_magic = noplay_magic;
            }

            public int getNoplay_prophet() {
                return noplay_prophet;
            }

            public void setNoplay_prophet(int noplay_prophet) {
                this.noplay_prophet = noplay_prophet;
            }

            public int getNoplay_wolf() {
                return noplay_wolf;
            }

            public void setNoplay_wolf(int noplay_wolf) {
                this.noplay_wolf = noplay_wolf;
            }

            /**
             * Returns the uid string, null for a record whose setUid was never called.
             */
            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        /**
         * Holds a player-shaped record with lv, maxexp, exp, integral and victory and defeat
         * counts, kept overall and split by the prefixes wolf, guard, prophet, magic, hunter, civy
         * and good; GoodBean, ContestBean and ExpBean repeat these twenty-eight fields in the same
         * order.
         */
        public static class WolfBean {

            private String uid;
            private String nickname;
            private String city;
            private int gender;
            private String headpic;
            private String headpicthumb;
            /**
             * lv is not derived from exp or maxexp, and exp is not capped by maxexp: calling
             * setMaxexp(500) then setExp(900) leaves getExp() returning 900.
             */
            private int lv;
            private int maxexp;
            private int exp;
            /**
             * The overall totals are stored, not computed: with wolfvictorynum set to 3 and
             * guardvictorynum to 2, getVictorynum() still returns 0 until setVictorynum is called.
             */
            private int defeatnum;
            private int victorynum;
            /**
             * An int with no sign or range check, so negative values are stored and returned as
             * given.
             */
            private int integral;
            /**
             * The split counts are declared in a mixed victory and defeat order; declaration order
             * has no effect on behaviour because each value is reached only through its own named
             * accessor.
             */
            private int wolfdefeatnum;
            private int guarddefeatnum;
            private int prophetdefeatnum;
            private int magicdefeatnum;
            private int hunterdefeatnum;
            private int wolfvictorynum;
            private int civydefeatnum;
            private int guardvictorynum;
            private int prophetvictorynum;
            private int magicvictorynum;
            private int civyvictorynum;
            private int gooddefeatnum;
            private int goodvictorynum;
            /**
             * This layout carries charmNum but no charmNumAvailable, unlike CtrlBean and
             * CharmBean, so charm data moved from those records loses the available count.
             */
            private int charmNum;
            private int huntervictorynum;
            private String teamShortName;

            /**
             * Returns the team short name held on this record, independent of any TeamBean.
             */
            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            public int getCharmNum() {
                return charmNum;
            }

            public void setCharmNum(int charmNum) {
                this.charmNum = charmNum;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getCivydefeatnum() {
                return civydefeatnum;
            }

            public void setCivydefeatnum(int civydefeatnum) {
                this.civydefeatnum = civydefeatnum;
            }

            public int getCivyvictorynum() {
                return civyvictorynum;
            }

            public void setCivyvictorynum(int civyvictorynum) {
                this.civyvictorynum = civyvictorynum;
            }

            /**
             * Returns the stored overall defeat count; it is not the sum of the prefixed defeat
             * fields.
             */
            public int getDefeatnum() {
                return defeatnum;
            }

            public void setDefeatnum(int defeatnum) {
                this.defeatnum = defeatnum;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGooddefeatnum() {
                return gooddefeatnum;
            }

            public void setGooddefeatnum(int gooddefeatnum) {
                this.gooddefeatnum = gooddefeatnum;
            }

            public int getGoodvictorynum() {
                return goodvictorynum;
            }

            public void setGoodvictorynum(int goodvictorynum) {
                this.goodvictorynum = goodvictorynum;
            }

            public int getGuarddefeatnum() {
                return guarddefeatnum;
            }

            public void setGuarddefeatnum(int guarddefeatnum) {
                this.guarddefeatnum = guarddefeatnum;
            }

            public int getGuardvictorynum() {
                return guardvictorynum;
            }

            public void setGuardvictorynum(int guardvictorynum) {
                this.guardvictorynum = guardvictorynum;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getHeadpicthumb() {
                return headpicthumb;
            }

            public void setHeadpicthumb(String headpicthumb) {
                this.headpicthumb = headpicthumb;
            }

            public int getHunterdefeatnum() {
                return hunterdefeatnum;
            }

            public void setHunterdefeatnum(int hunterdefeatnum) {
                this.hunterdefeatnum = hunterdefeatnum;
            }

            public int getHuntervictorynum() {
                return huntervictorynum;
            }

            public void setHuntervictorynum(int huntervictorynum) {
                this.huntervictorynum = huntervictorynum;
            }

            /**
             * Returns the stored int with no rounding or scaling, so whatever the setter received
             * is what comes back.
             */
            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public int getMagicdefeatnum() {
                return magicdefeatnum;
            }

            public void setMagicdefeatnum(int magicdefeatnum) {
                this.magicdefeatnum = magicdefeatnum;
            }

            public int getMagicvictorynum() {
                return magicvictorynum;
            }

            public void setMagicvictorynum(int magicvictorynum) {
                this.magicvictorynum = magicvictorynum;
            }

            /**
             * Returns maxexp as stored; nothing compares it with exp or lv.
             */
            public int getMaxexp() {
                return maxexp;
            }

            public void setMaxexp(int maxexp) {
                this.maxexp = maxexp;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getProphetdefeatnum() {
                return prophetdefeatnum;
            }

            public void setProphetdefeatnum(int prophetdefeatnum) {
                this.prophetdefeatnum = prophetdefeatnum;
            }

            public int getProphetvictorynum() {
                return prophetvictorynum;
            }

            public void setProphetvictorynum(int prophetvictorynum) {
                this.prophetvictorynum = prophetvictorynum;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * Returns the stored overall victory count, which can disagree with the prefixed
             * counts because neither side updates the other.
             */
            public int getVictorynum() {
                return victorynum;
            }

            public void setVictorynum(int victorynum) {
                this.victorynum = victorynum;
            }

            public int getWolfdefeatnum() {
                return wolfdefeatnum;
            }

            public void setWolfdefeatnum(int wolfdefeatnum) {
                this.wolfdefeatnum = wolfdefeatnum;
            }

            public int getWolfvictorynum() {
                return wolfvictorynum;
            }

            public void setWolfvictorynum(int wolfvictorynum) {
                this.wolfvictorynum = wolfvictorynum;
            }
        }

        /**
         * Has the same twenty-eight fields as WolfBean but is a separate type: a WolfBean cannot
         * be stored in the good slot, and values move between the two only by copying each field.
         */
        public static class GoodBean {

            private String uid;
            private String nickname;
            private String city;
            private int gender;
            private String headpic;
            private String headpicthumb;
            private int lv;
            private int maxexp;
            private int exp;
            private int defeatnum;
            private int victorynum;
            private int integral;
            private int wolfdefeatnum;
            private int guarddefeatnum;
            private int prophetdefeatnum;
            private int magicdefeatnum;
            private int hunterdefeatnum;
            private int wolfvictorynum;
            private int civydefeatnum;
            private int guardvictorynum;
            private int prophetvictorynum;
            private int magicvictorynum;
            private int civyvictorynum;
            /**
             * gooddefeatnum and goodvictorynum are stored apart from the overall defeatnum and
             * victorynum, and setting either pair leaves the other pair unchanged.
             */
            private int gooddefeatnum;
            private int goodvictorynum;
            private int charmNum;
            private int huntervictorynum;
            private String teamShortName;

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            public int getCharmNum() {
                return charmNum;
            }

            public void setCharmNum(int charmNum) {
                this.charmNum = charmNum;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getCivydefeatnum() {
                return civydefeatnum;
            }

            public void setCivydefeatnum(int civydefeatnum) {
                this.civydefeatnum = civydefeatnum;
            }

            public int getCivyvictorynum() {
                return civyvictorynum;
            }

            public void setCivyvictorynum(int civyvictorynum) {
                this.civyvictorynum = civyvictorynum;
            }

            public int getDefeatnum() {
                return defeatnum;
            }

            public void setDefeatnum(int defeatnum) {
                this.defeatnum = defeatnum;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            /**
             * Returns gooddefeatnum, 0 when never set, which callers cannot tell apart from a
             * stored zero.
             */
            public int getGooddefeatnum() {
                return gooddefeatnum;
            }

            public void setGooddefeatnum(int gooddefeatnum) {
                this.gooddefeatnum = gooddefeatnum;
            }

            public int getGoodvictorynum() {
                return goodvictorynum;
            }

            public void setGoodvictorynum(int goodvictorynum) {
                this.goodvictorynum = goodvictorynum;
            }

            public int getGuarddefeatnum() {
                return guarddefeatnum;
            }

            public void setGuarddefeatnum(int guarddefeatnum) {
                this.guarddefeatnum = guarddefeatnum;
            }

            public int getGuardvictorynum() {
                return guardvictorynum;
            }

            public void setGuardvictorynum(int guardvictorynum) {
                this.guardvictorynum = guardvictorynum;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getHeadpicthumb() {
                return headpicthumb;
            }

            public void setHeadpicthumb(String headpicthumb) {
                this.headpicthumb = headpicthumb;
            }

            public int getHunterdefeatnum() {
                return hunterdefeatnum;
            }

            public void setHunterdefeatnum(int hunterdefeatnum) {
                this.hunterdefeatnum = hunterdefeatnum;
            }

            public int getHuntervictorynum() {
                return huntervictorynum;
            }

            public void setHuntervictorynum(int huntervictorynum) {
                this.huntervictorynum = huntervictorynum;
            }

            /**
             * Returns the stored integral for this record; a ContestBean or ExpBean in the same
             * result may hold a different value for the same uid.
             */
            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public int getMagicdefeatnum() {
                return magicdefeatnum;
            }

            public void setMagicdefeatnum(int magicdefeatnum) {
                this.magicdefeatnum = magicdefeatnum;
            }

            public int getMagicvictorynum() {
                return magicvictorynum;
            }

            public void setMagicvictorynum(int magicvictorynum) {
                this.magicvictorynum = magicvictorynum;
            }

            public int getMaxexp() {
                return maxexp;
            }

            public void setMaxexp(int maxexp) {
                this.maxexp = maxexp;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getProphetdefeatnum() {
                return prophetdefeatnum;
            }

            public void setProphetdefeatnum(int prophetdefeatnum) {
                this.prophetdefeatnum = prophetdefeatnum;
            }

            public int getProphetvictorynum() {
                return prophetvictorynum;
            }

            public void setProphetvictorynum(int prophetvictorynum) {
                this.prophetvictorynum = prophetvictorynum;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * Returns victorynum exactly as set; no update to any prefixed counter reaches it.
             */
            public int getVictorynum() {
                return victorynum;
            }

            public void setVictorynum(int victorynum) {
                this.victorynum = victorynum;
            }

            public int getWolfdefeatnum() {
                return wolfdefeatnum;
            }

            public void setWolfdefeatnum(int wolfdefeatnum) {
                this.wolfdefeatnum = wolfdefeatnum;
            }

            public int getWolfvictorynum() {
                return wolfvictorynum;
            }

            public void setWolfvictorynum(int wolfvictorynum) {
                this.wolfvictorynum = wolfvictorynum;
            }
        }

        /**
         * A third copy of the WolfBean field layout, held in the contest slot; its accessors
         * behave the same way, each reading or overwriting one field with no checks.
         */
        public static class ContestBean {

            private String uid;
            private String nickname;
            private String city;
            private int gender;
            private String headpic;
            private String headpicthumb;
            private int lv;
            private int maxexp;
            /**
             * An int, so values above 2,147,483,647 cannot be held; a long narrowed to int before
             * reaching setExp would wrap, for example 2,147,483,648 becomes -2,147,483,648.
             */
            private int exp;
            private int defeatnum;
            private int victorynum;
            private int integral;
            private int wolfdefeatnum;
            private int guarddefeatnum;
            private int prophetdefeatnum;
            private int magicdefeatnum;
            private int hunterdefeatnum;
            private int wolfvictorynum;
            private int civydefeatnum;
            private int guardvictorynum;
            private int prophetvictorynum;
            private int magicvictorynum;
            private int civyvictorynum;
            private int gooddefeatnum;
            private int goodvictorynum;
            private int charmNum;
            private int huntervictorynum;
            private String teamShortName;

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            public int getCharmNum() {
                return charmNum;
            }

            public void setCharmNum(int charmNum) {
                this.charmNum = charmNum;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getCivydefeatnum() {
                return civydefeatnum;
            }

            public void setCivydefeatnum(int civydefeatnum) {
                this.civydefeatnum = civydefeatnum;
            }

            public int getCivyvictorynum() {
                return civyvictorynum;
            }

            public void setCivyvictorynum(int civyvictorynum) {
                this.civyvictorynum = civyvictorynum;
            }

            public int getDefeatnum() {
                return defeatnum;
            }

            public void setDefeatnum(int defeatnum) {
                this.defeatnum = defeatnum;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGooddefeatnum() {
                return gooddefeatnum;
            }

            public void setGooddefeatnum(int gooddefeatnum) {
                this.gooddefeatnum = gooddefeatnum;
            }

            public int getGoodvictorynum() {
                return goodvictorynum;
            }

            public void setGoodvictorynum(int goodvictorynum) {
                this.goodvictorynum = goodvictorynum;
            }

            public int getGuarddefeatnum() {
                return guarddefeatnum;
            }

            public void setGuarddefeatnum(int guarddefeatnum) {
                this.guarddefeatnum = guarddefeatnum;
            }

            public int getGuardvictorynum() {
                return guardvictorynum;
            }

            public void setGuardvictorynum(int guardvictorynum) {
                this.guardvictorynum = guardvictorynum;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getHeadpicthumb() {
                return headpicthumb;
            }

            public void setHeadpicthumb(String headpicthumb) {
                this.headpicthumb = headpicthumb;
            }

            public int getHunterdefeatnum() {
                return hunterdefeatnum;
            }

            public void setHunterdefeatnum(int hunterdefeatnum) {
                this.hunterdefeatnum = hunterdefeatnum;
            }

            public int getHuntervictorynum() {
                return huntervictorynum;
            }

            public void setHuntervictorynum(int huntervictorynum) {
                this.huntervictorynum = huntervictorynum;
            }

            /**
             * Returns the contest record's integral, stored separately from the integral on the
             * team entry.
             */
            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public int getMagicdefeatnum() {
                return magicdefeatnum;
            }

            public void setMagicdefeatnum(int magicdefeatnum) {
                this.magicdefeatnum = magicdefeatnum;
            }

            public int getMagicvictorynum() {
                return magicvictorynum;
            }

            public void setMagicvictorynum(int magicvictorynum) {
                this.magicvictorynum = magicvictorynum;
            }

            public int getMaxexp() {
                return maxexp;
            }

            public void setMaxexp(int maxexp) {
                this.maxexp = maxexp;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getProphetdefeatnum() {
                return prophetdefeatnum;
            }

            public void setProphetdefeatnum(int prophetdefeatnum) {
                this.prophetdefeatnum = prophetdefeatnum;
            }

            public int getProphetvictorynum() {
                return prophetvictorynum;
            }

            public void setProphetvictorynum(int prophetvictorynum) {
                this.prophetvictorynum = prophetvictorynum;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getVictorynum() {
                return victorynum;
            }

            public void setVictorynum(int victorynum) {
                this.victorynum = victorynum;
            }

            public int getWolfdefeatnum() {
                return wolfdefeatnum;
            }

            public void setWolfdefeatnum(int wolfdefeatnum) {
                this.wolfdefeatnum = wolfdefeatnum;
            }

            public int getWolfvictorynum() {
                return wolfvictorynum;
            }

            public void setWolfvictorynum(int wolfvictorynum) {
                this.wolfvictorynum = wolfvictorynum;
            }
        }

        /**
         * Holds the same fields as WolfBean, including its own int exp, reached as getExp on this
         * object; ResultBean.getExp instead returns this whole object.
         */
        public static class ExpBean {

            private String uid;
            private String nickname;
            private String city;
            private int gender;
            private String headpic;
            private String headpicthumb;
            /**
             * lv, maxexp and exp here behave as in WolfBean: three independent ints with no
             * derived relation.
             */
            private int lv;
            private int maxexp;
            private int exp;
            private int defeatnum;
            private int victorynum;
            private int integral;
            private int wolfdefeatnum;
            private int guarddefeatnum;
            private int prophetdefeatnum;
            private int magicdefeatnum;
            private int hunterdefeatnum;
            private int wolfvictorynum;
            private int civydefeatnum;
            private int guardvictorynum;
            private int prophetvictorynum;
            private int magicvictorynum;
            private int civyvictorynum;
            private int gooddefeatnum;
            private int goodvictorynum;
            private int charmNum;
            private int huntervictorynum;
            private String teamShortName;

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            public int getCharmNum() {
                return charmNum;
            }

            public void setCharmNum(int charmNum) {
                this.charmNum = charmNum;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getCivydefeatnum() {
                return civydefeatnum;
            }

            public void setCivydefeatnum(int civydefeatnum) {
                this.civydefeatnum = civydefeatnum;
            }

            public int getCivyvictorynum() {
                return civyvictorynum;
            }

            public void setCivyvictorynum(int civyvictorynum) {
                this.civyvictorynum = civyvictorynum;
            }

            public int getDefeatnum() {
                return defeatnum;
            }

            public void setDefeatnum(int defeatnum) {
                this.defeatnum = defeatnum;
            }

            /**
             * Returns the int exp of this record, not the ExpBean that ResultBean.getExp returns.
             */
            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGooddefeatnum() {
                return gooddefeatnum;
            }

            public void setGooddefeatnum(int gooddefeatnum) {
                this.gooddefeatnum = gooddefeatnum;
            }

            public int getGoodvictorynum() {
                return goodvictorynum;
            }

            public void setGoodvictorynum(int goodvictorynum) {
                this.goodvictorynum = goodvictorynum;
            }

            public int getGuarddefeatnum() {
                return guarddefeatnum;
            }

            public void setGuarddefeatnum(int guarddefeatnum) {
                this.guarddefeatnum = guarddefeatnum;
            }

            public int getGuardvictorynum() {
                return guardvictorynum;
            }

            public void setGuardvictorynum(int guardvictorynum) {
                this.guardvictorynum = guardvictorynum;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getHeadpicthumb() {
                return headpicthumb;
            }

            public void setHeadpicthumb(String headpicthumb) {
                this.headpicthumb = headpicthumb;
            }

            public int getHunterdefeatnum() {
                return hunterdefeatnum;
            }

            public void setHunterdefeatnum(int hunterdefeatnum) {
                this.hunterdefeatnum = hunterdefeatnum;
            }

            public int getHuntervictorynum() {
                return huntervictorynum;
            }

            public void setHuntervictorynum(int huntervictorynum) {
                this.huntervictorynum = huntervictorynum;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public int getMagicdefeatnum() {
                return magicdefeatnum;
            }

            public void setMagicdefeatnum(int magicdefeatnum) {
                this.magicdefeatnum = magicdefeatnum;
            }

            public int getMagicvictorynum() {
                return magicvictorynum;
            }

            public void setMagicvictorynum(int magicvictorynum) {
                this.magicvictorynum = magicvictorynum;
            }

            /**
             * Returns maxexp, which can be lower than exp because the setters never compare the
             * two.
             */
            public int getMaxexp() {
                return maxexp;
            }

            public void setMaxexp(int maxexp) {
                this.maxexp = maxexp;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getProphetdefeatnum() {
                return prophetdefeatnum;
            }

            public void setProphetdefeatnum(int prophetdefeatnum) {
                this.prophetdefeatnum = prophetdefeatnum;
            }

            public int getProphetvictorynum() {
                return prophetvictorynum;
            }

            public void setProphetvictorynum(int prophetvictorynum) {
                this.prophetvictorynum = prophetvictorynum;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getVictorynum() {
                return victorynum;
            }

            public void setVictorynum(int victorynum) {
                this.victorynum = victorynum;
            }

            public int getWolfdefeatnum() {
                return wolfdefeatnum;
            }

            public void setWolfdefeatnum(int wolfdefeatnum) {
                this.wolfdefeatnum = wolfdefeatnum;
            }

            public int getWolfvictorynum() {
                return wolfvictorynum;
            }

            public void setWolfvictorynum(int wolfvictorynum) {
                this.wolfvictorynum = wolfvictorynum;
            }
        }

        /**
         * Shares CtrlBean's nineteen fields and order but is a distinct type held in the charm
         * slot; edits to one class's fields are not reflected in the other.
         */
        public static class CharmBean {

            private String uid;
            private String nickname;
            private String city;
            private int gender;
            private String headpic;
            private String headpicthumb;
            private int level;
            private int crownlv;
            private int crownexp;
            private int exp;
            private int contribution;
            private int noplay_wolf;
            private int noplay_gurad;
            private int noplay_prophet;
            private int noplay_hunter;
            private int noplay_magic;
            /**
             * charmNum and charmNumAvailable default to 0 and are set independently, so a record
             * can report 0 available while charmNum is positive, or the reverse.
             */
            private int charmNum;
            private int charmNumAvailable;
            private String teamShortName;

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            /**
             * Returns charmNum as stored; nothing here reduces it when charmNumAvailable changes.
             */
            public int getCharmNum() {
                return charmNum;
            }

            public void setCharmNum(int charmNum) {
                this.charmNum = charmNum;
            }

            /**
             * Returns charmNumAvailable, unaffected by any call to setCharmNum.
             */
            public int getCharmNumAvailable() {
                return charmNumAvailable;
            }

            public void setCharmNumAvailable(int charmNumAvailable) {
                this.charmNumAvailable = charmNumAvailable;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getContribution() {
                return contribution;
            }

            public void setContribution(int contribution) {
                this.contribution = contribution;
            }

            /**
             * Returns crownexp; crownlv is not recomputed from it.
             */
            public int getCrownexp() {
                return crownexp;
            }

            public void setCrownexp(int crownexp) {
                this.crownexp = crownexp;
            }

            public int getCrownlv() {
                return crownlv;
            }

            public void setCrownlv(int crownlv) {
                this.crownlv = crownlv;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getHeadpicthumb() {
                return headpicthumb;
            }

            public void setHeadpicthumb(String headpicthumb) {
                this.headpicthumb = headpicthumb;
            }

            /**
             * Returns level, the CtrlBean-style field; the WolfBean group exposes the comparable
             * value through getLv instead.
             */
            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getNoplay_gurad() {
                return noplay_gurad;
            }

            public void setNoplay_gurad(int noplay_gurad) {
                this.noplay_gurad = noplay_gurad;
            }

            public int getNoplay_hunter() {
                return noplay_hunter;
            }

            public void setNoplay_hunter(int noplay_hunter) {
                this.noplay_hunter = noplay_hunter;
            }

            public int getNoplay_magic() {
                return noplay_magic;
            }

            public void setNoplay_magic(int noplay_magic) {
                this.noplay_magic = noplay_magic;
            }

            public int getNoplay_prophet() {
                return noplay_prophet;
            }

            public void setNoplay_prophet(int noplay_prophet) {
                this.noplay_prophet = noplay_prophet;
            }

            public int getNoplay_wolf() {
                return noplay_wolf;
            }

            public void setNoplay_wolf(int noplay_wolf) {
                this.noplay_wolf = noplay_wolf;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        /**
         * Holds one team record: identity and text fields, member counts, integral values, level
         * and experience figures, rename timestamps and flags, and activity counts. It shares no
         * field layout with the player-shaped entries.
         */
        public static class TeamBean {

            /**
             * teamId, createrId and ownerId are ints, while the player records keep uid as a
             * String, so comparing an ownerId with a uid needs an explicit conversion on one side.
             */
            private int teamId;
            private String name;
            private String declaration;
            /**
             * shortName and teamShortName are two separate fields; setting one leaves the other as
             * it was, so they can hold different text.
             */
            private String shortName;
            private String icon;
            private int createrId;
            private int ownerId;
            /**
             * currentCount and maxCount are stored apart and never compared: setCurrentCount(12)
             * after setMaxCount(10) leaves getters returning 12 and 10.
             */
            private int currentCount;
            private int maxCount;
            /**
             * approve and integralForApprove are independent; changing integral or
             * integralForApprove does not flip approve.
             */
            private boolean approve;
            private int integral;
            private int integralForApprove;
            /**
             * teamLv, currentLvExp and nextexp are stored as given; no setter raises teamLv when
             * currentLvExp reaches nextexp.
             */
            private int teamLv;
            private int currentLvExp;
            private int nextexp;
            /**
             * Held as long, so values beyond the int range survive; storing one in an int would
             * drop the high 32 bits.
             */
            private long modifyNameDate;
            private long modifyShortNameDate;
            /**
             * canModifyName and canModifyShortName are stored flags, not derived from the modify
             * dates, and default to false until set.
             */
            private boolean canModifyName;
            private boolean canModifyShortName;
            /**
             * totalActiveNum and weekOfActiveNum are separate ints; nothing keeps the weekly count
             * at or below the total.
             */
            private int totalActiveNum;
            private int weekOfActiveNum;
            /**
             * A third short-name string on this class, besides shortName, with its own accessors
             * and no link to either other field.
             */
            private String teamShortName;

            public String getTeamShortName() {
                return teamShortName;
            }

            public void setTeamShortName(String teamShortName) {
                this.teamShortName = teamShortName;
            }

            /**
             * The is prefix makes bean introspection report this boolean as the property approve.
             */
            public boolean isApprove() {
                return approve;
            }

            public void setApprove(boolean approve) {
                this.approve = approve;
            }

            /**
             * Reads the stored flag only; it does not look at modifyNameDate.
             */
            public boolean isCanModifyName() {
                return canModifyName;
            }

            public void setCanModifyName(boolean canModifyName) {
                this.canModifyName = canModifyName;
            }

            public boolean isCanModifyShortName() {
                return canModifyShortName;
            }

            public void setCanModifyShortName(boolean canModifyShortName) {
                this.canModifyShortName = canModifyShortName;
            }

            public int getCreaterId() {
                return createrId;
            }

            public void setCreaterId(int createrId) {
                this.createrId = createrId;
            }

            public int getCurrentCount() {
                return currentCount;
            }

            public void setCurrentCount(int currentCount) {
                this.currentCount = currentCount;
            }

            public int getCurrentLvExp() {
                return currentLvExp;
            }

            public void setCurrentLvExp(int currentLvExp) {
                this.currentLvExp = currentLvExp;
            }

            public String getDeclaration() {
                return declaration;
            }

            public void setDeclaration(String declaration) {
                this.declaration = declaration;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getIntegralForApprove() {
                return integralForApprove;
            }

            public void setIntegralForApprove(int integralForApprove) {
                this.integralForApprove = integralForApprove;
            }

            /**
             * Returns maxCount as set, with no check against currentCount.
             */
            public int getMaxCount() {
                return maxCount;
            }

            public void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
            }

            /**
             * Returns the long exactly as stored; callers that narrow it to int must check the
             * range first.
             */
            public long getModifyNameDate() {
                return modifyNameDate;
            }

            public void setModifyNameDate(long modifyNameDate) {
                this.modifyNameDate = modifyNameDate;
            }

            public long getModifyShortNameDate() {
                return modifyShortNameDate;
            }

            public void setModifyShortNameDate(long modifyShortNameDate) {
                this.modifyShortNameDate = modifyShortNameDate;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNextexp() {
                return nextexp;
            }

            public void setNextexp(int nextexp) {
                this.nextexp = nextexp;
            }

            public int getOwnerId() {
                return ownerId;
            }

            public void setOwnerId(int ownerId) {
                this.ownerId = ownerId;
            }

            public String getShortName() {
                return shortName;
            }

            public void setShortName(String shortName) {
                this.shortName = shortName;
            }

            /**
             * Returns the int teamId, 0 when never set, which cannot be told apart from a team
             * whose id really is 0.
             */
            public int getTeamId() {
                return teamId;
            }

            public void setTeamId(int teamId) {
                this.teamId = teamId;
            }

            public int getTeamLv() {
                return teamLv;
            }

            public void setTeamLv(int teamLv) {
                this.teamLv = teamLv;
            }

            public int getTotalActiveNum() {
                return totalActiveNum;
            }

            public void setTotalActiveNum(int totalActiveNum) {
                this.totalActiveNum = totalActiveNum;
            }

            public int getWeekOfActiveNum() {
                return weekOfActiveNum;
            }

            /**
             * Stores the weekly count as given; totalActiveNum is not adjusted to match.
             */
            public void setWeekOfActiveNum(int weekOfActiveNum) {
                this.weekOfActiveNum = weekOfActiveNum;
            }
        }
    }
}
