package com.sollaria.kmptoolkit.share.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sollaria.kmptoolkit.share.ExperimentalShareApi
import com.sollaria.kmptoolkit.share.Share

/** Returns the [Share] instance, remembered across recompositions. */
@ExperimentalShareApi
@Composable
fun rememberShareLauncher(): Share = remember { Share }
