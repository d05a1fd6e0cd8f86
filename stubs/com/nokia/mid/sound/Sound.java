/*
 * Stand-in for the Nokia UI API's Sound, which no package registry serves. The real class drives
 * the phone's speaker; this one makes no noise. It only keeps the clip's state:
 * stopped when new, playing after play, stopped again after stop.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int SOUND_PLAYING = 0;
    private static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    public int getState() {
        return state;
    }

    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }
}
