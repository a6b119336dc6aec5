package io.github.sollaria.kmptoolkit.firebase.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.github.sollaria.kmptoolkit.firebase.analytics.AnalyticsHelper

/** Returns an [AnalyticsHelper], remembered across recompositions. */
@Composable
fun rememberAnalyticsHelper(): AnalyticsHelper = remember { AnalyticsHelper() }
