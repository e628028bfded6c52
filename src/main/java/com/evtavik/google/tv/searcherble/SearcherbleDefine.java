/*
 * Intent extra names and values for the search activities' requests to MainActivity.
 * KEY_NEW_INTENT_SEARCHERBLE carries one of the VALUE_NEW_INTENT_* kinds, and the matching
 * KEY_INTENT_* extra carries that request's data string.
 */
package com.evtavik.google.tv.searcherble;

public class SearcherbleDefine {
    public static final String KEY_NEW_INTENT_SEARCHERBLE = "KEY_NEW_INTENT_SEARCHERBLE";

    public static final String VALUE_NEW_INTENT_VOD = "VALUE_NEW_INTENT_VOD";
    public static final String VALUE_NEW_INTENT_LIVE = "VALUE_NEW_INTENT_LIVE";
    public static final String VALUE_NEW_INTENT_PEOPLE = "VALUE_NEW_INTENT_PEOPLE";
    public static final String VALUE_NEW_INTENT_RELATIVE = "VALUE_NEW_INTENT_RELATIVE";

    public static final String KEY_INTENT_VOD = "KEY_INTENT_VOD";
    public static final String KEY_INTENT_LIVE = "KEY_INTENT_LIVE";
    public static final String KEY_INTENT_PEOPLE = "KEY_INTENT_PEOPLE";
    public static final String KEY_INTENT_RELATIVE = "KEY_INTENT_RELATIVE";
}
