/*
 * One chapter entry; its id is compared against saved reading progress.
 */
package com.talritor.reader.module.book_chapters.bean;

import java.io.Serializable;

public class ChapterBean implements Serializable {
    public int id ;
    public String link ; //章节链接
    public String title ; //章节标题名
}
