/*
 * Enumerates the Lychee feature topics, exposes all of them as an immutable set in declaration
 * order, and reports each topic's name through IFeatureTopics.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSet;
import com.elririo.bp4javadevs.IFeatureTopics;

import java.util.EnumSet;

/**
 * BP4JavaDevs: <em>FeatureTopic</em>s defined for <em>Robin Lychee</em> protocol.
 */
public enum FeatureTopicsRobinLychee implements IFeatureTopics {

    LYCHEEBASIC,
    LYCHEEBLUETOOTH,
    LYCHEEBOOT,
    LYCHEECAN,
    LYCHEEDEBUG,
    LYCHEEERRORLOG,
    LYCHEEFILE,
    LYCHEEFLASH,
    LYCHEEKVS,
    LYCHEEMAILBOX,
    LYCHEEMODEM,
    LYCHEEPHYCON,
    LYCHEESERIAL,
    LYCHEESERVICESESSION,
    LYCHEETIME,
    LYCHEEUPDATE,
    LYCHEEVERSION;

    /**
     * All topics of this enum.
     */
    public static final ImmutableSet<FeatureTopicsRobinLychee> ALL;

    static {
        // The static block runs after every constant exists. EnumSet iterates by ordinal, and
        // ImmutableSet.copyOf keeps that order.
        final EnumSet<FeatureTopicsRobinLychee> allContainer = EnumSet.allOf(FeatureTopicsRobinLychee.class);
        ALL = ImmutableSet.copyOf(allContainer);
    }

    @Override
    public String getName() {
        // Returns the exact constant identifier, for example "LYCHEEKVS".
        return name();
    }
}
