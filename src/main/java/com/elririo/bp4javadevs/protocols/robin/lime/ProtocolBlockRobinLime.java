package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.protocols.robin.ProtocolBlockRobin;

/**
 * Common class for all protocol blocks contained in protocol
 * {@link MessageRegistryRobinLime#PROTOCOL_NAME}.
 * 
 */
public abstract class ProtocolBlockRobinLime extends ProtocolBlockRobin
{

}
