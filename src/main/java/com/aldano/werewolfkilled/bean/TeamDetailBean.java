/*
 * Holds the reply for one team's detail view: TeamDetailBean owns a TeamDetailResult, whose
 * TeamDetailItem combines two flags, a TeamMemberBean.TeamMemberItem and a TeamInfo with the
 * team's name, counts, level, experience and rename state. Data only moves downward through plain
 * getters and setters, and nothing is validated or computed. Unset object fields read as null,
 * numbers as zero and flags as false. Only TeamInfo implements Serializable, so it is the one
 * piece that Java serialization can write on its own.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

public class TeamDetailBean extends BaseResultInfo
{

    /**
     * Null until setResult runs, so callers must check it before calling getData().
     */
    private TeamDetailResult result;

    public TeamDetailResult getResult()
    {
        return result;
    }

    public void setResult(TeamDetailResult result)
    {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without a TeamDetailBean instance, unlike the inner
     * classes in TeamApplyResult.
     */
    public static class TeamDetailResult
    {
        private TeamDetailItem data;

        public TeamDetailItem getData()
        {
            return data;
        }

        public void setData(TeamDetailItem data)
        {
            this.data = data;
        }
    }

    public static class TeamDetailItem
    {
        /**
         * The field is named isApply but its accessors are isApply() and setApply(), so JavaBeans
         * tools see a property named apply while field-based mappers see isApply.
         */
        private  boolean isApply;
        /**
         * Reuses TeamMemberBean's item type rather than a local class, so a change to that type
         * also changes the shape of this reply.
         */
        private TeamMemberBean.TeamMemberItem teamMemberInfo;
        private boolean hasTeamApply;
        private TeamInfo teamInfo;

        public boolean isApply() {
            return isApply;
        }

        public void setApply(boolean apply) {
            isApply = apply;
        }

        public TeamMemberBean.TeamMemberItem getTeamMemberInfo() {
            return teamMemberInfo;
        }

        public void setTeamMemberInfo(TeamMemberBean.TeamMemberItem teamMemberInfo) {
            this.teamMemberInfo = teamMemberInfo;
        }

        public boolean isHasTeamApply() {
            return hasTeamApply;
        }

        public void setHasTeamApply(boolean hasTeamApply) {
            this.hasTeamApply = hasTeamApply;
        }

        public TeamInfo getTeamInfo() {
            return teamInfo;
        }

        public void setTeamInfo(TeamInfo teamInfo) {
            this.teamInfo = teamInfo;
        }
    }

    /**
     * Serializable while its enclosing holders are not; any field added here must itself be
     * serializable or be marked transient, otherwise writing a TeamInfo throws
     * NotSerializableException.
     */
    public static class TeamInfo implements Serializable{



        private boolean approve;
        /**
         * The ids, integral, currentLvExp and nextexp are long here, whereas the matching fields
         * in TeamListTuiJianBean.TeamListBean are int, so assigning from here to there needs an
         * explicit cast.
         */
        private long createId;
        private int currentCount;
        private String declaration;
        private String icon;
        private long integral;
        private int integralForApprove;
        private String name;
        private long ownerId;
        private String shortName;
        private long teamId;
        private int teamLv;
        private int weekOfActiveNum;
        private int totalActiveNum;
        private int maxCount;
        private long nextexp;

        /**
         * Each rename flag and its matching date field are set independently, so nothing here
         * keeps a flag consistent with its date.
         */
        private boolean canModifyName;
        private boolean canModifyShortName;
        private long modifyNameDate;
        private long modifyShortNameDate;

        /**
         * These accessors come before the currentLvExp field they read and write, which Java
         * allows because field position inside a class does not matter to its methods.
         */
        public long getCurrentLvExp() {
            return currentLvExp;
        }

        public void setCurrentLvExp(long currentLvExp) {
            this.currentLvExp = currentLvExp;
        }

        private long currentLvExp;

        public boolean isApprove() {
            return approve;
        }

        public void setApprove(boolean approve) {
            this.approve = approve;
        }

        public long getCreateId() {
            return createId;
        }

        public void setCreateId(long createId) {
            this.createId = createId;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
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

        public long getIntegral() {
            return integral;
        }

        public void setIntegral(long integral) {
            this.integral = integral;
        }

        public int getIntegralForApprove() {
            return integralForApprove;
        }

        public void setIntegralForApprove(int integralForApprove) {
            this.integralForApprove = integralForApprove;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(long ownerId) {
            this.ownerId = ownerId;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public long getTeamId() {
            return teamId;
        }

        public void setTeamId(long teamId) {
            this.teamId = teamId;
        }

        public int getTeamLv() {
            return teamLv;
        }

        public void setTeamLv(int teamLv) {
            this.teamLv = teamLv;
        }

        public int getWeekOfActiveNum() {
            return weekOfActiveNum;
        }

        public void setWeekOfActiveNum(int weekOfActiveNum) {
            this.weekOfActiveNum = weekOfActiveNum;
        }

        public int getTotalActiveNum() {
            return totalActiveNum;
        }

        public void setTotalActiveNum(int totalActiveNum) {
            this.totalActiveNum = totalActiveNum;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public long getNextexp() {
            return nextexp;
        }

        public void setNextexp(long nextexp) {
            this.nextexp = nextexp;
        }

        public boolean isCanModifyName() {
            return canModifyName;
        }

        public void setCanModifyName(boolean canModifyName) {
            this.canModifyName = canModifyName;
        }

        /**
         * The setter for canModifyShortName sits at the end of the class, apart from this getter,
         * so look for it there when changing the property.
         */
        public boolean isCanModifyShortName() {
            return canModifyShortName;
        }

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

        public void setCanModifyShortName(boolean canModifyShortName) {
            this.canModifyShortName = canModifyShortName;
        }
    }
}
