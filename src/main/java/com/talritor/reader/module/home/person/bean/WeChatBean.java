/*
 * Gson-mapped, serializable record of an account entry: id, name, account, description and picture
 * URL. Lombok's @Data generates getters, setters, equals, hashCode and toString, alongside empty
 * and all-field constructors.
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
public class WeChatBean implements Serializable {
    @SerializedName("id")
    String id; // 编号
    @SerializedName("name")
    String name; // 名称
    @SerializedName("account")
    String account; // 公众号
    @SerializedName("description")
    String description; // 备注
    @SerializedName("picUrl")
    String picUrl; // 图片URl
}
