/*
 * Orders users by login time, newest first, by negating the ascending comparison of their
 * login-time strings.
 */
package app.model;

import com.daltabex.plugin.bean.User;

import java.util.Comparator;

public class UserLoginTimeComparator implements Comparator<User> {
    @Override
    public int compare(User u1, User u2) {
        return -u1.getLogintime().compareTo(u2.getLogintime());
    }
}
