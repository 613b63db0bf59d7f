/*
 * Finds the nearest living neighbour of a seat in a list of UserView entries treated as a ring,
 * where living means a non-null User whose life value is not 0. getLeftUser walks toward lower
 * indexes and wraps to the end, while getRightUser walks toward higher indexes and wraps to the
 * start. Both return null when the index is outside the list or no entry qualifies, and neither
 * changes the list.
 */
package com.aldano.werewolfkilled.util.collection;

import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.view.UserView;

import java.util.List;

/*
 * 自定义集合
 */
public class CustomCollection {
    /**
     * Never returns the entry at currentIndex itself. For a list of size 5 and currentIndex 2, the
     * indexes checked are 1, 0, 4, 3 in that order.
     */
    public static User getLeftUser(int currentIndex, List<UserView> list) {
        User user = null;
        if (currentIndex >= 0 && currentIndex < list.size()) {
            // At index 0 the scan starts at the last entry and stops before index 0. With a
            // single-entry list this loop does not run, and null results.
            if (currentIndex == 0) {
                for (int i = list.size() - 1; i > 0; i--) {
                    user = list.get(i).getUser();
                    if (user != null
                            && user.getLifeValue() != 0) {
                        return user;
                    }
                }
                // Clears the last user the loop read, so a dead or missing candidate is not
                // returned.
                user = null;
            } else if (currentIndex == list.size() - 1) {
                for (int i = list.size() - 2; i >= 0; i--) {
                    user = list.get(i).getUser();
                    if (user != null
                            && user.getLifeValue() != 0) {
                        return user;
                    }
                }
                user = null;
            } else if (currentIndex > 0
                    && currentIndex < list.size() - 1) {
                // This loop resets user after every miss, so user is non-null afterwards only when
                // break found a living entry. That is what lets the wrap-around loop below run
                // only on a miss.
                for (int i = currentIndex - 1; i >= 0; i--) {
                    user = list.get(i).getUser();
                    if (user != null
                            && user.getLifeValue() != 0) {
                        break;
                    }
                    user = null;
                }
                if (user == null) {
                    for (int i = list.size() - 1; i > currentIndex; i--) {
                        user = list.get(i).getUser();
                        if (user != null
                                && user.getLifeValue() != 0) {
                            return user;
                        }
                    }
                    user = null;
                }
                return user;
            }
        }
        return user;
    }

    /**
     * For a list of size 5 and currentIndex 2, the indexes checked are 3, 4, 0, 1 in that order.
     */
    public static User getRightUser(int currentIndex, List<UserView> list) {
        User user = null;
        if (currentIndex >= 0 && currentIndex < list.size()) {
            if (currentIndex == 0) {
                for (int i = 1; i < list.size(); i++) {
                    user = list.get(i).getUser();
                    if (user != null
                            && user.getLifeValue() != 0) {
                        return user;
                    }
                }
                user = null;
            } else if (currentIndex == list.size() - 1) {
                // From the last index, the scan restarts at index 0 and runs to the end of the
                // list.
                for (int i = 0; i <= list.size() - 1; i++) {
                    user = list.get(i).getUser();
                    if (user != null
                            && user.getLifeValue() != 0) {
                        return user;
                    }
                }
                user = null;
            } else if (currentIndex > 0
                    && currentIndex < list.size() - 1) {
                for (int i = currentIndex + 1; i < list.size(); i++) {
                    user = list.get(i).getUser();
                    if (user != null
                            && user.getLifeValue() != 0) {
                        break;
                    }
                    user = null;
                }
                if (user == null) {
                    for (int i = 0; i < currentIndex; i++) {
                        user = list.get(i).getUser();
                        if (user != null
                                && user.getLifeValue() != 0) {
                            return user;
                        }
                    }
                    user = null;
                }
                return user;
            }
        }
        return user;
    }
}
