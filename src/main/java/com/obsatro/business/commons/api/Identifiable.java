package com.obsatro.business.commons.api;

/**
 * An object that can be told apart from others of its kind by a String id.
 */
public interface Identifiable {
    String getId();
}
