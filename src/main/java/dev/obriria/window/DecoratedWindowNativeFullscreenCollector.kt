/*
 * Mirrors Compose window placement changes into the platform's native fullscreen mode. Each
 * emitted non-fullscreen placement is remembered; switching to Fullscreen stores that placement on
 * a NativeFullscreenWindowState and turns native fullscreen on through the Windows bridge (by
 * window handle) or the Linux bridge. Leaving Fullscreen turns it off and, on Windows, resets the
 * AWT frame's maximize state. The isNativeFullscreen flag persists across emissions, so repeated
 * values on the same side of fullscreen do nothing.
 */
package dev.obriria.window

import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import dev.obriria.core.runtime.Platform
import dev.obriria.window.utils.linux.JniLinuxWindowBridge
import dev.obriria.window.utils.windows.JniWindowsDecorationBridge
import dev.obriria.window.utils.windows.JniWindowsWindowUtil
import java.awt.Frame
import kotlinx.coroutines.flow.FlowCollector

/** Flow collector that syncs native fullscreen state when [WindowState.placement] changes */
internal class DecoratedWindowNativeFullscreenCollector(
    private var lastNonFullscreenPlacement: WindowPlacement,
    private var isNativeFullscreen: Boolean,
    private val windowState: WindowState,
    private val scope: FrameWindowScope,
    private val state: WindowState,
) : FlowCollector<WindowPlacement> {
    override suspend fun emit(value: WindowPlacement) {
        if (value != WindowPlacement.Fullscreen) {
            // Updated before the branches below, so the placement saved on entry is the latest
            // non-fullscreen one, and on exit it already equals the new value.
            lastNonFullscreenPlacement = value
        }
        when {
            // Runs only on the first Fullscreen emission while the flag is false.
            value == WindowPlacement.Fullscreen && !isNativeFullscreen -> {
                // Save current placement before entering fullscreen
                (windowState as? NativeFullscreenWindowState)?.placementBeforeFullscreen =
                    lastNonFullscreenPlacement
                when (Platform.current) {
                    Platform.Windows -> {
                        val hwnd = JniWindowsWindowUtil.getHwnd(scope.window)
                        // A zero handle skips the native call.
                        if (hwnd != 0L) {
                            JniWindowsDecorationBridge.nativeSetFullscreen(hwnd, true)
                        }
                    }
                    Platform.Linux -> {
                        JniLinuxWindowBridge.nativeSetFullscreen(scope.window, true)
                    }
                    else -> {}
                }
                // Set even when no native call was made, so a later non-fullscreen value still
                // takes the exit branch.
                isNativeFullscreen = true
            }
            // Runs only when leaving a fullscreen that the branch above entered.
            value != WindowPlacement.Fullscreen && isNativeFullscreen -> {
                when (Platform.current) {
                    Platform.Windows -> {
                        val hwnd = JniWindowsWindowUtil.getHwnd(scope.window)
                        if (hwnd != 0L) {
                            JniWindowsDecorationBridge.nativeSetFullscreen(hwnd, false)
                        }
                        // Restore AWT frame to what was saved before entering fullscreen.
                        if (lastNonFullscreenPlacement == WindowPlacement.Maximized) {
                            scope.window.extendedState = Frame.MAXIMIZED_BOTH
                        } else {
                            // Clears both maximize bits and keeps any other extended-state bits,
                            // for example MAXIMIZED_BOTH (6) and not 6 gives NORMAL (0).
                            scope.window.extendedState =
                                scope.window.extendedState and
                                    (Frame.MAXIMIZED_HORIZ or Frame.MAXIMIZED_VERT).inv()
                        }
                    }
                    Platform.Linux -> {
                        JniLinuxWindowBridge.nativeSetFullscreen(scope.window, false)
                    }
                    else -> {}
                }
                // Restore the correct placement state
                if (lastNonFullscreenPlacement != value) {
                    state.placement = lastNonFullscreenPlacement
                }
                // Cleared so the next Fullscreen emission enters again.
                isNativeFullscreen = false
            }
        }
    }
}
