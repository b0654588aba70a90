/*
 * Outcomes of a page turn or chapter load in the reading view.
 */
package com.talritor.reader.ui.readview;

public enum BookStatus {

    NO_PRE_PAGE, NO_NEXT_PAGE, PRE_CHAPTER_LOAD_FAILURE, NEXT_CHAPTER_LOAD_FAILURE, LOAD_SUCCESS;
}
