package io.github.sollaria.kmptoolkit.firebase.analytics

import dev.gitlive.firebase.analytics.FirebaseAnalytics

/** The module's helper over Firebase Analytics. */
public class AnalyticsHelper(private val analytics: FirebaseAnalytics = FirebaseAnalytics()) {
    /** Logs Firebase's screen_view event for [route], with the [from] route when there is one. */
    public fun logScreenView(route: String, from: String? = null) {
        // listOfNotNull drops the previous_screen pair when from is null. The first screen
        // therefore logs only screen_name.
        logEvent("screen_view", *listOfNotNull("screen_name" to route, from?.let { "previous_screen" to it }).toTypedArray())
    }

    /** Logs the event [name] with its [params]. */
    public fun logEvent(name: String, vararg params: Pair<String, Any>) {
        analytics.logEvent(name, mapOf(*params))
    }
}
