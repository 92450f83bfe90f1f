/*
 * A plain field, not Compose state, so writing the height never triggers recomposition.
 */
package dev.obriria.window

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Holds the title bar's measured height for the fullscreen hover handler. */
internal class FullscreenTitleBarHolder {
    var titleBarHeight: Dp = 0.dp
}
