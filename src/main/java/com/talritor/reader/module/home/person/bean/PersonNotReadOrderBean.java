/*
 * Gson-mapped counters for orders in several states, with Lombok accessors and constructors; any
 * count absent from the JSON stays at its default of 0.
 */
package com.talritor.reader.module.home.person.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 未读的数据
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PersonNotReadOrderBean implements Serializable {
    @SerializedName("noConfirmOrder")
    int noConfirmOrder;
    @SerializedName("auditNum")
    int auditNum;
    @SerializedName("noAuditNum")
    int noAuditNum;
    @SerializedName("paymentNum")
    int paymentNum;

}
