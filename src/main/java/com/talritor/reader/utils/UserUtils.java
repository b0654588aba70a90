package com.talritor.reader.utils;

import com.talritor.reader.profile.UserProfile;

/**
 * Shortcuts on the signed-in user.
 */
public class UserUtils {

    public static boolean isLogin() {
        return UserProfile.getInstance().isLogin();
    }
}
