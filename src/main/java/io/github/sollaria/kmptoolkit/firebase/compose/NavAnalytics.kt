package io.github.sollaria.kmptoolkit.firebase.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState

import io.github.sollaria.kmptoolkit.firebase.analytics.AnalyticsHelper

/**
 * Attaches navigation-driven analytics to this [NavController]. Must be called from a
 * `@Composable` scope —
 *
 * * Logs a screen view whenever the visible route changes.
 * * Logs an extra `screen_transition` event with `from` / `to` when the route changes
 *   from a previously seen, different route.
 */
@Composable
public fun NavController.trackScreenViews(
    analytics: AnalyticsHelper = rememberAnalyticsHelper(),
) {
    val backStackEntry = currentBackStackEntryAsState().value
    // A one-slot array kept across recompositions holds the last logged route without triggering
    // recomposition when it is overwritten.
    val previous = remember { arrayOfNulls<String>(1) }
    // With no back stack entry or a route-less destination, nothing is logged and the previous
    // route stays as it was.
    val route = backStackEntry?.destination?.route ?: return

    // Keyed on route, so the effect reruns only when the visible route changes, not on every
    // recomposition.
    LaunchedEffect(route) {
        val prior = previous[0]
        analytics.logScreenView(route, from = prior)
        if (prior != null && prior != route) {
            analytics.logEvent(
                name = "screen_transition",
                params = arrayOf("from" to prior, "to" to route),
            )
        }
        // Saved after logging, so the next change reports this route as its origin.
        previous[0] = route
    }
}
