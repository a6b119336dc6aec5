/*
 * Renders an icon button that, on click, launches a coroutine in the composition's scope to run
 * Share.share with the given payload and options and passes the ShareResult to onResult. The
 * default content draws the share icon with contentDescription.
 */
package com.sollaria.kmptoolkit.share.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.sollaria.kmptoolkit.share.ExperimentalShareApi
import com.sollaria.kmptoolkit.share.Share
import com.sollaria.kmptoolkit.share.ShareOptions
import com.sollaria.kmptoolkit.share.SharePayload
import com.sollaria.kmptoolkit.share.ShareResult
import kotlinx.coroutines.launch

@ExperimentalShareApi
@Composable
fun ShareButton(
    payload: SharePayload,
    modifier: Modifier = Modifier,
    options: ShareOptions = ShareOptions(),
    onResult: (ShareResult) -> Unit = {},
    contentDescription: String? = "Share",
    content: @Composable () -> Unit = {
        Icon(Icons.Filled.Share, contentDescription = contentDescription)
    }
) {
    val scope = rememberCoroutineScope()

    // Keyed on every captured value, so a recomposition with a new payload, options or callback
    // rebuilds the handler instead of sharing stale data.
    val handleShare: () -> Unit = remember(scope, onResult, payload, options) {
        {
            // This scope is cancelled when the button leaves composition, so an unfinished share
            // may never reach onResult.
            scope.launch {
                val result = Share.share(payload, options)
                onResult(result)
            }
        }
    }

    IconButton(
        onClick = handleShare,
        modifier = modifier
    ) { content() }
}
