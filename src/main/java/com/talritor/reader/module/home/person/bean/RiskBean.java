/*
 * Lombok @Data holder for one risk-check item: name, image, level, flags, link and credit name.
 */
package com.talritor.reader.module.home.person.bean;

import lombok.Data;

@Data
public class RiskBean {

    String name;
    String image;
    int level;
    boolean hasCheck;
    boolean overdue;
    String linkUrl;
    boolean login;
    String creditName;
}
