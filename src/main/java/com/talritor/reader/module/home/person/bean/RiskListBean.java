/*
 * Lombok @Data holder for a risk summary with its level, start time, flags, link and a list of
 * RiskBean checks.
 */
package com.talritor.reader.module.home.person.bean;

import java.util.List;

import lombok.Data;

@Data
public class RiskListBean {

    String name;
    String startTime;
    String riskLevel;
    boolean overdue;
    boolean login;
    String linkUrl;
    int riskLevelInt;
    List<RiskBean> riskCheck;
}
