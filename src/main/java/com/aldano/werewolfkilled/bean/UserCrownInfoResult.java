/*
 * Crown info response: result holds the crown level, current and maximum crown experience, a point
 * count and a list of privileges. Each privilege has a name, level, expect value and two picture
 * strings. Values are kept as received; nothing computes progress or checks that crownexp stays
 * within crownMaxexp.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 爵位信息
 */
public class UserCrownInfoResult extends BaseResultInfo {

    private UserCrownInfo result;

    public UserCrownInfo getResult() {
        return result;
    }

    public void setResult(UserCrownInfo result) {
        this.result = result;
    }

    public static class UserCrownInfo {

        private int crownlv;
        private int crownexp;
        /**
         * A progress ratio needs crownMaxexp to be non-zero. In int math, 30 / 120 gives 0, so
         * multiply first: 30 * 100 / 120 gives 25.
         */
        private int crownMaxexp;
        private int point;
        /**
         * privilege may be null when absent. Each PrivilegeBean carries its own level, so list
         * positions do not stand for levels.
         */
        private List<PrivilegeBean> privilege;

        public int getCrownlv() {
            return crownlv;
        }

        public void setCrownlv(int crownlv) {
            this.crownlv = crownlv;
        }

        public int getCrownexp() {
            return crownexp;
        }

        public void setCrownexp(int crownexp) {
            this.crownexp = crownexp;
        }

        public int getCrownMaxexp() {
            return crownMaxexp;
        }

        public void setCrownMaxexp(int crownMaxexp) {
            this.crownMaxexp = crownMaxexp;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public List<PrivilegeBean> getPrivilege() {
            return privilege;
        }

        public void setPrivilege(List<PrivilegeBean> privilege) {
            this.privilege = privilege;
        }

        public static class PrivilegeBean {

            private String name;
            private int level;
            private int expect;
            /**
             * viewPic and hidenPic are two picture strings kept for each privilege. Nothing here
             * chooses between them.
             */
            private String viewPic;
            private String hidenPic;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getExpect() {
                return expect;
            }

            public void setExpect(int expect) {
                this.expect = expect;
            }

            public String getViewPic() {
                return viewPic;
            }

            public void setViewPic(String viewPic) {
                this.viewPic = viewPic;
            }

            public String getHidenPic() {
                return hidenPic;
            }

            public void setHidenPic(String hidenPic) {
                this.hidenPic = hidenPic;
            }
        }
    }
}
