package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.elririo.bp4javadevs.protocols.robin.ProtocolBlockRobin;

/**
 * Robin / Kiwi protocol messages (protocol id 25) are derived from this class.
 */
public abstract class ProtocolBlockRobinKiwi extends ProtocolBlockRobin {

}
