/*
 * Lists the app actions the helper dispatches on, each keyed by a lowercased head string, and
 * tests case-insensitively whether an action URL names that head.
 */
package com.talritor.reader.module.app_action;

import pribenix.common.util_lib.java.TextUtil;

public enum ActionEnums {

    LOGIN(ActionHeads.LOGIN),
    HOME(ActionHeads.HOME),
    SEARCHRESULT(ActionHeads.SEARCHRESULT),
    BOOKSHELF(ActionHeads.BOOKSHELF),
    ADDTOBOOKSHELF(ActionHeads.ADDTOBOOKSHELF),
    BOOKDETAIL(ActionHeads.BOOKDETAIL),
    READER(ActionHeads.READER),
    USER(ActionHeads.USER),
    ;
    private String headLower;

    ActionEnums(String head) {
        this.headLower = head.toLowerCase();
    }

    /**
     * Matches the whole head, or the head followed by "/" or "?": for HOME, "sdapp/Home?x=1"
     * matches and "SDAPP/homepage" does not; empty input never matches.
     */
    public boolean isMatch(String actionUrl) {
        if(TextUtil.isEmpty(actionUrl)) return false;

        final String value = actionUrl.toLowerCase();

        if (headLower.equals(value)) return true;
        if (headLower.endsWith("/") || headLower.endsWith("?"))
            return value.startsWith(headLower);

        return value.startsWith(headLower + "/") ||
                (value.startsWith(headLower + "?"));


    }


}
