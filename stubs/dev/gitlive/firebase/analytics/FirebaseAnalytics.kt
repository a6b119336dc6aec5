// Stand-in for the Firebase Analytics client, which has no working desktop build here: it sends
// nothing and writes each event with its parameters as one line to standard output.
package dev.gitlive.firebase.analytics

class FirebaseAnalytics {
    fun logEvent(name: String, parameters: Map<String, Any>? = null) {
        println("analytics: $name ${parameters.orEmpty()}")
    }
}
