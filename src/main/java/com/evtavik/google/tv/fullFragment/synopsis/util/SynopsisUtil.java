/*
 * Static helpers that read a synopsis response (ResponseEUXP_010) and a related-items response
 * (ResponseEUXP_012). They pick a block by section, test whether a response has contents, decide
 * whether an age restriction applies, and return the first preview or the episode entry with the
 * preferred resolution. The lookup helpers return null when a list is null, empty or too short.
 */
package com.evtavik.google.tv.fullFragment.synopsis.util;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012;

import java.util.ArrayList;

public class SynopsisUtil {
    private static final String TAG = "SynopsisUtil";

    /**
     * Only the first related item's block list is searched, and section is 0-based. For example,
     * with three blocks, section 3 returns null.
     */
    public static ResponseEUXP_012.BlockItem findBlockItem(ArrayList<ResponseEUXP_012.relatedItem> list, int section) {
        if (list != null && list.size() != 0) {
            ArrayList<ResponseEUXP_012.BlockItem> itemList = list.get(0).block;
            if (itemList != null && itemList.size() > section) {
                return itemList.get(section);
            }
        }
        return null;
    }

    public static boolean isInvalidResponse(ResponseEUXP_010 response) {
        return response == null || response.contents == null;
    }

    /**
     * Precondition: response and its contents are non-null, which isInvalidResponse checks. A
     * watch level above 15 always restricts. Otherwise only adult codes "01" or "03" do. For
     * example, level 19 gives true, level 12 with "01" gives true, and level 12 with "02" gives
     * false.
     */
    public static boolean checkAgeLimit(ResponseEUXP_010 response) {
        boolean isAdult = "01".equalsIgnoreCase(response.contents.adlt_lvl_cd) ||
                "03".equalsIgnoreCase(response.contents.adlt_lvl_cd);
        int wat_lvl_cd = AndroidUtil.getIntValue(response.contents.wat_lvl_cd);

        if (wat_lvl_cd <= 15)
            return isAdult;

        return true;
    }

    /**
     * Returns null for an invalid response, a missing preview list or an empty one; otherwise it
     * returns the first entry.
     */
    public static ResponseEUXP_010.SSMPreview findPreview(ResponseEUXP_010 response) {

        if (isInvalidResponse(response))
            return null;

        if (response.contents.preview == null) {
            return null;
        }

        if (response.contents.preview.size() == 0) {
            return null;
        }

        return response.contents.preview.get(0);
    }


    /**
     * Returns the first episode resolution entry matching the preferred resolution codes, in order.
     */
    public static ResponseEUXP_010.SSMSynopsisEpsdItemGSON findExample(ResponseEUXP_010 responseEUXP010) {

        String targetCode = "";
        // availableExample reads contents directly, so the response and its contents must be
        // non-null before this is called.
        if (!SynopsisUtil.availableExample(responseEUXP010))
            return null;

        if (responseEUXP010.contents.epsd_rslu_info == null) {
            return null;
        }

        if (responseEUXP010.contents.epsd_rslu_info.size() == 0) {
            return null;
        }

        // The code order wins over the list order, because the outer loop walks the codes. For
        // example, entries with codes [10, 30] return the 30 entry.
        String[] codeArray = {"20", "30", "35", "10"};
        for (int i = 0; i < codeArray.length; i++) {
            targetCode = codeArray[i];

            for (int j = 0; j < responseEUXP010.contents.epsd_rslu_info.size(); j++) {
                ResponseEUXP_010.SSMSynopsisEpsdItemGSON resolution = responseEUXP010.contents.epsd_rslu_info.get(j);
                if (targetCode.equalsIgnoreCase(resolution.rslu_typ_cd))
                    return resolution;
            }
        }

        return null;
    }


    /**
     * Returns a boxed Boolean that unboxes where it is used. Calling equalsIgnoreCase on the
     * literal means a null pre_exam_yn gives false; "Y" or "y" give true.
     */
    public static Boolean availableExample(ResponseEUXP_010 responseEUXP010) {
        return "Y".equalsIgnoreCase(responseEUXP010.contents.pre_exam_yn);
    }

}
