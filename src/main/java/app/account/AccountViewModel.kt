/*
 * Holds the account screen's LiveData, seeded in init from the values cached in DataManager. The
 * loader extension functions refresh these values later. Each Alias property is the same object as
 * its partner, so a value set through one is seen through both. applyWalletBalance moves the shown
 * balance to a new value, either at once or through BalanceAnimationTimer.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import scheduler.SchedulerProvider
import app.ui.base.BaseViewModel
import app.util3.AppUtils
import com.zalrivex.social.data.DataManager
import kotlin.jvm.internal.Ref

 class AccountViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<AccountView>(dataManager, schedulerProvider) {

    val userName: MutableLiveData<String> = MutableLiveData<String>()
    val userNameAlias: MutableLiveData<String> = userName
    val phone: MutableLiveData<String> = MutableLiveData<String>()
    val phoneAlias: MutableLiveData<String> = phone
    val savedAmount: MutableLiveData<String> = MutableLiveData<String>()
    val savedAmountAlias: MutableLiveData<String> = savedAmount
    /**
     * A separate instance seeded with the same value as savedAmount. loadAccountSaved updates only
     * savedAmount.
     */
    val savedAmountCopy: MutableLiveData<String> = MutableLiveData<String>()
    val savedAmountCopyAlias: MutableLiveData<String> = savedAmountCopy
    val walletBalance: MutableLiveData<String> = MutableLiveData<String>()
    val walletBalanceAlias: MutableLiveData<String> = walletBalance
    val darkTheme: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        userName.value = dataManager.currentUserNameFirst ?: ""
        dataManager.currentUserPhoneNo?.let {
            phone.value = AppUtils.ensurePlusPrefix(it)
        }

        savedAmount.value = AppUtils.formatDecimal(dataManager.currentSaved?.toString() ?: null)
        savedAmountCopy.value = AppUtils.formatDecimal(dataManager.currentSaved?.toString() ?: null)
        // Seeded from currentWalletBalance, while applyWalletBalance reads and writes
        // currentWalletBalanceAccount.
        walletBalance.value = dataManager.currentWalletBalance.toString()
        darkTheme.value = dataManager.isDarkTheme
    }

    /**
     * Example: old value 10.0 and new value 16.0 give a difference of 6.0, so the timer gets a
     * step of 1.0 and a running value starting at 10.0. A rise below 1.0, or any drop, is stored
     * and shown at once.
     */
    fun applyWalletBalance(value: Double) {
        val oldValue: Double = dataManager.currentWalletBalanceAccount ?: 0.0
        val difference = value - oldValue
        if (difference >= 1.0) {
            try {
                // Shared running value, stepped towards the new balance by the timer
                val current = Ref.DoubleRef()
                current.element = oldValue
                BalanceAnimationTimer(current, difference / 6, this, value).start()
            } catch (e: Exception) {
                e.printStackTrace()
                dataManager.currentWalletBalanceAccount = value
                walletBalance.value = dataManager.currentWalletBalanceAccount?.toString()
            }
        } else {
            dataManager.currentWalletBalanceAccount = value
            walletBalance.value = dataManager.currentWalletBalanceAccount?.toString()
        }
    }
}
