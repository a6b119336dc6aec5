package com.sollaria.kmptoolkit.share.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The icon has no content description because the text beside it labels the same control.
 */
@Composable
fun RowScope.ShareSheetButtonLabel() {
    // This label has no padding of its own; it relies on the enclosing row to place the text after
    // the icon.
    Icon(Icons.Filled.Share, contentDescription = null)
    // The two leading spaces in the text create the gap after the icon.
    Text("  Share")
}
