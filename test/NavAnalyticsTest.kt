/*
 * Checks that a nav controller with trackScreenViews logs analytics events only when the route
 * really changes. Standard output is redirected into a buffer while the test runs, since
 * FirebaseAnalytics.logEvent prints each event there as one "analytics:" line. The test then
 * compares those lines, in order, with the expected screen_view and screen_transition events.
 */
package io.github.sollaria.kmptoolkit.firebase.compose

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class NavAnalyticsTest {
    @get:Rule val rule = createComposeRule()

    /**
     * navigate("a") while "a" is already shown must log nothing, so the first expected line is the
     * only one for the start route. Each later change logs a screen_view naming the previous
     * screen, then a screen_transition.
     */
    @Test fun logsScreenViewsAndTransitionsOnRouteChangesOnly() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        lateinit var nav: NavHostController
        // Autoflush makes each println land in the buffer at once. The finally block restores the
        // real stream, so a failing step cannot leave System.out redirected for other tests.
        System.setOut(PrintStream(out, true))
        try {
            rule.setContent {
                // nav is assigned inside composition, so it can only be used after setContent has
                // run; runOnIdle guarantees that.
                nav = rememberNavController()
                nav.trackScreenViews()
                NavHost(nav, "a") { composable("a") {}; composable("b") {} }
            }
            rule.runOnIdle { nav.navigate("a") }
            rule.runOnIdle { nav.navigate("b") }
            rule.runOnIdle { nav.popBackStack() }
            rule.waitForIdle()
        } finally {
            System.setOut(stdout)
        }
        // Parameters print in insertion order, because mapOf keeps it. That is why screen_name
        // comes before previous_screen. Lines without the prefix, such as Compose logs, are
        // filtered out.
        assertEquals(listOf(
            "analytics: screen_view {screen_name=a}",
            "analytics: screen_view {screen_name=b, previous_screen=a}",
            "analytics: screen_transition {from=a, to=b}",
            "analytics: screen_view {screen_name=a, previous_screen=b}",
            "analytics: screen_transition {from=b, to=a}",
        ), out.toString().lines().filter { it.startsWith("analytics:") })
    }
}
