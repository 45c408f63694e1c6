/*
 * Configures platform parameter builders for dynamic links, selected by the kind argument. Every
 * kind except 4 and 5 sets the same app store id and minimum version "1.1" on an iOS builder. Kind
 * 5 uses a different store id with minimum version "1". Kind 4 instead expects an Android builder
 * and sets minimum version code 1. The input is cast without a check, so passing a builder of the
 * other platform throws ClassCastException.
 */
package app.productshare

import com.google.firebase.dynamiclinks.DynamicLink

class IosParamsConfigurer(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // The iOS minimum version is a string, while the Android builder in kind 4 takes
                // an integer version code.
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                iosParametersBuilder.setAppStoreId("YOUR_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1.1");
            }
            1 -> {
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                iosParametersBuilder.setAppStoreId("YOUR_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1.1");
            }
            2 -> {
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                iosParametersBuilder.setAppStoreId("YOUR_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1.1");
            }
            3 -> {
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                iosParametersBuilder.setAppStoreId("YOUR_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1.1");
            }
            4 -> {
                // Only this branch takes an Android builder, so kind 4 must be passed where
                // androidParameters expects its configurer, not iosParameters.
                val androidParametersBuilder = input as DynamicLink.AndroidParameters.Builder;
                androidParametersBuilder.setMinimumVersion(1);
            }
            5 -> {
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                // Kind 5 is the only iOS branch whose store id and minimum version differ from the
                // rest.
                iosParametersBuilder.setAppStoreId("YOUR_OTHER_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1");
            }
            6 -> {
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                iosParametersBuilder.setAppStoreId("YOUR_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1.1");
            }
            7 -> {
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                iosParametersBuilder.setAppStoreId("YOUR_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1.1");
            }
            else -> {
                val iosParametersBuilder = input as DynamicLink.IosParameters.Builder;
                iosParametersBuilder.setAppStoreId("YOUR_APP_STORE_ID");
                iosParametersBuilder.setMinimumVersion("1.1");
            }
        }
    }
}
