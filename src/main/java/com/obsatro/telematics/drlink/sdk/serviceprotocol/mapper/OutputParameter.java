package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

public class OutputParameter {
    /**
     * Constructor for {@link com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature.Request#OUTPUT_INFO} message request
     * @param index the requested output
     */
    public OutputParameter(final Index index) {
        this.index = index;
        // An instance built this way must not be passed to OutputServiceProtocolRequest, which
        // reads type and would throw NullPointerException.
        this.type = null;
    }

    /**
     * Constructor for {@link com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature.Request#OUTPUT} message request
     * @param index requested number of function (requested output)
     * @param type requested type of function
     */
    public OutputParameter(final Index index, final Type type) {
        this.index = index;
        this.type = type;
    }

    /**
     * Constructor for {@link com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature.Request#OUTPUT} message request
     * @param index requested number of function (requested output)
     * @param type requested type of function
     * @param time1 first timing value
     * @param time2 second timing value
     */
    public OutputParameter(final Index index, final Type type, final short time1, final short time2) {
        this.index = index;
        this.type = type;
        this.t1 = time1;
        this.t2 = time2;
    }

    /**
     * Timings default to zero unless the four-argument constructor is used. They are sent as
     * big-endian shorts.
     */
    public short t1;
    public short t2;
    public final Index index;
    public final Type type;

    /**
     * Aliases for a fixed output and its on/off types, so callers need not pick them from the
     * enums.
     */
    public static final Index DRESDEN_OUTPUT = Index.OUTPUT_2;
    public static final Type DRESDEN_OUTPUT_ON = Type.ON;
    public static final Type DRESDEN_OUTPUT_OFF = Type.OFF;

    /**
     * Wire codes for the output index. 0x02 is not used by any constant.
     */
    public enum Index {
        LED_1_YELLOW((byte) 0x00),
        LED_2_GREEN((byte) 0x01),
        OUTPUT_1((byte) 0x03),
        OUTPUT_2((byte) 0x04);

        private final byte parameterValue;

        Index(byte parameterValue) {
            this.parameterValue = parameterValue;
        }

        public byte getParameterValue() {
            return parameterValue;
        }
    }

    /**
     * Wire codes 0x01 to 0x07, sent as the second payload byte of an OUTPUT request.
     */
    public enum Type {
        ON((byte) 0x01),
        OFF((byte) 0x02),
        PULSE((byte) 0x3),
        BLINK_1((byte) 0x04),
        TEMP_NEG_PULSE((byte) 0x5),
        BLINK_2((byte) 0x6),
        BLINK_3((byte) 0x7);

        private final byte parameterValue;

        Type(final byte parameterValue) {
            this.parameterValue = parameterValue;
        }

        public byte getParameterValue() {
            return parameterValue;
        }
    }
}
