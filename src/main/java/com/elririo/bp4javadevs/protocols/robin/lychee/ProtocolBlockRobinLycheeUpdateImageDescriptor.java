/*
 * Describes an update image as up to six attributes: a hash, a list of file structs and a list of
 * hardware ids that must be present, plus optional signature info, extended hardware structs and
 * padding under id 255. encode checks the three required fields, then, unless lenient, runs every
 * range check before building the CompoundAttribute, writing structs and struct lists with the
 * same lenient flag. decode reads the attributes back in id order, rebuilding structs through each
 * struct class's FACTORY. Unlike the other messages shown, its direction is MO.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/*
 The UpdateImageDescriptor message describes the content of an update image.<br/>
 This message contains these attributes:
  1 MANDATORY _imageHash_   -
  2 MANDATORY _imageFiles_  -
  3 MANDATORY _supportedHardware_ -
  4 OPTIONAL   _signatureInfo_ Signature information
  5 OPTIONAL   _supportedHardwareExt_ -
  255 OPTIONAL   _padding_  -
*/

public final class ProtocolBlockRobinLycheeUpdateImageDescriptor extends ProtocolBlockRobinLychee
{
    /**
     * Protocol message: UpdateImageDescriptor
     */
    @Override
    public String getMessageDescription()
    {
        return MESSAGE_DESCRIPTION;
    }

    /**
     * Protocol message: UpdateImageDescriptor
     */
    @Override
    public short getMessageId()
    {
        return MESSAGE_ID;
    }

    /**
     * Protocol message: UpdateImageDescriptor
     */
    @Override
    public MessageDirection getMessageDirection()
    {
        return MESSAGE_DIRECTION;
    }

    /**
     * Protocol: RobinLychee
     */
    @Override
    public short getProtocolId()
    {
        return PROTOCOL_ID;
    }

    /**
     * Protocol: RobinLychee
     */
    @Override
    public String getProtocolName()
    {
        return PROTOCOL_NAME;
    }

    public final static String MESSAGE_DESCRIPTION = "UpdateImageDescriptor";
    public final static short MESSAGE_ID = 7220;
    public final static short PROTOCOL_ID = 28;
    public final static String PROTOCOL_NAME = "RobinLychee";

    /** MD5 hash of the image */
    public byte[] imageHash = null;

    /** Files in the image */
    public List<ProtocolStructRobinLycheeFileInfo> imageFiles = null;

    /** Supported hardware IDs */
    public List<Integer> supportedHardware = null;

    /** Signature information */
    public ProtocolStructRobinLycheeSignatureInfo signatureInfo = null;

    /** Extended supported hardware IDs */
    public List<ProtocolStructRobinLycheeHardwareIdExt> supportedHardwareExt = null;

    /** Padding bytes */
    public byte[] padding = null;

    //--- internal ---

    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3));
    /**
     * Ids 1 to 3 are both required and checked for nulls; the optional ids 4, 5 and 255 are only
     * in the null check, matching the optional reads in decode.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(255));
    public final static MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    //--- Ranges ---------------

    /** Allowed length of imageHash */
    public final static Range ELEMENTLENGTHRANGE_IMAGEHASH = RangesRobinLychee.LENGTH_MD5HASH;

    /** Allowed list length of imageFiles */
    public final static Range LISTLENGTHRANGE_IMAGEFILES = RangesRobinLychee.LENGTH_FILELIST;

    /** Allowed range of each supportedHardware element */
    public final static Range NUMBERRANGE_SUPPORTEDHARDWARE = RangesRobinLychee.NUMBER_HARDWAREID;

    /** Allowed list length of supportedHardware */
    public final static Range LISTLENGTHRANGE_SUPPORTEDHARDWARE = RangesRobinLychee.LENGTH_HARDWAREIDLIST;

    /** Allowed list length of supportedHardwareExt */
    public final static Range LISTLENGTHRANGE_SUPPORTEDHARDWAREEXT = RangesRobinLychee.LENGTH_HARDWAREIDEXTLIST;

    /** Allowed length of padding */
    public final static Range ELEMENTLENGTHRANGE_PADDING = RangesRobinLychee.LENGTH_PADDINGBYTES;

    //--- Construction ---------

    /**
     * Default Constructor
     */
    public ProtocolBlockRobinLycheeUpdateImageDescriptor()
    {
    }

    /**
     * Constructs the block by decoding the given compound attribute
     */
    public ProtocolBlockRobinLycheeUpdateImageDescriptor(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        decode(compoundAttribute);
    }

    //--- Message encoding ------

    /**
     * Encode this block into a compound attribute
     */
    @Override
    public CompoundAttribute encode(boolean lenient) throws MessageSyntaxException
    {
        checkRequired(imageHash, MESSAGE_DESCRIPTION, "imageHash");
        checkRequired(imageFiles, MESSAGE_DESCRIPTION, "imageFiles");
        // All three presence checks run before any range check, and all run in lenient mode too;
        // the optional fields 4, 5 and 255 get no presence check.
        checkRequired(supportedHardware, MESSAGE_DESCRIPTION, "supportedHardware");
        if (!lenient) checkRange(ELEMENTLENGTHRANGE_IMAGEHASH, imageHash, MESSAGE_DESCRIPTION, "imageHash");
        if (!lenient) checkRange(LISTLENGTHRANGE_IMAGEFILES, imageFiles, MESSAGE_DESCRIPTION, "imageFiles");
        // supportedHardware is checked twice: here each element against the hardware-id number
        // range, and on the next line the list's length.
        if (!lenient) checkRange(NUMBERRANGE_SUPPORTEDHARDWARE, supportedHardware, MESSAGE_DESCRIPTION, "supportedHardware");
        if (!lenient) checkRange(LISTLENGTHRANGE_SUPPORTEDHARDWARE, supportedHardware, MESSAGE_DESCRIPTION, "supportedHardware");
        // These two optional fields are range-checked whether or not they are set.
        if (!lenient) checkRange(LISTLENGTHRANGE_SUPPORTEDHARDWAREEXT, supportedHardwareExt, MESSAGE_DESCRIPTION, "supportedHardwareExt");
        if (!lenient) checkRange(ELEMENTLENGTHRANGE_PADDING, padding, MESSAGE_DESCRIPTION, "padding");

        CompoundAttribute result = new CompoundAttribute();
        try
        {
            result.putBytes( 1, imageHash);
            // The lenient flag is passed on to each struct writer, so strict or lenient mode
            // reaches the nested FileInfo, SignatureInfo and HardwareIdExt structs as well.
            result.putStructList( 2, imageFiles, lenient);
            result.putIntegerList( 3, supportedHardware);
            // The Optional writers take the field as it is, so the checks above allow
            // signatureInfo, supportedHardwareExt or padding to be left null.
            result.putStructOptional( 4, signatureInfo, lenient);
            result.putStructListOptional( 5, supportedHardwareExt, lenient);
            result.putBytesOptional( 255, padding);
        }
        catch (Exception e)
        {
            // Any failure from the writers above is wrapped with the message name, keeping the
            // original exception as the cause.
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return result;
    }

    /**
     * Decode a compound attribute into this block
     */
    @Override
    public void decode(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        compoundAttribute.setContext(this.getClass().getName());
        try
        {
            compoundAttribute.checkRequired( REQUIRED_ELEMENTS);
            // Both set checks run before any field is assigned, so a missing id 1 to 3 leaves all
            // six fields untouched.
            compoundAttribute.checkIllegalNulls( NOT_NULLABLE_ELEMENTS);

            // Fields are assigned one by one in id order; if a later read throws, the fields
            // before it already hold the new values while the rest keep their old ones.
            imageHash = compoundAttribute.getBytesRequired( 1);
            imageFiles = compoundAttribute.getStructListRequired( 2, ProtocolStructRobinLycheeFileInfo.FACTORY);
            supportedHardware = compoundAttribute.getIntegerListRequired( 3);
            // Each struct attribute is rebuilt through the FACTORY of its struct class, the same
            // classes whose instances encode writes.
            signatureInfo = compoundAttribute.getStructOptional( 4, ProtocolStructRobinLycheeSignatureInfo.FACTORY);
            supportedHardwareExt = compoundAttribute.getStructListOptional( 5, ProtocolStructRobinLycheeHardwareIdExt.FACTORY);
            padding = compoundAttribute.getBytesOptional( 255);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
        }
    }

    //--- String rendering ------

    /**
     * Render the attributes of this block as key=value pairs for the toString() output.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder)
    {
        // Rendering follows attribute ids, ending with padding under 255, so the output order
        // matches encode and decode.
        toStringAttribute(builder, 1, "imageHash", imageHash);
        toStringAttribute(builder, 2, "imageFiles", imageFiles);
        toStringAttribute(builder, 3, "supportedHardware", supportedHardware);
        toStringAttribute(builder, 4, "signatureInfo", signatureInfo);
        toStringAttribute(builder, 5, "supportedHardwareExt", supportedHardwareExt);
        toStringAttribute(builder, 255, "padding", padding);
    }
}
