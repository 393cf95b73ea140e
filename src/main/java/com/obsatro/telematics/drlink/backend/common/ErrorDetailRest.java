/*
 * Pairs a DrLinkErrorCode with a message; Lombok generates accessors, equals and toString.
 */
package com.obsatro.telematics.drlink.backend.common;

import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;

import lombok.Data;

@Data
public class ErrorDetailRest {

  private DrLinkErrorCode error;
  private String errorMsg;

}
