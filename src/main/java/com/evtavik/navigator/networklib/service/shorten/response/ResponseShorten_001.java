/*
 * Shortener response whose data object holds the resulting short_url.
 */
package com.evtavik.navigator.networklib.service.shorten.response;

import com.evtavik.navigator.networklib.service.shorten.ShortenResponseDto;

public class ResponseShorten_001 extends ShortenResponseDto {
    /**
     * Remains null when the response has no data object, for example on failure, so check it
     * before reading short_url.
     */
    public shortUrlItem data = null;

    public class shortUrlItem {
        public String short_url;
    }
}
