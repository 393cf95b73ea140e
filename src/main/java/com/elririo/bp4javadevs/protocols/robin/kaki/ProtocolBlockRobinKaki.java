package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.protocols.robin.ProtocolBlockRobin;

/**
 * Robin / Kaki protocol messages (protocol id 27) are derived from this class.
 */
public abstract class ProtocolBlockRobinKaki extends ProtocolBlockRobin {

}
