/*
 * Decodes a device-info response whose first byte announces how many elements follow. Up to nine
 * elements are read in a fixed order, each only while the count lasts, and any element not read
 * stays null. The strings are preceded by a one-byte length and read through
 * ServiceProtocolTool.getString. The two addresses go through getBluetoothAddress, and the last
 * element is a length-prefixed raw byte block.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class DeviceInfoServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, DeviceInfo> {

  public DeviceInfoServiceProtocolRequestResponse() {
    super(MessageSignature.Request.DEVICE_INFO, MessageSignature.Response.DEVICE_INFO);
  }

  @Override
  public DeviceInfo mapResponseFrom(byte[] responseByteArray) {

    ByteBuffer byteBuffer = ByteBuffer.wrap(responseByteArray);
    // each element is only read while the announced number of elements is not exhausted
    int numberOfElements = byteBuffer.get();

    // 5
    String device_name = null;
    // Post-decrement tests before counting down; with a count of 2, only the name and first
    // address are read and the rest stay null.
    if (numberOfElements-- > 0) {
      // The inner get() consumes the length byte before getString reads the text.
      device_name = ServiceProtocolTool.getString(byteBuffer, byteBuffer.get());
    }

    String device_address_with_G = null;
    byte[] bluetoothAddress = null;
    if (numberOfElements-- > 0) {
      // Yields a null byte array and the placeholder string when the length byte is not 6.
      final Object[] result = ServiceProtocolTool.getBluetoothAddress(byteBuffer);
      bluetoothAddress = (byte[]) result[0];
      device_address_with_G = (String) result[1];
    }

    // 7
    String hw_version = null;
    if (numberOfElements-- > 0) {
      hw_version = ServiceProtocolTool.getString(byteBuffer, byteBuffer.get());
    }
    // 8
    String sw_version = null;
    if (numberOfElements-- > 0) {
      sw_version = ServiceProtocolTool.getString(byteBuffer, byteBuffer.get());
    }
    // 9
    String hw_revision = null;
    if (numberOfElements-- > 0) {
      hw_revision = ServiceProtocolTool.getString(byteBuffer, byteBuffer.get());
    }
    // 10
    String os_version = null;
    if (numberOfElements-- > 0) {
      os_version = ServiceProtocolTool.getString(byteBuffer, byteBuffer.get());
    }
    // 11
    String machine_name = null;
    if (numberOfElements-- > 0) {
      machine_name = ServiceProtocolTool.getString(byteBuffer, byteBuffer.get());
    }

    // 12
    String device_address_BT_string = null;
    byte[] device_address_BT_bytes = null;
    if (numberOfElements-- > 0) {
      Object[] result = ServiceProtocolTool.getBluetoothAddress(byteBuffer);
      device_address_BT_bytes = (byte[]) result[0];
      device_address_BT_string = (String) result[1];
    }

    // 13
    byte[] btDeviceAddress = null;
    if (numberOfElements-- > 0) {
      // The length byte is read signed.
      final int length = byteBuffer.get();


      final byte[] rawBytes = new byte[length];
      byteBuffer.get(rawBytes);

      btDeviceAddress = rawBytes;
    }


    return new DeviceInfo(device_name, device_address_with_G, bluetoothAddress, hw_version, sw_version, hw_revision, os_version, machine_name, device_address_BT_string, device_address_BT_bytes, btDeviceAddress);
  }
}
