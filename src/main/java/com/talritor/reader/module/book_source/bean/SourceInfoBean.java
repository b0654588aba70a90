/*
 * One book source entry: name, star rating, chapter count as text, update time, latest title and
 * web id.
 */
package com.talritor.reader.module.book_source.bean;

import java.io.Serializable;

public class SourceInfoBean implements Serializable {

    public String name;
    public int star;
    public String countChapter;
    public long updateTime;
    public String updateTitle;
    public String webId;
}
