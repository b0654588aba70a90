/*
 * Serializable record of one coin-exchange goods item, holding image, name, coin amounts, marker,
 * exchange type, an over flag, goods number and link.
 */
package com.talritor.reader.module.home.person.bean;

import java.io.Serializable;

public class CoinGoodsBean implements Serializable {
    public String image;
    public String name;
    public String originalCoin;
    public String inviteOriginal;
    public String inviteValue;
    public String marker;
    public String presentCoin;
    public int exchangeType;
    public boolean over;
    public String goodsNo;
    public String linkUrl;
}
