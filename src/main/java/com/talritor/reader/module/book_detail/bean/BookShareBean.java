/*
 * Serializable share text for one share key: title, content and value.
 */
package com.talritor.reader.module.book_detail.bean;

import java.io.Serializable;

public class BookShareBean implements Serializable {
    public String title;

    public String content;

    public String value;
}
