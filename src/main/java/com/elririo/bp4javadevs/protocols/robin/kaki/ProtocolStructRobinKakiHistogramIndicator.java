package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin protocol struct: 'histogramIndicator'.
 *
 * <p>
 * One histogram indicator of a profile data chunk (ProfileStreamChunk, element 6). The blocks that carry it name none of its elements, so it holds none: it encodes to an
 * empty compound, and decoding reads nothing from the compound it is given.
 */
public final class ProtocolStructRobinKakiHistogramIndicator extends ProtocolStruct {
    public static final IProtocolStructFactory<ProtocolStructRobinKakiHistogramIndicator> FACTORY = new IProtocolStructFactory<ProtocolStructRobinKakiHistogramIndicator>() { @Override public ProtocolStructRobinKakiHistogramIndicator create(CompoundAttribute attribute) throws AttributeAccessException { return new ProtocolStructRobinKakiHistogramIndicator(attribute); } };

    /**
     * Creates an empty instance of this Robin protocol struct.
     */
    public ProtocolStructRobinKakiHistogramIndicator() {
    }

    private ProtocolStructRobinKakiHistogramIndicator(CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    @Override
    public CompoundAttribute encode(boolean skipRangeCheck) throws AttributeAccessException {
        return new CompoundAttribute();
    }

    @Override
    public void decode(CompoundAttribute input) throws AttributeAccessException {
        input.setContext(getClass().getName());
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
    }
}
