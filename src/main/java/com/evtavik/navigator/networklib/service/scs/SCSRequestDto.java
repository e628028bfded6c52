/*
 * Base SCS request type, the one SCSManager.checkRequest accepts, holding its interface id either
 * in an ItemString or in a field serialized as "if".
 */
package com.evtavik.navigator.networklib.service.scs;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class SCSRequestDto extends BaseRequestDto
{
    public ItemString IF;

    @SerializedName("if")
    public String mIf;

    @Override public String getIf()
    {
        // A non-null IF wins even if its mValue is null. Otherwise an empty or null mIf gives
        // null.
        return (IF != null ? IF.mValue : (!TextUtils.isEmpty(mIf) ? mIf : null));
    }
}
