package dev.obriria.window

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Launched effect that hides the fullscreen title bar immediately when not in native fullscreen */
internal class DecoratedWindowFullscreenBarEffect(
    private val isNativeFullscreen: Boolean,
    private val fullscreenBarVisibleState: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Outside native fullscreen the bar is forced hidden; otherwise its visibility is left as
        // is.
        if (!isNativeFullscreen) {
            fullscreenBarVisibleState.value = false
        }
    }
}
