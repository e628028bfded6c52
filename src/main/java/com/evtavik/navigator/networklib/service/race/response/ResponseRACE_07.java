/*
 * Response model whose result and reason come from the nested status code and message rather than
 * from flat fields. Every field starts as an empty string or an empty list. Sections hold blocks,
 * and blocks hold preferItems.
 */
package com.evtavik.navigator.networklib.service.race.response;

import com.evtavik.navigator.networklib.service.race.RACEResponseDto;

import java.util.ArrayList;

public class ResponseRACE_07 extends RACEResponseDto {

    public statusItem status = new statusItem();
    public String trackId = "";
    public String sessionId = "";
    public String title = "";
    public ArrayList<sectionItem> sections = new ArrayList<>();
    public String search = "";
    public String autocomplete = "";
    public String highlighters = "";

    @Override
    public String getResult() {
        // The try only guards against status being null; the resulting NullPointerException is
        // caught and null is returned, so callers get null both for a missing status and for a
        // null code.
        try {
            return status.code;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public String getReason() {
        // Same guard as getResult: a null status makes this return null instead of throwing.
        try {
            return status.message;
        } catch (Exception e) {
            return null;
        }
    }

    public class statusItem {
        public String code = "";
        public String message = "";
    }

    public class sectionItem {
        public String sectionId = "";
        public ArrayList<blockItem> blocks = new ArrayList<>();
    }

    public class blockItem {
        public String blockId = "";
        public String trackId = "";
        public String sessionId = "";
        public String totalItemNum = "";
        public String blockType = "";
        public String blockLabel = "";
        public String title = "";
        public String explanation = "";
        /**
         * Blocks here carry preferItems, not the items list that ResponseRACE_01's blocks use.
         */
        public ArrayList<preferItem> preferItems = new ArrayList<>();
    }

    public class preferItem {
        public String id = "";
        public String name = "";
        public String imagePath = "";
        public String comment = "";
        public String episodeId = "";
        public String episodeTitle = "";
        public String contentId = "";
        public String position = "";
    }
}
