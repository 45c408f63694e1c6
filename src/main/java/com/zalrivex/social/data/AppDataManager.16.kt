package com.zalrivex.social.data

import timber.log.Timber
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.data.remote.model.group.GroupRequest
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.google.firebase.analytics.FirebaseAnalytics
import favorite.FavoritePresenter
import favorite.FavoriteView
import app.group2.GroupFailedActivityRef
import app.group2.GroupFailedViewModel
import app.adapters.HomeFragmentRef
import home.HomePresenter
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.product.wishlist.ProductProfilePresenter
import app.product.wishlist.ProductProfileView
import app.products.ProductsPresenter
import app.products.ProductsView
import app.deals.SellerProductsPresenter
import app.deals.SellerSectionRef
import app.deals.VendorProductsFragment
import app.util3.AppUtils

class AppDataManager : DataManager {
  // Blocks a new group request while another one is still running.
  private var isUpdateCart = false

  override fun groupCreate(
    count:Int,
    idDeal:String,
    idProduct:String? ,
    name:String? ,
    price:Double?,
    isShare:Boolean,
    idSharedBy:String? ,
    variation :ArrayList<VariationRequest>?,
    typeMethod:String,
    model:Any){
    idOrder= null

    // The request goes ahead only while isUpdateCart is true. It is cleared just below and set
    // back to true once the response has been handled or an exception has been caught.
    if (!isUpdateCart){
      return
    }

    isUpdateCart = false

    // typeMethod chooses the presenter whose viewModelScope runs the request, and the same string
    // later chooses the view to notify, so every when block here must list the same keys. model
    // must be of the matching type; a mismatch throws ClassCastException here, before the try
    // below. An unknown key gives null and nothing is sent.
    val viewModel = when (typeMethod) {
      "TYPE_VIEW_MODEL_HOME" -> {
        model as HomePresenter
      }
      "TYPE_VIEW_MODEL_FAVORITES" -> {
        model as FavoritePresenter
      }
      "TYPE_VIEW_MODEL_PRODUCTS" -> {
        model as ProductsPresenter
      }
      "TYPE_VIEW_MODEL_PRODUCT" -> {
        model as ProductProfilePresenter
      }
      "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
        model as GroupFailedViewModel
      }
      "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
        model as SellerProductsPresenter
      }
      else -> {
        null
      }
    }
    if (viewModel == null) {
      return
    }
    // The request is bound to the presenter's viewModelScope, so it is cancelled when that
    // ViewModel is cleared.
    viewModel.viewModelScope.launch {
      try {

      val response = groupCreate(
        GroupRequest(idDeal, null, count, variation)
      ) ?: return@launch
       val body = response.body()
       val errorBody = response.errorBody()
       // Only HTTP 200 counts as success. Other 2xx codes, such as 201, go to the error branch
       // even when a body is present.
       val responseSuccess = if (response.code() == 200) body else null

        // A 200 response also needs ok == true in its body before anything is logged or opened.
        if (responseSuccess?.ok == true) {
          var bundle = Bundle().apply {
            this.putString(FirebaseAnalytics.Param.ITEM_ID, idProduct)
            this.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
            this.putInt(FirebaseAnalytics.Param.QUANTITY, count)
          }
          val params = Bundle().apply {
            putString("Group_Deal_ID", idDeal)
            putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.toCurrencyCode(currentCurrency))
            putString("Type", "Group Create")
            // The item bundle is sent as its toString text inside a one-element string array.
            putStringArray(FirebaseAnalytics.Param.ITEMS, arrayOf("$bundle"))
            // VALUE is price × count, for example 12.5 × 3 = 37.5. A missing price logs 0.0.
            putDouble(FirebaseAnalytics.Param.VALUE, price?.times(count) ?: 0.0)

            if (isShare) {
              putString("source", "Share Link")
              if (idSharedBy != null) {
                putString("Share_ID_By", idSharedBy)
              }
            }
          }
          // The same event and params are logged twice, once with isAdsTrack false and once with
          // it true.
          AppUtils.logAnalyticsEvent(
            event = FirebaseAnalytics.Event.ADD_TO_CART,
            params = params,
            isAdsTrack = false,
            priceValue = null
          )
          AppUtils.logAnalyticsEvent(
            event = FirebaseAnalytics.Event.ADD_TO_CART,
            params = params,
            isAdsTrack = true,
            priceValue = null
          )

          bundle = Bundle().apply {
            putString("fb_content_id", idDeal)
            putString("fb_content_type", "Individual")
            putString("fb_currency", AppUtils.toCurrencyCode(currentCurrency))
          }
          // Unlike VALUE above, a missing price gives null here rather than 0.0.
          val priceValue = if (price != null) price * count else null
          AppUtils.logAnalyticsEvent(
            event = "fb_mobile_add_to_cart",
            params = bundle,
            isAdsTrack = true,
            priceValue = priceValue
          )

          // The cart screen opens only when the response carries a group id. Otherwise handling
          // stops after the analytics events.
          val id = responseSuccess.data?.id
          if (id != null) {

            when (typeMethod) {
              "TYPE_VIEW_MODEL_HOME" -> {
                // A null viewRef skips navigation through the safe call. A viewRef that is not
                // this concrete class throws, and the catch below handles it.
                val activity = (model as HomePresenter).viewRef as HomeFragmentRef?
                (activity as HomeFragment?)?.openGroupCart(id)
              }
              "TYPE_VIEW_MODEL_FAVORITES" -> {
                val activity = (model as FavoritePresenter).viewRef as FavoriteView?
                (activity as FavoriteActivity?)?.openCartWithGroup(id)
              }
              "TYPE_VIEW_MODEL_PRODUCTS" -> {
                val activity = (model as ProductsPresenter).viewRef as ProductsView?
                (activity as ProductsActivity?)?.navigateToCart(id)
              }
              "TYPE_VIEW_MODEL_PRODUCT" -> {
                val activity = (model as ProductProfilePresenter).viewRef as ProductProfileView?
                (activity as ProductProfileActivity?)?.openCartWithGroup(id)
              }
              "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
                val activity = (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
                (activity as GroupFailedActivity?)?.openGroupCart(id)
              }
              "TYPE_VIEW_MODEL_SELLER_SECTION"-> {
                val activity = (model as SellerProductsPresenter).viewRef as SellerSectionRef?
                (activity as VendorProductsFragment?)?.openMainWithGroup(id)
              }
            }
          }
        } else {
          var messageFromErrorBody : String? = null
          try {
                // string() reads the error body, and the body can be read only once. The expected
                // shape is {"error":{"message":...}}. Malformed JSON is caught, and the message
                // falls back to the options below.
                val jsonObj = if (errorBody!=null) JSONObject(errorBody.string() ) else null
                if ((jsonObj != null) && (jsonObj.has("error"))) {
                  val objectError= jsonObj.getJSONObject("error")
                  if (objectError.has("message")) {
                    messageFromErrorBody = objectError.get("message").toString()
                  }
                }
          } catch (e: Exception) {
            e.printStackTrace()
          }

          // Message priority is the server's error message, then the HTTP status message if it is
          // non-blank after trimming, then a fixed string resource. The Home and seller section
          // views are fragments, and the rest are activities.
          when (typeMethod) {
            "TYPE_VIEW_MODEL_HOME" -> {
              val activity = (model as HomePresenter).viewRef as HomeFragmentRef?
              when {
                messageFromErrorBody != null -> (activity as BaseFragment?)?.notifyErrorMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseFragment?)?.notifyErrorMessage(response.message())
                else  -> (activity as BaseFragment?)?.notifyErrorId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_FAVORITES" -> {
              val activity = (model as FavoritePresenter).viewRef as FavoriteView?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_PRODUCTS" -> {
              val activity = (model as ProductsPresenter).viewRef as ProductsView?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_PRODUCT" -> {
              val activity = (model as ProductProfilePresenter).viewRef as ProductProfileView?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
              val activity = (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
              when {
                messageFromErrorBody != null -> (activity as BaseActivity?)?.showMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseActivity?)?.showMessage(response.message())
                else  -> (activity as BaseActivity?)?.showMessageResId(R.string.user_error_login_token_unavailable)
              }
            }
            "TYPE_VIEW_MODEL_SELLER_SECTION" ->{
              val activity = (model as SellerProductsPresenter).viewRef as SellerSectionRef?
              when {
                messageFromErrorBody != null -> (activity as BaseFragment?)?.notifyErrorMessage(messageFromErrorBody)
                response.message().trim().isNotEmpty() -> (activity as BaseFragment?)?.notifyErrorMessage(response.message())
                else  -> (activity as BaseFragment?)?.notifyErrorId(R.string.user_error_login_token_unavailable)
              }
            }
          }

        }
        // This reset is reached after both the success branch and the error branch.
        isUpdateCart= true
        Timber.log(3, "LogAppSampleShop : $response ||| $body ||| $errorBody ||| ${response.raw()}")
      } catch (e: Exception) {
        // Any exception thrown inside the try ends up here, including one from a view cast. The
        // flag is reset before the view is told.
        isUpdateCart= true
        Timber.log(6, "LogAppSampleShop : $e  |  ${e.localizedMessage}")
        when (typeMethod) {
          "TYPE_VIEW_MODEL_HOME" -> {
            val activity = (model as HomePresenter).viewRef as HomeFragmentRef?
            (activity as BaseFragment?)?.notifyThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_FAVORITES" -> {
            val activity = (model as FavoritePresenter).viewRef as FavoriteView?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_PRODUCTS" -> {
            val activity = (model as ProductsPresenter).viewRef as ProductsView?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_PRODUCT" -> {
            val activity = (model as ProductProfilePresenter).viewRef as ProductProfileView?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_GROUP_FAILED" -> {
            val activity = (model as GroupFailedViewModel).viewRef as GroupFailedActivityRef?
            (activity as BaseActivity?)?.showErrorFromThrowable(throwable = e)
          }
          "TYPE_VIEW_MODEL_SELLER_SECTION" -> {
            val activity = (model as SellerProductsPresenter).viewRef as SellerSectionRef?
            (activity as BaseFragment?)?.notifyThrowable(throwable = e)
          }
        }
      }
    }
  }

}
