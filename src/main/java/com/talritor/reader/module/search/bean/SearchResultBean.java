/*
 * Serializable record for one search hit, built from each element of the list that
 * SearchResultPresenter parses.
 */
package com.talritor.reader.module.search.bean;

import java.io.Serializable;

public class SearchResultBean implements Serializable {
    public String authorName;
    public String novelId;
    public String pictureUrl;
    public String presentation;
    public String title;
    public boolean updateStatus;
    public String worldNum;
}
