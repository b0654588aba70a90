/*
 * Serializable pair of a value and a message used for feedback.
 */
package com.talritor.reader.module.book_reader.bean;

import java.io.Serializable;

public class FeedBackBean implements Serializable {
    public String value ;

    public String message ;
}
