package telnolor

import com.zalrivex.social.R
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import app.ui.base.BaseActivity
import app.util3.TelnoLorDialog
import app.text.StringUtils
import timber.log.Timber
import org.json.JSONObject
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory

class TelnoLorClaimJob(
    private val presenter: TelnoLorPresenter,
    private val userId: String,
    private val idType: String,
    private val product: TelnoLorDialog
) {
    /**
     * The view is looked up again at each step, so a missing or other activity skips that UI
     * update but not the rest. A null call does nothing at all. Every other outcome, including an
     * exception, ends with presenter.isLoading set to true.
     */
    suspend fun run() {
        try {
            val call = presenter.dataManager.postTelnoLorClaim(userId, idType)
            if (call != null) {
                val activity = (presenter.getViewRef() as? TelnoLorActivity)
                activity?.setLoadingVisible(false)

                // Success needs both an HTTP 200 and ok == true in the body. Anything else
                // takes the error path.
                if (call.code() == 200 &&
                    call.body()?.ok == true
                ) {
                    val view = presenter.getViewRef() as? TelnoLorActivity
                    if (view != null) {
                        val adapter = view.linearAdapter
                        val items = adapter.items
                        // Only the first item with this idType is marked. If none matches, the
                        // list and adapter are left untouched.
                        val pos = items.indexOfFirst { (it as TelnoLorHistory).idType == idType }
                        if (pos >= 0) {
                            (items[pos] as TelnoLorHistory).status = "CLAIMED"
                            adapter.notifyItemChanged(pos)
                        }
                    }
                    // The dialog's current product is updated separately from the list item so
                    // both show the claimed state.
                    TelnoLorDialog.currentProduct?.status = "CLAIMED"
                    product.bindRewardInfo(true)
                } else {
                    // The message comes from error.message in the JSON of the error body, then from
                    // the HTTP message if it is non-empty after StringUtils.trim, then from a string resource. A
                    // parse failure is logged and falls through.
                    var splitMsg: String? = null
                    try {
                        val body = call.errorBody()
                        if (body != null) {
                            val jObjError = JSONObject(body.string())
                            if (jObjError.has("error")) {
                                val err = jObjError.getJSONObject("error")
                                if (err.has("message")) {
                                    splitMsg = err.get("message").toString()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (splitMsg != null) {
                        (presenter.getViewRef() as? BaseActivity)?.showToast(splitMsg)
                    } else {
                        val message = call.message()
                        if (StringUtils.trim(message).toString().length > 0) {
                            (presenter.getViewRef() as? BaseActivity)?.showToast(message)
                        } else {
                            (presenter.getViewRef() as? BaseActivity)?.showToastResId(R.string.check_internet_restart)
                        }
                    }
                }
                presenter.isLoading = true
                Timber.log(3, "LogAppZalriVex : $call ||| ${call.body()} ||| ${call.errorBody()} ||| ${call.raw()}")
            }
        } catch (e: Exception) {
            (presenter.getViewRef() as? TelnoLorActivity)?.setLoadingVisible(false)
            Timber.log(
                6,
                "LogAppZalriVex : " + "${e}${"  |  "}${e.localizedMessage}"
            )
            (presenter.getViewRef() as? BaseActivity)?.showErrorFromException(e)
            presenter.isLoading = true
        }
    }
}
