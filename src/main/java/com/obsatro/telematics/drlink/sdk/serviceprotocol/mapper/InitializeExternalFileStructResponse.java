/*
 * Empty type that is returned whenever an initialize-external-file-struct reply is mapped.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

public class InitializeExternalFileStructResponse {

}
