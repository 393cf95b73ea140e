/*
 * The result of comparing a local version with a remote one. The predicates test a single value,
 * or either extreme together with Current.
 */
package com.obsatro.telematics.drlink.commons.version;

public enum Actuality {
    Older, Current, Newer;

    public boolean isOlder() {
        return this == Older;
    }

    public boolean isCurrent() {
        return this == Current;
    }

    public boolean isNewer() {
        return this == Newer;
    }

    public boolean isOlderOrCurrent() {
        return this == Older || this == Current;
    }

    public boolean isNewerOrCurrent() {
        return this == Newer || this == Current;
    }

}
