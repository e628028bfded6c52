package com.lordara.core.ocsp;

/**
 * The parsed data of an OCSP response, which {@link ResponseInfoManager} collects.
 */
public class ResponseDataInfos
{
}
