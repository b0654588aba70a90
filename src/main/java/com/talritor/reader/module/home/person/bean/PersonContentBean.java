/*
 * Gson-mapped person-page payload grouping tips, user info and risk data; Lombok generates
 * accessors, equals, hashCode, toString and both constructors.
 */
package com.talritor.reader.module.home.person.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PersonContentBean implements Serializable {

    @SerializedName("tips")
    List<TipBean> tips;
    @SerializedName("userInfo")
    UserInfoBean userInfo;
    @SerializedName("risk")
    RiskListBean risk;

}
