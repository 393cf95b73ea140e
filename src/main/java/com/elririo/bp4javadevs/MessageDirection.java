package com.elririo.bp4javadevs;

/**
 * <p>
 * Direction in which a message (protocol block) travels.
 * </p>
 */
public enum MessageDirection {
  /** Mobile originated: sent by the device to the app. */
  MO,
  /** Mobile terminated: sent by the app to the device. */
  MT,
  /** Sent in both directions (listed as MO and as MT by its registry). */
  TO
}
