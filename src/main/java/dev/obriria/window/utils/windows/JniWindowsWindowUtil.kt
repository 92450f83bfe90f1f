package dev.obriria.window.utils.windows

import com.sun.jna.Native
import dev.obriria.core.runtime.Platform
import java.awt.Window

/** Window handles on Windows. */
object JniWindowsWindowUtil {
    /** The window's HWND, or 0 off Windows or while the window has no peer. */
    fun getHwnd(window: Window): Long =
        if (Platform.current != Platform.Windows || !window.isDisplayable) 0L
        else Native.getWindowID(window)
}
