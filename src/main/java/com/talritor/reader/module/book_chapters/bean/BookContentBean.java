/*
 * Source-site info for a book: its domains and the matching rules for chapter lists and chapter
 * content, plus its title, author and shelf state.
 */
package com.talritor.reader.module.book_chapters.bean;

import java.io.Serializable;
import java.util.List;

public class BookContentBean implements Serializable {

        public String novelId;//小说编号

        public boolean inBookshelf ;//是否加入书架

        public String chapterContentReg ;//章节匹配规则

        public String wapDomain ;

        public String pcDomain ;//域名

        public String listChapterReg ; //章节列表匹配规则

        public List<ReplaceBean> regList;//规则

        public String authorName ;//作者名

        public String webId ;//网站id

        public String title ;//小说名字
}
