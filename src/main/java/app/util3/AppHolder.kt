package app.util3

import com.zalrivex.social.App

// What the App's connectivity and messaging-token callbacks are handed to reach the App.
interface AppHolder {
    val app: App
    val application: App
}
