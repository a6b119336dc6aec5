// Example desktop program that uses every job of the library; started from the README.
@file:OptIn(ExperimentalShareApi::class, ExperimentalMaterial3Api::class)

package example

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sollaria.kmptoolkit.share.ExperimentalShareApi
import com.sollaria.kmptoolkit.share.ShareOptions
import com.sollaria.kmptoolkit.share.SharePayload
import com.sollaria.kmptoolkit.share.ShareResult
import com.sollaria.kmptoolkit.share.compose.ShareButton
import com.sollaria.kmptoolkit.share.compose.ShareSheet
import com.sollaria.kmptoolkit.share.compose.ShareSheetButtonLabel
import com.sollaria.kmptoolkit.share.compose.rememberShareLauncher
import io.github.sollaria.kmptoolkit.firebase.compose.trackScreenViews
import kotlinx.coroutines.launch

/**
 * The share handler prints each result, and the analytics stub prints each event, so both show on
 * standard output.
 */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Example") {
        MaterialTheme {
            val onResult: (ShareResult) -> Unit = { println("share result: $it") }
            Column {
                val nav = rememberNavController()
                // This call runs on every recomposition but logs only when the visible route
                // changes. It reads the back stack itself, so it can sit before NavHost.
                nav.trackScreenViews()
                NavHost(nav, "home") {
                    composable("home") { Button({ nav.navigate("details") }) { Text("Home: go to details") } }
                    composable("details") { Button({ nav.popBackStack() }) { Text("Details: back home") } }
                }
                ShareButton(SharePayload.Text("Hello from the example"), onResult = onResult)
                var sheet by remember { mutableStateOf(false) }
                // ShareSheetButtonLabel is a RowScope extension, so it can only be called inside a
                // row-like content block such as this Button's.
                Button({ sheet = true }) { ShareSheetButtonLabel() }
                // The sheet stays composed only while the flag is true. Its dismiss callback
                // clears the flag, which closes it.
                if (sheet) ShareSheet(SharePayload.Url("https://example.org"), { sheet = false }, onResult = onResult)
                val share = rememberShareLauncher()
                val scope = rememberCoroutineScope()
                val both = SharePayload.Multi(listOf(SharePayload.Text("Hello"), SharePayload.Url("https://example.org")))
                // share.share suspends, so it needs a coroutine scope; this scope is cancelled
                // when the Column leaves composition.
                Button({ scope.launch { onResult(share.share(both, ShareOptions())) } }) { Text("Share text and URL") }
            }
        }
    }
}
