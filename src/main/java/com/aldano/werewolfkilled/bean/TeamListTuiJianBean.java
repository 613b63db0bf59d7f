/*
 * Holds a list reply of teams: TeamListTuiJianBean carries an ok flag and a ResultBean whose
 * teamList holds one TeamListBean per team. Unlike TeamApplyResult and TeamDetailBean, it does not
 * extend BaseResultInfo and keeps its own ok field. TeamListBean has the same fields as
 * TeamDetailBean.TeamInfo, except that the creator id is named createrId and the ids, integral,
 * currentLvExp and nextexp are int rather than long. Nothing here converts one type into the
 * other. No method computes or checks anything, and unset references read as null, numbers as zero
 * and flags as false.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

public class TeamListTuiJianBean
{

    private ResultBean result;
    /**
     * Set by whoever fills the bean and not tied to result, so ok can be true while result is
     * null, or the reverse.
     */
    private boolean ok;


    /**
     * Returns null until setResult runs, so a call such as getResult().getTeamList() must check
     * both levels.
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
     * Static nested holder for the list; it has no flag of its own, so success can only be read
     * from the outer ok.
     */
    public static class ResultBean
    {
        /**
         * Null, not empty, until setTeamList runs; the list is stored and returned as the same
         * reference, so changes made through either side show in both.
         */
        private List<TeamListBean> teamList;

        public List<TeamListBean> getTeamList()
        {
            return teamList;
        }

        public void setTeamList(List<TeamListBean> teamList)
        {
            this.teamList = teamList;
        }

        /**
         * Nested static inside the static ResultBean, so it is reachable as
         * TeamListTuiJianBean.ResultBean.TeamListBean and can be built without any outer instance.
         */
        public static class TeamListBean
        {
            private int currentCount;
            /**
             * These ids are int, so assigning TeamInfo's long ids to them needs an explicit cast,
             * which keeps only the low 32 bits.
             */
            private int teamId;
            private int ownerId;
            /**
             * Spelled createrId, so its bean property differs from createId in
             * TeamDetailBean.TeamInfo, and tools that map by property name will not match the two.
             */
            private int createrId;
            private int integral;
            private String name;
            private String shortName;
            private String icon;
            private int maxCount;
            /**
             * currentLvExp and nextexp are int here, while TeamInfo holds both as long.
             */
            private int currentLvExp;
            private int teamLv;
            /**
             * The rename flags and their dates are separate fields, and no check links them.
             */
            private boolean canModifyName;
            private boolean canModifyShortName;
            /**
             * Only these two dates stay long, the same width they have in TeamInfo.
             */
            private long modifyNameDate;
            private long modifyShortNameDate;
            private int integralForApprove;
            private String declaration;
            private int weekOfActiveNum;
            private int totalActiveNum;
            private int nextexp;
            private boolean approve;


            public boolean isApprove()
            {
                return approve;
            }

            public void setApprove(boolean approve)
            {
                this.approve = approve;
            }

            public int getCurrentCount()
            {
                return currentCount;
            }

            public void setCurrentCount(int currentCount)
            {
                this.currentCount = currentCount;
            }

            public int getTeamId()
            {
                return teamId;
            }

            public void setTeamId(int teamId)
            {
                this.teamId = teamId;
            }

            public int getOwnerId()
            {
                return ownerId;
            }

            public void setOwnerId(int ownerId)
            {
                this.ownerId = ownerId;
            }

            public int getCreaterId()
            {
                return createrId;
            }

            public void setCreaterId(int createrId)
            {
                this.createrId = createrId;
            }

            public int getIntegral()
            {
                return integral;
            }

            public void setIntegral(int integral)
            {
                this.integral = integral;
            }

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public String getShortName()
            {
                return shortName;
            }

            public void setShortName(String shortName)
            {
                this.shortName = shortName;
            }

            public String getIcon()
            {
                return icon;
            }

            public void setIcon(String icon)
            {
                this.icon = icon;
            }

            public int getMaxCount()
            {
                return maxCount;
            }

            public void setMaxCount(int maxCount)
            {
                this.maxCount = maxCount;
            }

            public int getCurrentLvExp()
            {
                return currentLvExp;
            }

            public void setCurrentLvExp(int currentLvExp)
            {
                this.currentLvExp = currentLvExp;
            }

            public int getTeamLv()
            {
                return teamLv;
            }

            public void setTeamLv(int teamLv)
            {
                this.teamLv = teamLv;
            }

            public boolean isCanModifyName()
            {
                return canModifyName;
            }

            public void setCanModifyName(boolean canModifyName)
            {
                this.canModifyName = canModifyName;
            }

            public boolean isCanModifyShortName()
            {
                return canModifyShortName;
            }

            public void setCanModifyShortName(boolean canModifyShortName)
            {
                this.canModifyShortName = canModifyShortName;
            }

            public long getModifyNameDate()
            {
                return modifyNameDate;
            }

            public void setModifyNameDate(long modifyNameDate)
            {
                this.modifyNameDate = modifyNameDate;
            }

            public long getModifyShortNameDate()
            {
                return modifyShortNameDate;
            }

            public void setModifyShortNameDate(long modifyShortNameDate)
            {
                this.modifyShortNameDate = modifyShortNameDate;
            }

            public int getIntegralForApprove()
            {
                return integralForApprove;
            }

            public void setIntegralForApprove(int integralForApprove)
            {
                this.integralForApprove = integralForApprove;
            }

            public String getDeclaration()
            {
                return declaration;
            }

            public void setDeclaration(String declaration)
            {
                this.declaration = declaration;
            }

            public int getWeekOfActiveNum()
            {
                return weekOfActiveNum;
            }

            public void setWeekOfActiveNum(int weekOfActiveNum)
            {
                this.weekOfActiveNum = weekOfActiveNum;
            }

            public int getTotalActiveNum()
            {
                return totalActiveNum;
            }

            public void setTotalActiveNum(int totalActiveNum)
            {
                this.totalActiveNum = totalActiveNum;
            }

            public int getNextexp()
            {
                return nextexp;
            }

            public void setNextexp(int nextexp)
            {
                this.nextexp = nextexp;
            }
        }
    }
}
