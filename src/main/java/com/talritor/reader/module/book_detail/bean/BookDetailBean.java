/*
 * Book record used both for the detail screen and for each recommend row; being Serializable lets
 * it be carried in a Bundle.
 */
package com.talritor.reader.module.book_detail.bean;

import java.io.Serializable;

public class BookDetailBean implements Serializable {

    public String novelId;
    public String webId;
    public String title;
    public String pictureUrl;
    public String authorName;
    public String groupName;
    public String worldNum;
    public String presentation;
    public boolean updateStatus;
    public String chapterInfo;
    public String sourceName;
    public int sourceNum;
    public boolean inBookshelf;
}
