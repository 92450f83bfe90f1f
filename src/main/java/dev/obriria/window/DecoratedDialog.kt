/*
 * Wraps Compose's DialogWindow with the native frame turned off, and passes the close request,
 * state, title and both key callbacks straight through. The dialog body is a column that draws the
 * caller's title bar and then the content.
 */
package dev.obriria.window

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.rememberDialogState

/** An undecorated dialog that draws [titleBar] above [content]. */
@Composable
fun DecoratedDialog(
    onCloseRequest: () -> Unit,
    state: DialogState = rememberDialogState(),
    title: String,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = DecoratedDialogNoopPreviewKeyFilter,
    onKeyEvent: (KeyEvent) -> Boolean = DecoratedDialogNoopKeyFilter,
    titleBar: @Composable DialogWindowScope.() -> Unit,
    content: @Composable DialogWindowScope.() -> Unit,
) = DialogWindow(
    onCloseRequest,
    state,
    title = title,
    undecorated = true,
    onPreviewKeyEvent = onPreviewKeyEvent,
    onKeyEvent = onKeyEvent,
) {
    // Because titleBar comes first in the column, the bar is always laid out above content.
    Column {
        titleBar()
        content()
    }
}
