/*
 * Ad configuration holder; its only banner placement is CONTENT.
 */
package com.mivorio.dev649829.app721395;

public final class AdConfig {

    /**
     * Where a banner stands.
     */
    public enum Placement {
        CONTENT
    }
}
