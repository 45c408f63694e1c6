/*
 * Lists the user's refund accounts and lets them add or pick one. On create, a progress indicator
 * is shown and a RefundFetchCoroutine is launched in the presenter's view model scope when the
 * data manager's connect flag is set; otherwise a network message is shown. viewRef is set before
 * the fetch starts, so the presenter already has this view to report back to. The AccountView
 * methods fill the list, open the add-account form, and store the chosen account before finishing.
 */
package com.zalrivex.social.views.accounts

import app.adapter.MultiViewAdapter
import app.adapter.ActionClickListener2
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.refund.RefundBank
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.framework.di.component.ActivityComponent
import coroutines.CoroutineLauncher
import app.ui.binding.RecyclerBaseBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.adapter2.MultiTypeListAdapter
import app.refund.AccountPresenter
import app.refund.AccountView
import app.refund.RefundFetchCoroutine
import app.text.matchesIgnoreCase as matchesString
class AccountsActivity : BaseActivity(), AccountView  {

	lateinit var binding: RecyclerBaseBinding

	val accountAdapter = MultiViewAdapter(7)

	override fun getLayoutId(): Int = R.layout.activity_accounts

	override fun injectComponent(activityComponent: ActivityComponent) {
		activityComponent.inject(this)
	}

	/**
	 * Builds a full-screen, cancelable dialog whose horizontal list shows the given banks. The
	 * confirm button checks the bank field before the account field. It stops at the first empty
	 * one and puts focus on it.
	 */
	override fun showAccountDialog(accounts: ArrayList<RefundBank>) {
		val view = layoutInflater.inflate(R.layout.dialog_transfer_add_account, null)
		val builder = AlertDialogBuilder(this, R.style.FullScreenAlertDialog).setView(view)

		val bankEdit = view.findViewById<EditText>(R.id.bankEdit)
		val accountEdit = view.findViewById<EditText>(R.id.accountEdit)
		val closeBtn = view.findViewById<ImageView>(R.id.closeBtn)
		val confirmButton = view.findViewById<CardView>(R.id.confirmButton)

		val resultRecyclerView = view.findViewById<RecyclerView>(R.id.resultRecyclerView)
		val adapter = MultiTypeListAdapter(3)

		resultRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
		resultRecyclerView?.adapter = adapter

		adapter.items.run {
			clear()
			addAll(accounts)
		}
		adapter.notifyDataSetChanged()

		val alertDialog = builder.setCancelable(true).create()

		closeBtn?.setOnClickListener { alertDialog.dismiss() }

		confirmButton?.setOnClickListener { v: View ->

			when {
				bankEdit.isEmpty() -> {
					bankEdit.requestFocus()
					bankEdit.isErrorState()
					return@setOnClickListener
				}

				accountEdit.isEmpty() -> {
					accountEdit.requestFocus()
					accountEdit.isErrorState()
					return@setOnClickListener
				}

				else -> bankEdit.isValidState()
			}

			val list = ArrayList<Any>()

			// Gathers the selected banks. Each item is cast to RefundBank, which holds because the
			// list was filled only from accounts.
			for (item in adapter.items) {
				if ((item as RefundBank).isSelected) list += item
			}

			// With a bank selected the account is submitted; the toast shows only when nothing is
			// selected.
			if (list.isNotEmpty()) {
				ActionClickListener2(bankEdit, accountEdit, adapter, this, 0).onClick(v)
				return@setOnClickListener
			}

			getString(R.string.transfer_message_add_account).asToastTale(this)
		}

		alertDialog.show()
	}

	/**
	 * Orders the accounts so that the first ACTIVE one comes first, then the first ZALRIVEX_WALLET
	 * one, then the rest in their given order, with each account placed once. Example: A (id 1), W
	 * (id 2, wallet), B (id 3, ACTIVE) becomes B, W, A. If B were also the wallet, the id checks
	 * keep it from being added a second time.
	 */
	override fun showAccounts(accounts: ArrayList<RefundResult>) {

		val newAccounts = ArrayList<RefundResult>()

		val activeAccount = accounts.firstOrNull { matchesString(it.status, "ACTIVE", true) }
		val zalriVexWallet = accounts.firstOrNull { matchesString(it.bankName, "ZALRIVEX_WALLET", true) }

		if (activeAccount != null) {

			newAccounts.add(activeAccount)

			if (zalriVexWallet != null && zalriVexWallet.id != activeAccount.id)
				newAccounts.add(zalriVexWallet)

			for (account in accounts)
				if (account.id != activeAccount.id && (zalriVexWallet == null || account.id != zalriVexWallet.id))
					newAccounts.add(account)

		} else if (zalriVexWallet != null){

			newAccounts.add(zalriVexWallet)

			for (account in accounts)
				if (account.id != zalriVexWallet.id)
					newAccounts.add(account)

		} else newAccounts.addAll(accounts)

		// The layout manager and adapter are set again on each call. The host is set before the
		// items are replaced.
		binding.recyclerList.layoutManager = LinearLayoutManager(this)
		binding.recyclerList.adapter = accountAdapter

		accountAdapter.host = this

		accountAdapter.replaceItems(ArrayList(newAccounts))

		// Selection goes to the same account that was placed first, found by the same status test.
		// With no ACTIVE account, nothing is selected.
		val selectedAccount = accounts.firstOrNull { matchesString(it.status, "ACTIVE", true) }

		if (selectedAccount != null)
			accountAdapter.toggleSelection(selectedAccount)
	}

	/**
	 * Stores the given account, either as the account being edited or as the current refund
	 * account, and finishes the activity.
	 *
	 * @param accountRefund The chosen refund account.
	 */
	override fun saveSelectedAccount(accountRefund: RefundResult) {
		// The intent extra chooses the branch. When editing, the whole account is stored.
		// Otherwise only its id is stored, along with whether it is the wallet, using the same
		// bank-name test as showAccounts. If dataHolder is null, nothing is stored, but the
		// activity still finishes.
		if (intent.getBooleanExtra("INTENT_IS_ACCOUNT_REFUND_EDIT", false))
			(dataHolder as AccountPresenter?)?.dataManager?.setCurrentAccountRefundEdit(accountRefund)
		else {
			(dataHolder as AccountPresenter?)?.dataManager?.setCurrentAccountRefundIsWallet(matchesString(accountRefund.bankName, "ZALRIVEX_WALLET", true))
			(dataHolder as AccountPresenter?)?.dataManager?.setCurrentAccountRefundID(accountRefund.id)
		}
		finish()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// binding is lateinit, so it must be set here before any AccountView method reads it.
		binding = viewDataBinding as RecyclerBaseBinding

		(dataHolder as AccountPresenter?)?.viewRef = this

		(dataHolder as AccountPresenter?)?.let { presenter ->

			if (presenter.dataManager.connect.get()) {

				presenter.viewRef?.showNonCancelableProgress(true)

				val refreshTask = RefundFetchCoroutine(presenter)
				CoroutineLauncher.launch(presenter.viewModelScope, refreshTask)

			} else presenter.viewRef?.showMessageResId(R.string.message_network_not_available)
		}
	}
}
