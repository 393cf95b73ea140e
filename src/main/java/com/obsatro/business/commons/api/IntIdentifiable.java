package com.obsatro.business.commons.api;

/**
 * An object (typically an enum constant) that can be told apart from others of its kind by an int
 * id, e.g. the value a device or backend uses for it.
 */
public interface IntIdentifiable {
    int getId();
}
