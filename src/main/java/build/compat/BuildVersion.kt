/*
 * Answers Android version checks from Build.VERSION: a release build counts by SDK_INT, while a
 * preview build on the prior SDK counts by comparing its code name alphabetically.
 */
package build.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object BuildVersion {
  @JvmField
  val ANDROID_R: Int = 0

  init {
    // SdkExtensions exists only from API 30 (R), so each query is guarded by that level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(30)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(31)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(33)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(1000000)
  }

  @JvmStatic
  fun isCodenameAtLeast(codenameA: String, codenameB: String): Boolean {
    // "REL" is not a preview code name, so it never counts as reaching one
    if ("REL" == codenameB) return false

    // Comparison ignores case and is alphabetical, so "VanillaIceCream" against itself gives 0 and
    // returns true.
    return codenameB.uppercase(Locale.ROOT).compareTo(codenameA.uppercase(Locale.ROOT)) >= 0
  }

  @JvmStatic
  fun isAtLeastAndroid15(): Boolean =
    (Build.VERSION.SDK_INT >= 35 || (Build.VERSION.SDK_INT >= 34 && isCodenameAtLeast("VanillaIceCream", Build.VERSION.CODENAME)))
}
