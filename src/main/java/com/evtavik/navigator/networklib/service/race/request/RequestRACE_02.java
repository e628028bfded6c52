/*
 * Request for RACEManager's v1 sortedPage call, carrying paging and sorting parameters. buildQuery
 * passes page, size, blockNum and sort to querySet in that order and then returns the base class's
 * map.
 */
package com.evtavik.navigator.networklib.service.race.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.race.RACERequestDto;

import java.util.HashMap;

public class RequestRACE_02 extends RACERequestDto
{
// 유사 VOD 추천 API
    public ItemString page = new ItemString("page");
    public ItemString size = new ItemString("size");
    public ItemString block_num = new ItemString("blockNum");
    public ItemString sort = new ItemString("sort");

    @Override
    public HashMap<String, String> buildQuery()
    {
        querySet(page);
        querySet(size);
        querySet(block_num);
        querySet(sort);

        return super.buildQuery();
    }
}
