/*
 * Holds the top-up screen's wallet balance as LiveData text, also exposed through balance.
 */
package app.topup.mvp

import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import scheduler.SchedulerProvider

class TopUpViewModel ( dataManager : DataManager , schedulerProvider : SchedulerProvider ) : BaseViewModel <TopUpView> ( dataManager = dataManager , schedulerProvider = schedulerProvider )
{
    val walletBalance = MutableLiveData<String> ( )

    val balance get ( ) = walletBalance

    init
    {
        // postValue is delivered on the main thread later, so observers see this seeded value
        // asynchronously.
        walletBalance.postValue ( dataManager.currentWalletBalance.toString ( ) )
    }
}
