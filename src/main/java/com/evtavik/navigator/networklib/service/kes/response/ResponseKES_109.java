/*
 * Response wrapping ResponseKES_101's study-content type as contents, which stays null until set.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_109 extends KESResponseDto {

    public ResponseKES_101.SSMStudyContents contents;

}
