/*
 * Adds one field to WindowState, and builds instances by delegating every WindowState member to a
 * fresh default WindowState().
 */
package dev.obriria.window

import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState

/** A [WindowState] that remembers the placement it had before native fullscreen. */
interface NativeFullscreenWindowState : WindowState {
    var placementBeforeFullscreen: WindowPlacement?
}

/** Creates a [NativeFullscreenWindowState] over a plain [WindowState]. */
fun NativeFullscreenWindowState(): NativeFullscreenWindowState =
    object : NativeFullscreenWindowState, WindowState by WindowState() {
        // Null means no earlier placement has been recorded.
        override var placementBeforeFullscreen: WindowPlacement? = null
    }
