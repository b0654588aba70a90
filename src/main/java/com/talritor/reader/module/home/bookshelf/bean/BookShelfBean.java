/*
 * Serializable shelf entry that holds either a book or, when type is 2, a jump item whose
 * schemeUrl the bookshelf screen runs as an action on tap.
 */
package com.talritor.reader.module.home.bookshelf.bean;

import java.io.Serializable;

public class BookShelfBean implements Serializable {
    //小说Id
    public String novelId;
    //小说名
    public String title;
    //简介
    public String presentation;
    //图片
    public String pictureUrl;
    //作者名
    public String authorName;
    public int schemeType;
    // 需要登录
    public boolean isLogin;
    // 2 表示跳转项，其余为书籍
    public int type;
    public String schemeUrl;
    // 是否有更新
    public boolean hasNew;
}
