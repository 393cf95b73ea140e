package com.obsatro.telematics.commons;

/**
 * Something that can be shown to the user through a string resource, e.g. an enum value in a
 * spinner or an error code.
 */
public interface DisplayableText {

    /**
     * @return the id of the string resource that shows this value to the user
     */
    int getStringResId();
}
