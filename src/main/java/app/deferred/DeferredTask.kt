package app.deferred

import android.util.Log
import androidx.core.splashscreen.SplashScreen
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

/**
 * kind selects the role:
 * 6: splash keep-on-screen condition while the start runs (keeps the splash shown)
 * 9: splash keep-on-screen condition once the start is done (lets the splash go)
 * 7: completion of the in-app review flow
 * 8: failure of the in-app review flow
 */
class DeferredTask(val kind: Int) : SplashScreen.KeepOnScreenCondition, OnCompleteListener<Void>,
    OnFailureListener {

    override fun shouldKeepOnScreen(): Boolean {
        return kind == 6
    }

    override fun onComplete(task: Task<Void>) {
        // The review flow does not tell whether a review was left, only that it ended.
        Log.d("LogAppShop", "Review flow completed")
    }

    override fun onFailure(e: Exception) {
        Log.e("LogAppShop", "Review flow failed: $e")
    }
}
