/*
 * Holds the query parameters that a request DTO contributes; they are filled only through the
 * protected setters and read back with buildQuery.
 */
package com.evtavik.navigator.networklib.base;

import android.text.TextUtils;

import com.evtavik.navigator.networklib.common.ItemString;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Base of every request DTO. Subclasses hand their ItemString fields to querySet in buildQuery and
 * return super.buildQuery(), the query map so filled; DTOs sent as a body are serialized by their
 * own fields.
 */
public class BaseRequestDto {
    /**
     * transient, so a DTO sent as a JSON body does not carry its query map.
     */
    private transient HashMap<String, String> mQuery = new HashMap<String, String>();

    /**
     * Interface id of the request, e.g. "IF-EUXP-003"; null when the DTO has none.
     */
    public String getIf() {
        return null;
    }

    public HashMap<String, String> buildQuery() {
        // Returns the live map. A subclass that calls querySet in its own buildQuery on every call
        // only overwrites the same names, so repeated calls give the same map.
        return mQuery;
    }

    /**
     * Adds the item under its name; a null item or an empty value is left out of the query.
     */
    protected void querySet(ItemString item) {
        if (item != null && !TextUtils.isEmpty(item.mValue)) {
            // A later item with the same name replaces the earlier value.
            mQuery.put(item.mItemName, item.mValue);
        }
    }

    /**
     * Like querySet, but an empty value is sent too, as "name=".
     */
    protected void querySetEmptyString(ItemString item) {
        if (item != null && item.mValue != null) {
            mQuery.put(item.mItemName, item.mValue);
        }
    }

    /**
     * From here on the query keeps the order in which the items are set.
     */
    protected void changeLinkedHashMap() {
        // Entries already set are copied in the old map's iteration order and new ones follow
        // them, so call this before the first querySet to get full insertion order.
        mQuery = new LinkedHashMap<String, String>(mQuery);
    }
}
