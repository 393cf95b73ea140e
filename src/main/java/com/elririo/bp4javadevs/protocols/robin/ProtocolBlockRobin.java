package com.elririo.bp4javadevs.protocols.robin;

import com.elririo.bp4javadevs.ProtocolBlock;

/**
 * Common class for the protocol blocks of all Robin protocols (Kaki, Kiwi, Lime, Lychee).
 */
public abstract class ProtocolBlockRobin extends ProtocolBlock {

}
