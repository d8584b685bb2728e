/*
 * Holds a set of UpdateType flags in an EnumSet, filled at construction and by addFlags, and
 * tested with containsAnyFlag.
 */
package com.brasaren.android;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

// a set of update flags
public final class EnumFlagSet
{
    public Triplet triplet;
    final Set<UpdateType> flags;
    
    
    EnumFlagSet(UpdateType... initialFlags)
    {
        flags = EnumSet.noneOf(UpdateType.class);
        addFlags(initialFlags);
    }
    
    
    final void addFlags(UpdateType... newFlags)
    {
        // Adding a flag already present leaves the set unchanged.
        Collections.addAll(flags, newFlags);
    }
    
    
    /**
     * Stops at the first match; an empty argument list gives false, and a null array is rejected.
     */
    public final boolean containsAnyFlag(UpdateType... dirtyFlags)
    {
        CheckersUtils.requireNonNull(dirtyFlags);
        boolean result = false;
        for (UpdateType flag : dirtyFlags) {
            if (flags.contains(flag)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
