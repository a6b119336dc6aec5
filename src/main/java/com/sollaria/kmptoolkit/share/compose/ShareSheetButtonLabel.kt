package com.sollaria.kmptoolkit.share.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The icon has no content description because the text beside it labels the same control.
 */
@Composable
fun RowScope.ShareSheetButtonLabel() {
    Icon(Icons.Filled.Share, contentDescription = null)
    Spacer(Modifier.height(0.dp))
    // The two leading spaces in the text create the gap after the icon; the zero-height spacer
    // adds none.
    Text("  Share")
}
