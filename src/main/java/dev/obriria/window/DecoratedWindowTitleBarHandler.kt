/*
 * Shows the fullscreen title bar while the pointer is within the top titleBarHeight of the input
 * area and hides it otherwise.
 */
package dev.obriria.window

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

internal class DecoratedWindowTitleBarHandler(
    private val density: Density,
    private val titleBarHolder: FullscreenTitleBarHolder,
    private val fullscreenBarVisibleState: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Converted to pixels once, before the loop.
        val titleBarHeightPx = with(density) { titleBarHolder.titleBarHeight.toPx() }
        awaitPointerEventScope {
            while (true) {
                // The Initial pass sees the event before child elements.
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.firstOrNull()?.let {
                    // With a 40px bar, y = 12 shows it and y = 40 hides it.
                    fullscreenBarVisibleState.value = it.position.y < titleBarHeightPx
                }
            }
        }
    }
}
