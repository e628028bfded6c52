/*
 * POST body for creating a short URL, sent as the long url plus an auth_key.
 */
package com.evtavik.navigator.networklib.service.shorten.request;

import com.evtavik.navigator.networklib.service.shorten.ShortenRequestDto;

public class RequestShorten_001 extends ShortenRequestDto {
    public String url;
    public String auth_key;
}
