/*
 * Configures the sign-in bottom sheet and routes its feedback back to whichever screen opened it.
 * initViewModel writes the caller's view-model type, reference, position, vendor, product and
 * chosen data manager into static fields of AuthBottomSheetFragment. dispatchStatus, dispatchError
 * and dispatchMessage later read viewModelType and viewModelRef from those same fields to find
 * that screen's navigator. initViewModel must therefore run before any dispatch call, and because
 * the state is static, each new call redirects every later dispatch to the newest caller.
 */
package app.util

import appcontext.AppContextHolder as AppProvider
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.ui.base.BaseViewModel
import app.util3.AuthFragment as AuthBottomSheetFragment
import com.zalrivex.social.data.remote.model.product.Product
import app.torlelia.MainViewCallback
import app.torlelia.FilterState as MainViewModel
import app.cart.group.GroupCartPresenter as CartGroupViewModel
import app.cart.CartPresenter as CartSingleViewModel
import app.adapters.HomeFragmentRef
import app.adapters.HomePresenter as HomeViewModel
import app.social.groupmap.SocialViewCallback as MapViewCallback
import app.social.groupmap.GroupMapPresenter as SocialViewModel
import app.product.wishlist.ProductProfileView
import app.product.wishlist.ProductProfilePresenter as ProductProfileViewModel
import app.products.ProductsView
import app.products.ProductsPresenter as ProductsViewModel
import app.refer.ReferHandler
import app.refer.ReferViewModel

abstract class AppUtils {
    companion object {
        /**
         * viewModel must be an instance of the class that the when below pairs with viewModelType,
         * or the cast throws ClassCastException. A null or unrecognised type skips the cast and
         * the view-model lookup but still produces a fragment.
         */
        @JvmStatic
        fun initViewModel(
            viewModelType: String?, signPosition: Int, isPersonal: Boolean, vendorId: String?,
            product: Product?, viewModel: Any
        ): AuthBottomSheetFragment {
            AuthBottomSheetFragment.viewModelType = viewModelType
            AuthBottomSheetFragment.viewModelRef = viewModel
            AuthBottomSheetFragment.signPosition = signPosition
            AuthBottomSheetFragment.isPersonal = isPersonal
            AuthBottomSheetFragment.vendorId = vendorId
            AuthBottomSheetFragment.product = product
            // Each branch only checks the type of viewModelRef by casting it, and the value kept
            // is the same object, now typed as a BaseViewModel. Example: "TYPE_VIEW_MODEL_REFER"
            // with a ReferViewModel yields that object, while null or any other string gives null.
            val baseViewModel: BaseViewModel<*>? = when (viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> AuthBottomSheetFragment.viewModelRef as HomeViewModel

                "TYPE_VIEW_MODEL_MAIN" -> AuthBottomSheetFragment.viewModelRef as MainViewModel

                "TYPE_VIEW_MODEL_CART_GROUP" -> AuthBottomSheetFragment.viewModelRef as CartGroupViewModel

                "TYPE_VIEW_MODEL_REFER" -> AuthBottomSheetFragment.viewModelRef as ReferViewModel

                "TYPE_VIEW_MODEL_PRODUCTS" -> AuthBottomSheetFragment.viewModelRef as ProductsViewModel

                "TYPE_VIEW_MODEL_PRODUCT" -> AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel

                "TYPE_VIEW_MODEL_CART_SINGLE" -> AuthBottomSheetFragment.viewModelRef as CartSingleViewModel

                "TYPE_VIEW_MODEL_SOCIAL" -> AuthBottomSheetFragment.viewModelRef as SocialViewModel

                else -> null
            }
            // When nothing matched, baseViewModel and dataManager keep whatever an earlier call
            // stored, so they can still belong to a previous screen.
            if (baseViewModel != null) {
                AuthBottomSheetFragment.baseViewModel = baseViewModel
                AuthBottomSheetFragment.dataManager = baseViewModel.dataManager
            }
            // Falls back to the application component's data manager when the matched view model
            // supplied none, or when nothing matched and no earlier value remains.
            if (AuthBottomSheetFragment.dataManager == null) {
                AuthBottomSheetFragment.dataManager = AppProvider.get().appComponent.getDataManager()
            }
            // Cart flows verify by OTP; every other flow signs up.
            AuthBottomSheetFragment.signMode =
                if (AuthBottomSheetFragment.viewModelType != "TYPE_VIEW_MODEL_CART_GROUP" &&
                    AuthBottomSheetFragment.viewModelType != "TYPE_VIEW_MODEL_CART_SINGLE"
                ) "IS_SIGN_UP" else "IS_OTP_CHECK"
            // A fresh fragment is returned on each call, and its setup lives only in the static
            // fields set above, not in arguments. For example, a null viewModelType differs from
            // both cart strings, so signMode becomes "IS_SIGN_UP".
            return AuthBottomSheetFragment()
        }

        /**
         * Shows a string resource as a toast on the screen that opened the sheet. Home and social
         * navigators are cast to BaseFragment and use showToast, while main, refer, products and
         * product navigators are cast to BaseActivity and use showToastResId, so each navigator
         * must extend the matching base class or the cast throws.
         */
        @JvmStatic
        fun dispatchStatus(resId: Int) {
            // The two cart types, and any null or unknown type, have no branch here, so the call
            // does nothing for them.
            when (AuthBottomSheetFragment.viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> {
                    // getNavigator can return null, and in that case the toast is dropped without
                    // error.
                    val navigator: HomeFragmentRef? =
                        (AuthBottomSheetFragment.viewModelRef as HomeViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showToast(resId)
                    }
                }
                "TYPE_VIEW_MODEL_MAIN" -> {
                    val navigator: MainViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as MainViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_REFER" -> {
                    val navigator: ReferHandler? =
                        (AuthBottomSheetFragment.viewModelRef as ReferViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                    val navigator: ProductsView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductsViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCT" -> {
                    val navigator: ProductProfileView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showToastResId(resId)
                    }
                }
                "TYPE_VIEW_MODEL_SOCIAL" -> {
                    val navigator: MapViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as SocialViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showToast(resId)
                    }
                }
            }
        }

        /**
         * Hands an exception, which may be null, to handleError on the opening screen, using the
         * same type routing and base-class casts as dispatchStatus.
         */
        @JvmStatic
        fun dispatchError(e: Exception?) {
            // As in dispatchStatus, cart and unrecognised types fall through with no effect, and a
            // null navigator drops the error.
            when (AuthBottomSheetFragment.viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> {
                    val navigator: HomeFragmentRef? =
                        (AuthBottomSheetFragment.viewModelRef as HomeViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_MAIN" -> {
                    val navigator: MainViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as MainViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_REFER" -> {
                    val navigator: ReferHandler? =
                        (AuthBottomSheetFragment.viewModelRef as ReferViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                    val navigator: ProductsView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductsViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCT" -> {
                    val navigator: ProductProfileView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).handleError(e)
                    }
                }
                "TYPE_VIEW_MODEL_SOCIAL" -> {
                    val navigator: MapViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as SocialViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).handleError(e)
                    }
                }
            }
        }

        /**
         * Passes a text message, possibly null, to showMessage on the opening screen. Both base
         * classes offer showMessage, but the navigator is still cast to its own base class first.
         */
        @JvmStatic
        fun dispatchMessage(message: String?) {
            // Reads the type left by the latest initViewModel call, so cart flows and unknown
            // types get no message.
            when (AuthBottomSheetFragment.viewModelType) {
                "TYPE_VIEW_MODEL_HOME" -> {
                    val navigator: HomeFragmentRef? =
                        (AuthBottomSheetFragment.viewModelRef as HomeViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_MAIN" -> {
                    val navigator: MainViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as MainViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_REFER" -> {
                    val navigator: ReferHandler? =
                        (AuthBottomSheetFragment.viewModelRef as ReferViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCTS" -> {
                    val navigator: ProductsView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductsViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_PRODUCT" -> {
                    val navigator: ProductProfileView? =
                        (AuthBottomSheetFragment.viewModelRef as ProductProfileViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseActivity).showMessage(message)
                    }
                }
                "TYPE_VIEW_MODEL_SOCIAL" -> {
                    val navigator: MapViewCallback? =
                        (AuthBottomSheetFragment.viewModelRef as SocialViewModel).getNavigator()
                    if (navigator != null) {
                        (navigator as BaseFragment).showMessage(message)
                    }
                }
            }
        }
    }
}
