package appcontext

import com.zalrivex.social.App

// Hands out the running App (the application context and its component) to code that has no
// context of its own.
object AppContextHolder {
    @JvmStatic
    fun getInstance(): App = App.instance

    @JvmStatic
    fun instance(): App = App.instance

    @JvmStatic
    fun getContext(): App = App.instance

    @JvmStatic
    fun getApp(): App = App.instance

    @JvmStatic
    fun get(): App = App.instance
}
