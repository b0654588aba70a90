/*
 * Serializable pair of string lists, filled from the search-info response through toObject.
 */
package com.talritor.reader.module.search.bean;

import java.io.Serializable;
import java.util.List;

public class SearchInfoBean implements Serializable {
    public List<String> historyList;
    public List<String> hotList;
}
