/*
 * Converts one record between public fields and a CompoundAttribute keyed by integers 1 to 4, with
 * the status field carried as a nested struct. FACTORY builds instances by decoding an incoming
 * CompoundAttribute, while the no-argument constructor leaves every field null for a caller to
 * fill before encode. encode, decode, toStringAttributes and the two key sets all use the same key
 * numbers, so a key change must be made in each of them.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinLycheeCanInfo extends ProtocolStruct {

    // static factory instance
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeCanInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeCanInfo>() {
        // Each call yields a new object filled by decode; a decode failure propagates out of the
        // constructor, so no half-built object is returned.
        public ProtocolStructRobinLycheeCanInfo create(CompoundAttribute compoundAttribute) throws AttributeAccessException {
            return new ProtocolStructRobinLycheeCanInfo(compoundAttribute);
        }
    };
    // private constructor 
    private ProtocolStructRobinLycheeCanInfo(CompoundAttribute compoundAttribute) throws AttributeAccessException {
        decode(compoundAttribute);
    }

    // default constructor 
    public ProtocolStructRobinLycheeCanInfo() {
    }

    /**
     * Keys 1 and 3 are id and capabilities, the two fields decode reads with Required getters and
     * encode passes to checkRequired; keys 2 and 4 may be missing.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 3);

    /**
     * Lists all four keys, optional ones included, so keys 2 and 4 are also handed to
     * checkIllegalNulls.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4);
    // attribute: id
    public Integer id = null;

    /**
     * Checked only by encode and only when lowConstraints is false; decode reads id with no range
     * check.
     */
    public static final Range NUMBERRANGE_ID = RangesRobinLychee.NUMBER_CANPORTID;
    // attribute: loadResistorOn
    public Boolean loadResistorOn = null;

    // attribute: capabilities
    public ProtocolEnumRobinLycheeCanPhyCapability capabilities = null;

    // attribute: status
    public ProtocolStructRobinLycheeCanStatus status = null;

    public CompoundAttribute encode(boolean lowConstraints) throws AttributeAccessException {
        checkRequired(id, "canInfo", "id");
        checkRequired(capabilities, "canInfo", "capabilities");
        if (!lowConstraints) {
            checkRange(NUMBERRANGE_ID, id, "canInfo", "id");
        }
        CompoundAttribute ce = new CompoundAttribute();
        try {
            // attribute: id 
            ce.putInteger(1, id);
            // attribute: loadResistorOn 
            ce.putBooleanOptional(2, loadResistorOn);
            // attribute: capabilities 
            ce.putEnum(3, capabilities);
            // attribute: status 
            ce.putStructOptional(4, status, lowConstraints);
        } catch (Exception ex) {
            // Any exception from a put call, including one raised while encoding status, is
            // rethrown with the struct name and keeps the original as its cause.
            throw new AttributeAccessException("/encode: struct '" + "canInfo" + "': encoding error: " + ex.getMessage(), ex);
        }
        return (ce);
    }

    /**
     * Overwrites the fields in key order; if a later read throws, fields assigned before it keep
     * their new values, so a failed decode on an existing object can leave it partly updated.
     */
    public void decode(CompoundAttribute compoundAttribute) throws AttributeAccessException {
        try {
            // check for required elements as specified by type definition (without 'optional' specifier) 
            compoundAttribute.setContext(this.getClass().getName());
            compoundAttribute.checkRequired(REQUIRED_ELEMENTS);
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            // attribute: id
            id = compoundAttribute.getIntegerRequired(1);
            // attribute: loadResistorOn
            loadResistorOn = compoundAttribute.getBooleanOptional(2);
            // attribute: capabilities
            capabilities = compoundAttribute.getEnumRequired(3, ProtocolEnumRobinLycheeCanPhyCapability.FACTORY);
            // attribute: status
            status = compoundAttribute.getStructOptional(4, ProtocolStructRobinLycheeCanStatus.FACTORY);
        }
        catch (Exception ex) {
            throw new AttributeAccessException("/decode: struct '" + "canInfo" + "': decoding error: " + ex.getMessage(), ex);
        }
    }

    protected void toStringAttributes(ToStringBuilder ts) {
        toStringAttribute(ts, 1, "id", id);
        toStringAttribute(ts, 2, "loadResistorOn", loadResistorOn);
        toStringAttribute(ts, 3, "capabilities", capabilities);
        toStringAttribute(ts, 4, "status", status);
    }
}
