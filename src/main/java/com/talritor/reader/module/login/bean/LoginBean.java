/*
 * A login result that Gson fills from JSON keys matching the field names. Lombok generates the
 * accessors, equals/hashCode, toString and both constructors.
 */
package com.talritor.reader.module.login.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoginBean implements Serializable {
    @SerializedName("token")
    String token;
    @SerializedName("userName")
    String userName;
    @SerializedName("userId")
    String userId;
    @SerializedName("yjToken")
    String yjToken;
    @SerializedName("headUrl")
    String headUrl;
}
