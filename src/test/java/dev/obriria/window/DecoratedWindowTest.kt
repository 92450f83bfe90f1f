/*
 * Runs DecoratedWindow and DecoratedDialog in real windows on a separate Compose application
 * thread. The test thread drives them with Robot mouse and key input, then polls volatile fields
 * and window bounds until the expected state appears. Each test opens one window with show(), and
 * close() hides it again by clearing the open flag.
 */
package dev.obriria.window

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPlacement.Floating
import androidx.compose.ui.window.WindowPlacement.Fullscreen
import androidx.compose.ui.window.application
import java.awt.Robot
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.KeyEvent.VK_A
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/** Each job of DecoratedWindow and DecoratedDialog, in real windows. */
class DecoratedWindowTest {
    /**
     * Shared by the default window and by fullscreen(), which sets its placement.
     */
    private val state = NativeFullscreenWindowState()
    private var open = mutableStateOf(true)
    /**
     * Volatile because the Compose thread writes these values and the test thread reads them.
     */
    @Volatile private var barShown = false
    @Volatile private var keys = 0
    /**
     * Returning true consumes the event, so keyTarget's onKeyEvent never sees it and keys stays
     * -1.
     */
    private val stop = { _: KeyEvent -> keys = -1; true }
    private val keyTarget = @Composable {
        val focus = remember { FocusRequester() }
        Box(Modifier.height(40.dp).focusRequester(focus).focusable().onKeyEvent { keys++; false })
        LaunchedEffect(focus) { focus.requestFocus() }
    }

    /** Opens [content], by default a DecoratedWindow over [state], and waits for its window. */
    private fun show(
        content: @Composable () -> Unit = {
            DecoratedWindow({}, state, "", titleBar = {
                DisposableEffect(Unit) { barShown = true; onDispose { barShown = false } }
                Box(Modifier.height(40.dp))
            }) { keyTarget() }
        },
    ): Window {
        // Replaces the field, so close() hides this window and not one opened earlier.
        val open = mutableStateOf(true).also { open = it }
        // The application runs on its own thread so the test thread stays free; exitProcessOnExit
        // set to false keeps the test JVM alive when the application ends.
        thread { application(exitProcessOnExit = false) { if (open.value) content() } }
        waitFor { Window.getWindows().any { it.isShowing } }
        Robot().waitForIdle() // delivers the shown event before the test acts
        return Window.getWindows().first { it.isShowing }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls up to 200 times at 25 ms, about 5 seconds, before failing.
        repeat(200) { if (condition()) return else Thread.sleep(25) }
        error("timed out")
    }

    private fun fullscreen(window: Window) {
        state.placement = Fullscreen
        // Fullscreen counts as reached once the window's bounds equal its screen's bounds.
        waitFor { window.bounds == window.graphicsConfiguration.bounds }
    }

    @AfterTest
    fun close() {
        open.value = false
        waitFor { Window.getWindows().none { it.isShowing } }
    }

    @Test
    fun `fullscreen covers the screen and gives the earlier bounds back`() {
        val window = show()
        val before = window.bounds
        fullscreen(window)
        // Also waits for the earlier placement to be recorded before leaving fullscreen.
        waitFor { state.placementBeforeFullscreen == Floating }
        state.placement = Floating
        waitFor { window.bounds == before }
    }

    @Test
    fun `sync listener lives with the window and keeps fullscreen without a handle`() {
        val window = show()
        val listener =
            window.componentListeners.single { it is DecoratedWindowNativeFullscreenSyncListener }
        fullscreen(window)
        // Sends the listener a resize event directly, then checks that the placement is still
        // Fullscreen.
        listener.componentResized(ComponentEvent(window, ComponentEvent.COMPONENT_RESIZED))
        assertEquals(Fullscreen, state.placement)
        close()
        waitFor { listener !in window.componentListeners }
    }

    @Test
    fun `title bar shows in fullscreen only near the top edge`() {
        fullscreen(show())
        // The pointer moves to y=300, then to y=5, then back to y=300, and the bar must go hidden,
        // shown, then hidden.
        for ((y, shown) in listOf(300 to false, 5 to true, 300 to false)) {
            Robot().mouseMove(100, y)
            waitFor { barShown == shown }
        }
        state.placement = Floating
        // After fullscreen ends, the bar must show again while the pointer is still at y=300.
        waitFor { barShown }
    }

    /** Types a key into [window]: 1 if it reached [keyTarget], -1 if [stop] took it. */
    private fun typed(window: Window = show()): Int {
        keys = 0
        // Robot keys go to the focused window, so typing waits for focus first.
        waitFor { window.isFocused }
        Robot().apply { keyPress(VK_A); keyRelease(VK_A) }
        waitFor { keys != 0 }
        close()
        // The press and the release both reach keyTarget, so keys can be 2, and capping at 1 gives
        // 1. When stop consumed the key, keys is -1 and stays -1.
        return keys.coerceAtMost(1)
    }

    @Test
    fun `typed keys reach the content unless onPreviewKeyEvent takes them`() {
        // Checks the default filters and the stop filter, for both the window and the dialog.
        assertEquals(1, typed())
        assertEquals(-1, typed(show {
            DecoratedWindow({}, state, "", stop, titleBar = {}) { keyTarget() }
        }))
        assertEquals(1, typed(show {
            DecoratedDialog({}, title = "", titleBar = {}) { keyTarget() }
        }))
        assertEquals(-1, typed(show {
            DecoratedDialog({}, title = "", onPreviewKeyEvent = stop, titleBar = {}) { keyTarget() }
        }))
    }
}
