/*
 * Holds the audio state enum, whose only value is Paused.
 */
package com.mivorio.dev649829.app721395;

public final class AudioServiceState {

    public enum AudioState {
        Paused
    }
}
