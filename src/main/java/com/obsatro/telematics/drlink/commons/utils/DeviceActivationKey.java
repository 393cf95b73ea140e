package com.obsatro.telematics.drlink.commons.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * The device activation key (DAK) of one unit: a random code and two check characters. The check characters are the
 * low ten bits of the CRC-32 over the serial number and the random code (upper case, UTF-8), written as two
 * characters of the activation keys' base-32 alphabet (see {@link TomTomBase32}).
 */
public class DeviceActivationKey {

    private final String serialNo;
    private final String randomCode;

    public DeviceActivationKey(String serialNo, String randomCode) {
        this.serialNo = serialNo;
        this.randomCode = randomCode;
    }

    public boolean verifyCheckCharacters(String checkCode) {
        return checkCode != null && checkCode.toUpperCase(Locale.ROOT).equals(getCheckCharacters());
    }

    private String getCheckCharacters() {
        CRC32 crc = new CRC32();
        crc.update((serialNo + randomCode).toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        int check = (int) (crc.getValue() & 0x3FF);
        return "" + TomTomBase32.ALPHABET.charAt(check >> 5) + TomTomBase32.ALPHABET.charAt(check & 0x1F);
    }
}
