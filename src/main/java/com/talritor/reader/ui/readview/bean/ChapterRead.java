package com.talritor.reader.ui.readview.bean;

import java.io.Serializable;

/**
 * One crawled chapter on its way from the presenter to the reader and the cache.
 */
public class ChapterRead implements Serializable {

    public Chapter chapter;

    public static class Chapter implements Serializable {
        /**
         * The chapter text, paragraphs separated by "\n".
         */
        public String body;
    }
}
