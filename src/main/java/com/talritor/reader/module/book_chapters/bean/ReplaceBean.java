/*
 * Key and value pair held in BookContentBean's rule list.
 */
package com.talritor.reader.module.book_chapters.bean;

import java.io.Serializable;

public class ReplaceBean implements Serializable {

    public String key ;
    public String value ;
}
