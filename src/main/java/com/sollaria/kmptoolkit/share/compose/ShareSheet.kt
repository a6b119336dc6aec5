package com.sollaria.kmptoolkit.share.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sollaria.kmptoolkit.share.ExperimentalShareApi
import com.sollaria.kmptoolkit.share.Share
import com.sollaria.kmptoolkit.share.ShareOptions
import com.sollaria.kmptoolkit.share.SharePayload
import com.sollaria.kmptoolkit.share.ShareResult

import kotlinx.coroutines.launch

/**
 * Convenience ModalBottomSheet that renders a simple Share UI for a payload.
 *
 * Tapping the sheet's Share button calls
 * [com.sollaria.kmptoolkit.share.Share.share]; the result is delivered via [onResult]
 * and the sheet is then dismissed through [onDismiss].
 *
 * @param payload What to share. See [SharePayload].
 * @param onDismiss Called when the sheet is dismissed, and after a share has completed.
 * @param options Customizations for the platform share UI. See [ShareOptions].
 * @param sheetState M3 sheet state. Use to programmatically show/hide.
 * @param onResult Returns the outcome of the share sheet. See [ShareResult].
 */
@OptIn(ExperimentalMaterial3Api::class)
@ExperimentalShareApi
@Composable
public fun ShareSheet(
    payload: SharePayload,
    onDismiss: () -> Unit,
    options: ShareOptions = ShareOptions(),
    sheetState: SheetState = rememberModalBottomSheetState(),
    onResult: (ShareResult) -> Unit = {}
) {
    // Tied to this composable's lifecycle, so a share in progress is cancelled when ShareSheet
    // leaves composition.
    val scope = rememberCoroutineScope()

    // A swipe or outside tap dismisses without producing any ShareResult.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState
    ) {
        Column(Modifier.padding(24.dp)) {
            Text("Share", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            Text(
                text = previewText(payload),
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(16.dp))
            Button(
                onClick = {
                    scope.launch {
                        // Share.share suspends until the platform UI returns, so it runs in the
                        // composition-scoped coroutine; if the sheet leaves composition first, the
                        // scope is cancelled and neither callback below runs.
                        val result = Share.share(payload, options)
                        onResult(result)
                        // Dismissal follows onResult, so the caller always sees the outcome before
                        // the sheet closes; onDismiss also fires here, not only from a swipe or
                        // scrim tap.
                        onDismiss()
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text("Share") }
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * One-line summary shown above the button. Text is cut to its first 80 characters, with "…" added
 * only when something was cut: a 100-character string shows 80 characters plus "…", an
 * 80-character one shows in full. Image reports byte count and MIME type, with the filename
 * appended only when it is non-null.
 */
private fun previewText(payload: SharePayload): String = when (payload) {
    is SharePayload.Text -> "Text: ${payload.content.take(80)}${if (payload.content.length > 80) "…" else ""}"
    is SharePayload.Url -> "URL: ${payload.href}"
    is SharePayload.Image -> "Image (${payload.bytes.size} bytes, ${payload.mimeType}${payload.filename?.let { ", $it" } ?: ""})"
    is SharePayload.File -> "File: ${payload.uri} (${payload.mimeType})"
    is SharePayload.Multi -> "${payload.items.size} items"
}
