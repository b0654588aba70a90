/*
 * Wraps a chapter list so it can be cached as one serializable object.
 */
package com.talritor.reader.module.book_chapters.bean;

import java.io.Serializable;
import java.util.List;

public class BookChapterBean implements Serializable {

    public List<ChapterBean> list ;
}
