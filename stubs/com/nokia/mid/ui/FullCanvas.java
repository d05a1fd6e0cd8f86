/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves. It is a plain
 * MIDP Canvas that switches itself to full-screen mode, so the game gets the whole screen with no
 * title or command area. The right soft key arrives in keyPressed as the emulator sends it (-7).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
