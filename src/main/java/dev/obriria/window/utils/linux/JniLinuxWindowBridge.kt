/*
 * Switches fullscreen through AWT's GraphicsDevice for the screen the window is on.
 */
package dev.obriria.window.utils.linux

import java.awt.Window

/** Native fullscreen on Linux through the window's screen device. */
object JniLinuxWindowBridge {
    /**
     * Setting null as the device's full-screen window leaves full-screen mode.
     */
    fun nativeSetFullscreen(window: Window, fullscreen: Boolean) {
        // On X11 this asks the window manager for _NET_WM_STATE_FULLSCREEN.
        window.graphicsConfiguration.device.fullScreenWindow = if (fullscreen) window else null
    }
}
