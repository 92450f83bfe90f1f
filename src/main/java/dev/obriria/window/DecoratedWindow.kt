/*
 * Opens a Compose Window without a native frame, whose column draws the caller's title bar above
 * the content. Placement changes go to a collector and window resizes go to a component listener,
 * both built over the same state. In fullscreen the bar appears only while a flag shared by an
 * effect and a pointer handler is set.
 */
package dev.obriria.window

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement.Floating
import androidx.compose.ui.window.WindowPlacement.Fullscreen
import androidx.compose.ui.window.WindowState

/**
 * An undecorated window that draws [titleBar] above [content], with native fullscreen on Windows
 * and Linux, where the title bar shows only while the pointer is at the top edge.
 */
@Composable
fun DecoratedWindow(
    onCloseRequest: () -> Unit,
    state: WindowState = remember { NativeFullscreenWindowState() },
    title: String,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = DecoratedWindowNoopPreviewKeyFilter,
    onKeyEvent: (KeyEvent) -> Boolean = DecoratedWindowNoopKeyFilter,
    titleBar: @Composable FrameWindowScope.() -> Unit,
    content: @Composable FrameWindowScope.() -> Unit,
) = Window(
    onCloseRequest,
    state,
    title = title,
    undecorated = true,
    onPreviewKeyEvent = onPreviewKeyEvent,
    onKeyEvent = onKeyEvent,
) {
    // Captured here because inside the effects below, this is the coroutine or effect scope rather
    // than the FrameWindowScope.
    val scope = this
    LaunchedEffect(state) {
        snapshotFlow { state.placement }
            .collect(DecoratedWindowNativeFullscreenCollector(Floating, false, state, scope, state))
    }
    // Keyed on state, so passing a new state disposes the returned result and registers a fresh
    // listener.
    DisposableEffect(state) {
        val listener = DecoratedWindowNativeFullscreenSyncListener(state, scope, state)
        window.addComponentListener(listener)
        DecoratedWindowNativeFullscreenSyncDisposable(scope, listener)
    }
    val isFullscreen = state.placement == Fullscreen
    val barVisible = remember { mutableStateOf(false) }
    val barEffect = DecoratedWindowFullscreenBarEffect(isFullscreen, barVisible)
    // Restarts each time fullscreen turns on or off, cancelling the previous run.
    LaunchedEffect(isFullscreen) { barEffect(this) }
    val density = LocalDensity.current
    val holder = remember { FullscreenTitleBarHolder() }
    val handler = remember(density) { DecoratedWindowTitleBarHandler(density, holder, barVisible) }
    // The handler serves as both the key and the block of pointerInput, so pointer handling
    // restarts only when a new handler is built.
    Column(Modifier.fillMaxSize().pointerInput(handler, handler)) {
        if (!isFullscreen || barVisible.value) {
            val measure = Modifier.onSizeChanged {
                // The height is recorded in dp on every resize and keeps its last value while the
                // bar is hidden.
                holder.titleBarHeight = with(density) { it.height.toDp() }
            }
            Box(measure) { titleBar() }
        }
        content()
    }
}
