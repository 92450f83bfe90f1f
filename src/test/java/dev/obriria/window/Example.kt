/*
 * Shows a DecoratedWindow over a remembered fullscreen state, with a title bar of clickable words.
 * One word switches the placement and the other opens a DecoratedDialog. The dialog is composed
 * inside the window's content only while a boolean is set, and its Close word and close request
 * both clear that boolean.
 */
package dev.obriria.window

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPlacement.Floating
import androidx.compose.ui.window.WindowPlacement.Fullscreen
import androidx.compose.ui.window.application

/** The example: a decorated window with native fullscreen that opens a decorated dialog. */
fun main() = application {
    val state = remember { NativeFullscreenWindowState() }
    val dialog = remember { mutableStateOf(false) }
    // Any placement other than Fullscreen, such as Maximized, goes to Fullscreen.
    val toggle = { state.placement = if (state.placement == Fullscreen) Floating else Fullscreen }
    DecoratedWindow(
        ::exitApplication,
        state,
        "Example",
        titleBar = { Bar("Example", "Fullscreen" to toggle, "Dialog" to { dialog.value = true }) },
    ) {
        // Reading state.placement here redraws the text whenever the placement changes.
        BasicText("Placement: ${state.placement}")
        Field()
        // While the flag is false the dialog is not composed at all, so clearing it closes the
        // dialog.
        if (dialog.value) {
            val close = { dialog.value = false }
            DecoratedDialog(
                close,
                title = "Dialog",
                titleBar = { Bar("Dialog", "Close" to close) },
            ) {
                Field()
            }
        }
    }
}

@Composable
private fun Bar(title: String, vararg words: Pair<String, () -> Unit>) =
    Row(Modifier.fillMaxWidth().background(Color.LightGray).padding(8.dp)) {
        BasicText(title)
        // Each label and action pair becomes clickable text, placed 16 dp after the item before
        // it.
        for ((word, action) in words) {
            BasicText(word, Modifier.padding(start = 16.dp).clickable(onClick = action))
        }
    }

@Composable
private fun Field() {
    // Each Field remembers its own text, so the window's field and the dialog's field edit
    // separately.
    val text = remember { mutableStateOf("") }
    BasicTextField(text.value, { text.value = it }, Modifier.padding(8.dp).border(1.dp, Color.Gray))
}
