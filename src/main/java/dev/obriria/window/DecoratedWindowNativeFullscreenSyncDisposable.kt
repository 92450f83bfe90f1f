package dev.obriria.window

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.window.FrameWindowScope

/** Disposable effect result that removes the component listener on dispose */
class DecoratedWindowNativeFullscreenSyncDisposable(
    private val scope: FrameWindowScope,
    private val listener: DecoratedWindowNativeFullscreenSyncListener,
) : DisposableEffectResult {
    override fun dispose() {
        // The same listener instance must be removed so resizes stop writing to state after
        // disposal.
        scope.window.removeComponentListener(listener)
    }
}
