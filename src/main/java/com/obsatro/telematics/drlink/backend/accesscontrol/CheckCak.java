/*
 * Mutable holder for one flag, which reads false until setCakMatched is called because boolean
 * fields default to false.
 */
package com.obsatro.telematics.drlink.backend.accesscontrol;

/**
 * Holds whether a cak matched.
 */
public class CheckCak {

    private boolean cakMatched;

    public boolean isCakMatched() {
        return cakMatched;
    }

    public void setCakMatched(final boolean cakMatched) {
        this.cakMatched = cakMatched;
    }
}
