/*
 * Once the first layout pass runs, trims an ellipsized TextView so that its text ends at a whole
 * word followed by an ellipsis.
 */
package com.selvoro.video.player.extensions

import android.view.ViewTreeObserver
import android.widget.TextView

fun TextView.ellipsizeAtWord() {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            try {
                // The listener removes itself first, because setting the text below lays the view
                // out again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                val layoutText = layout.text
                        .toString()

                val lastDisplayedIndex = layoutText
                        .indexOf("\u2026")

                val textWithoutEllipsize = layoutText
                        .substring(0, lastDisplayedIndex)

                // "big red fox…" becomes "big red…". With no ellipsis or no space, substring
                // throws and the catch leaves the text unchanged.
                val ellipsized = textWithoutEllipsize
                        .substring(0, textWithoutEllipsize.lastIndexOf(" ")) + "\u2026"

                this@ellipsizeAtWord.text = ellipsized

            } catch (_: Exception) {
            }


        }
    })
}
