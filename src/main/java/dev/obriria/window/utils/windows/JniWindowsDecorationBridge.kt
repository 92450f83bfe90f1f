/*
 * Makes a window borderless and the size of its monitor through User32, using JNA. Entering saves
 * the old style and rect under the HWND, and leaving takes that entry out and writes both back. A
 * leave with no saved entry does nothing, and a second enter keeps the values saved first.
 */
package dev.obriria.window.utils.windows

import com.sun.jna.Pointer
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef.HWND
import com.sun.jna.platform.win32.WinDef.RECT
import com.sun.jna.platform.win32.WinUser.*

/** Borderless native fullscreen on Windows through User32. */
object JniWindowsDecorationBridge {
    private val user32 get() = User32.INSTANCE

    /** Each fullscreen window's style and rect from before, for leaving. */
    private val saved = mutableMapOf<Long, Pair<Int, RECT>>()

    fun nativeSetFullscreen(hwnd: Long, fullscreen: Boolean) {
        val handle = HWND(Pointer(hwnd))
        // The map check makes a repeated enter a no-op, so the saved style stays the framed one
        // and never becomes the stripped one.
        if (fullscreen && hwnd !in saved) {
            val style = user32.GetWindowLong(handle, GWL_STYLE)
            saved[hwnd] = style to rect(handle)
            // Only the caption and sizing-frame bits are cleared, and every other style bit stays
            // as it was.
            user32.SetWindowLong(handle, GWL_STYLE, style and (WS_CAPTION or WS_THICKFRAME).inv())
            setBounds(handle, monitorRect(handle))
        } else if (!fullscreen) {
            val (style, rect) = saved.remove(hwnd) ?: return
            user32.SetWindowLong(handle, GWL_STYLE, style)
            setBounds(handle, rect)
        }
    }

    /** Whether the window covers its whole monitor now. */
    fun nativeIsFullscreen(hwnd: Long): Boolean =
        HWND(Pointer(hwnd)).let { rect(it).toRectangle() == monitorRect(it).toRectangle() }

    private fun rect(handle: HWND) = RECT().also { user32.GetWindowRect(handle, it) }

    private fun monitorRect(handle: HWND): RECT {
        val info = MONITORINFO()
        user32.GetMonitorInfo(user32.MonitorFromWindow(handle, MONITOR_DEFAULTTONEAREST), info)
        return info.rcMonitor
    }

    private fun setBounds(handle: HWND, rect: RECT) =
        with(rect.toRectangle()) {
            // SWP_FRAMECHANGED makes Windows apply the changed style; SWP_NOZORDER keeps the
            // stacking order, which is why no insert-after handle is passed.
            user32.SetWindowPos(handle, null, x, y, width, height, SWP_NOZORDER or SWP_FRAMECHANGED)
        }
}
