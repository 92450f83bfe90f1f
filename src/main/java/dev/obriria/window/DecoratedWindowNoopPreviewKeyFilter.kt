/*
 * Default onPreviewKeyEvent for DecoratedWindow, so every key goes on to the focused content.
 */
package dev.obriria.window

import androidx.compose.ui.input.key.KeyEvent

/**
 * Always returns false, so no key event is ever consumed.
 */
internal data object DecoratedWindowNoopPreviewKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean = false
}
