/*
 * Update-check result mapped by Gson from the upgradeStatus, upgradeUrl and upgradeDesc keys.
 * Lombok generates the accessors and both constructors.
 */
package com.talritor.reader.module.update.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppCodeBean implements Serializable {
    /**
     * These are the possible values of status; the value 3 marks a forced update.
     */
    public static final int NEWEST_VERSION = 1;
    public static final int NEED_UPDATE_VERSION = 2;
    public static final int NEED_FORCIBLE_UPDATE_VERSION = 3;
    @SerializedName("upgradeStatus")
    int status;
    @SerializedName("upgradeUrl")
    String updateUrl;
    @SerializedName("upgradeDesc")
    String updateDesc;
}
