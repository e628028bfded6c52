/*
 * Declares nothing beyond CSSResponseDto, so parsing into it keeps only the parent's fields.
 */
package com.evtavik.navigator.networklib.service.css.response;

import com.evtavik.navigator.networklib.service.css.CSSResponseDto;

public class ResponseCSS_005 extends CSSResponseDto {
}
