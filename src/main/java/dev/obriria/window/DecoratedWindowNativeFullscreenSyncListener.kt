/*
 * Watches AWT resize events to notice when the native window left fullscreen outside Compose, then
 * moves WindowState.placement back to the placement saved before fullscreen.
 */
package dev.obriria.window

import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import dev.obriria.window.utils.windows.JniWindowsDecorationBridge
import dev.obriria.window.utils.windows.JniWindowsWindowUtil
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

/** Component listener that syncs [WindowState.placement] when the user leaves native fullscreen */
class DecoratedWindowNativeFullscreenSyncListener(
    private val state: WindowState,
    private val scope: FrameWindowScope,
    private val windowState: WindowState,
) : ComponentAdapter() {
    override fun componentResized(e: ComponentEvent) {
        // Nothing to reconcile unless Compose still believes the window is fullscreen.
        if (state.placement != WindowPlacement.Fullscreen) return
        val hwnd = JniWindowsWindowUtil.getHwnd(scope.window)
        // A zero handle skips the check.
        if (hwnd != 0L && !JniWindowsDecorationBridge.nativeIsFullscreen(hwnd)) {
            // Falls back to Floating when windowState is not a NativeFullscreenWindowState or its
            // saved placement is null.
            state.placement =
                (windowState as? NativeFullscreenWindowState)?.placementBeforeFullscreen
                    ?: WindowPlacement.Floating
        }
    }
}
