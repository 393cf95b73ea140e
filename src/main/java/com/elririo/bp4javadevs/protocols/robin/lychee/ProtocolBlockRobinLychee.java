package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.protocols.robin.ProtocolBlockRobin;

/**
 * Robin / Lychee protocol messages are derived from this class.
 */
public abstract class ProtocolBlockRobinLychee
        extends ProtocolBlockRobin {

}
