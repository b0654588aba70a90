/*
 * Gson-mapped entry with an icon URL, title, login flag and jump target. Lombok's annotations
 * generate accessors, equals, hashCode, toString and both constructors, and Serializable allows
 * Java serialization.
 */
package com.talritor.reader.module.home.person.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TipBean implements Serializable {
    @SerializedName("logoUrl")
    String logoUrl; // 图标cdn地址
    @SerializedName("title")
    String title; // 名称
    @SerializedName("needLogin")
    boolean needLogin; // 是否需要登录
    @SerializedName("action")
    String action; // 跳转地址
}
