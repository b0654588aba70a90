/*
 * Maps classes to fixed tag names, falling back to the class's fully qualified name. The map is
 * static, so entries added by put() last for the whole process, and a later put() for the same
 * class replaces its tag.
 */
package com.talritor.reader.module.home.ui;

import android.text.TextUtils;

import com.talritor.reader.module.home.bookshelf.BookShelfFragment;

import java.util.HashMap;

public class TagStaticMap {

    //user define tag
    public static final String BOOK_SHELF = "BOOK_SHELF";
    public static final String PERSON_CENTER = "PERSON_CENTER";

    private static HashMap<Class, String> tagMap = new HashMap<Class, String>();

    static {
        tagMap.put(BookShelfFragment.class, BOOK_SHELF);
    }

    public static void put(Class tClass, String tag){
        tagMap.put(tClass, tag);
    }

    public static String findTagName(Class tClass){
        String tagName = tagMap.get(tClass);
        // A missing entry and an empty tag both fall back to getName(), so unmapped classes still
        // get a unique tag.
        tagName = TextUtils.isEmpty(tagName) ? tClass.getName() : tagName;
        return tagName;
    }

}
