/*
 * Response whose contents reuses the study-content type from ResponseKES_101, including its
 * episode fields and question list.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_105 extends KESResponseDto {

    public ResponseKES_101.SSMStudyContents contents;


}
