/*
 * Exposes this module's name, version and artifact coordinate as compile-time string constants.
 */
package io.github.sollaria.kmptoolkit.firebasecompose

/**
 * Module metadata.
 */
public object CmpMetadata {
    public const val NAME: String = "cmp-firebase-compose"
    public const val VERSION: String = "UNKNOWN"
    /**
     * Joins a group prefix and NAME with a colon.
     */
    public const val ARTIFACT: String = "io.github.sollaria:cmp-firebase-compose"
}
