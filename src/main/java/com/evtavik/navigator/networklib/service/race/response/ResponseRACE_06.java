/*
 * Response with two string lists, both initialised empty so they are non-null until something
 * assigns them.
 */
package com.evtavik.navigator.networklib.service.race.response;

import com.evtavik.navigator.networklib.service.race.RACEResponseDto;

import java.util.ArrayList;

public class ResponseRACE_06 extends RACEResponseDto {

    public ArrayList<String> my_top_rank = new ArrayList<>();
    public ArrayList<String> group_top_rank = new ArrayList<>();
}
