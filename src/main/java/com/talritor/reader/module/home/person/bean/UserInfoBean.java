/*
 * Carries a user's name, mobile and head image to the viewer. Lombok generates accessors and both
 * constructors, and Gson maps the same-named JSON keys.
 */
package com.talritor.reader.module.home.person.bean;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserInfoBean {

    @SerializedName("userName")
    String userName;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("headImage")
    String headImage;
}
