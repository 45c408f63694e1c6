/*
 * Loads the current user from the data manager and updates the top-up screen, which it reaches
 * through the view model's view reference. The progress dialog is dismissed first. A 200 response
 * carrying an ok UserResponse stores the session, posts the wallet balance and shows the top-ups.
 * Any other non-null response, or any thrown exception, shows a message and finishes the activity.
 */
package app.topup.mvp

import kotlinx.coroutines.CoroutineScope
import network.body
import network.errorBody
import network.meta
import android.util.Log
import app.ui.base.BaseActivity
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.views.topup.TopUpActivity
import logging.AppLogger
import org.json.JSONObject

/**
 * Implements the suspend function type directly, so an instance can be passed wherever a suspend
 * (CoroutineScope) -> Unit block is expected; the scope argument is never read.
 */
class FetchUserTopUps ( private val viewModel : TopUpViewModel ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope)
    {
        try
        {
            val resp = viewModel.dataManager.fetchUserLogin ( )

            ( viewRef as BaseActivity? )?.showNonCancelableProgress ( false )

            // A null response skips both branches and the debug log, so only the progress
            // dismissal above takes effect.
            if ( resp != null )
            {
                val data = resp.body
                val meta = resp.meta

                val response = ( data as? UserResponse )

                // All three conditions must hold; for example, a 200 code whose body is not a
                // UserResponse, or whose ok is false, still takes the error branch.
                if ( meta.code == 200 && response != null && response.ok )
                {
                    val user = response.data

                    val manager = viewModel.dataManager

                    AppUtils.storeUserSession ( alwaysRegistered = true , user = user , dataManager = manager )

                    // This runs after storeUserSession has been given the same manager, and the
                    // balance and top-ups are read from that manager afterwards.
                    viewModel.walletBalance.postValue ( manager.currentWalletBalance.toString ( ) )

                    val topUps = manager.topUps

                    ( viewRef as TopUpActivity? )?.showTopUps ( topUps = topUps )
                }
                else
                {
                    // Message priority is error.message from the JSON error body, then a non-blank
                    // meta.message, then the fixed string resource.
                    var message : String? = null

                    // Error bodies carry the text under error.message
                    try
                    {
                        val errorBody = resp.errorBody
                        val json = if ( errorBody != null ) JSONObject ( errorBody.string ( ) ) else null

                        if ( json != null && json.has ( "error" ) )
                        {
                            val err = json.getJSONObject ( "error" )

                            if ( err.has ( "message" ) ) message = err["message"].toString ( )
                        }
                    }
                    catch ( e: Exception )
                    {
                        // An error body that is not valid JSON lands here and leaves message null,
                        // so the fallbacks below are used.
                        e.printStackTrace ( )
                    }

                    if ( message != null )
                    {
                        ( viewRef as BaseActivity? )?.showToast ( message )
                    }
                    else if ( meta.message.trim ( ).isNotEmpty ( ) )
                    {
                        ( viewRef as BaseActivity? )?.showToast ( meta.message )
                    }
                    else
                    {
                        ( viewRef as BaseActivity? )?.showToastResId ( R.string.unable_to_fetch_user )
                    }

                    ( viewRef as TopUpActivity? )?.finish ( )
                }

                logWriter.log ( Log.DEBUG , "LogAppAcme : $resp ||| $data ||| ${resp.errorBody} ||| $meta" )
            }
        }
        catch ( e: Exception )
        {
            // Any failure in the fetch or the success path ends up here; it is logged, shown to
            // the user, and the activity is closed.
            val exceptionAsString = "$e  |  ${e.localizedMessage}"

            logWriter.log ( Log.ERROR , "LogAppAcme : $exceptionAsString" )

            ( viewRef as BaseActivity? )?.showErrorFromException ( e )

            ( viewRef as TopUpActivity? )?.finish ( )
        }
    }

    /**
     * This is re-read on every access, so each UI call sees the view model's current view, and a
     * null view makes the ?. calls do nothing.
     */
    private val viewRef : TopUpView? get ( ) = viewModel.getViewRef ( ) as TopUpView?

    private val logWriter = AppLogger.LogWriter
}
