/*
 * Holds the path heads of app action URLs as written; ActionEnums lowercases them so matching
 * ignores case, and the query after "?" is left to ActionParams.
 */
package com.talritor.reader.module.app_action;

public class ActionHeads {
    //service url
    public static final String SERVICE = "SDAPP/service";
    public static final String USER = "SDAPP/user";
    public static final String LOGIN = "SDAPP/login";
    public static final String HOME = "SDAPP/home";
    public static final String SEARCHRESULT = "SDAPP/searchResult";
    public static final String BOOKSHELF = "SDAPP/bookshelf";
    public static final String ADDTOBOOKSHELF = "SDAPP/addToBookShelf";
    public static final String BOOKDETAIL = "SDAPP/bookDetail";
    public static final String READER= "SDAPP/reader";

}
