/*
 * Shows the outcome of a single wallet transaction passed in through the intent. onCreate reads
 * the Transaction with an API-level-specific call and closes the screen if none is usable. It then
 * picks the title, subtitle and icon from the status and the credit or debit direction. Last, it
 * fills a vertical list with label and value rows.
 */
package com.zalrivex.social.views.transaction

import compat.IntentExtras
import app.guide.GuideAdapter
import app.guide.TransactionPresenter
import app.guide.TransactionView

import app.ui.base.BaseActivity

import app.ui.binding.ThumbnailListBinding

import app.util3.formatDateLong
import app.util3.formatDecimal
import app.util3.parseDate

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.walletHistory.Transaction
import com.zalrivex.social.data.remote.model.walletHistory.TransactionDetail
import com.zalrivex.social.framework.di.component.ActivityComponent

class TransactionActivity : BaseActivity(), TransactionView {
    private lateinit var binding: ThumbnailListBinding
    @JvmField var adapter: GuideAdapter = GuideAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ThumbnailListBinding
        (dataHolder as TransactionPresenter?)?.attachView(this)
        // From API 33 the extra is read through IntentExtras, and below that by the
        // "INTENT_TRANSACTION" key. Both paths treat a missing extra, one whose text form is
        // empty, or a failed cast as null.
        val model =
            (if (Build.VERSION.SDK_INT >= 33) {
                if (intent?.let { IntentExtras.getTransactionExtra(it) as Transaction? } != null &&
                    !intent?.let { IntentExtras.getTransactionExtra(it) as Transaction? }?.toString()
                        .isNullOrEmpty()
                ) {
                    try {
                        intent?.let { IntentExtras.getTransactionExtra(it) as Transaction? }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
            } else {
                if (intent?.getSerializableExtra("INTENT_TRANSACTION") != null &&
                    !intent?.getSerializableExtra("INTENT_TRANSACTION")?.toString().isNullOrEmpty()
                ) {
                    try {
                        // A value of another type throws ClassCastException here, which the catch
                        // turns into null.
                        intent.getSerializableExtra("INTENT_TRANSACTION") as Transaction
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
            })
                ?: return finish()
        val (res, resDescription, icon) = model.run {
            // The status comparison is case-sensitive. A failed transaction hides the card and
            // uses the failure texts and icon.
            if (status == "FAILED") {
                binding.cardView.visibility = View.GONE
                Triple(
                    R.string.ConfirmationProcessInfo,
                    R.string.TransactionFailed,
                    R.drawable.imgtransactionfailed
                )
            } else {
                // The match ignores case, so "credit" also counts as a wallet charge. A null
                // indicator falls through to payment.
                val trans = if (creditDebitIndicator?.equals("CREDIT", true) == true) R.string.charge_wallet
                else R.string.payment
                Triple(trans, R.string.Successfully_done, R.drawable.imgtransactionsuccess)
            }
        }
        binding.imageView.setImageDrawable(resources.getDrawable(icon, null))
        binding.subtitleView.text = getString(resDescription)
        binding.titleView.text = getString(res)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@TransactionActivity.adapter
        }
        // Rows appear in the order they are added. The date, note and payment method rows are each
        // skipped when their value is null, and the date is also skipped when parsing or
        // formatting yields null.
        val items = ArrayList<TransactionDetail>()
        (model.createdAt).parseDate().formatDateLong()?.also { date ->
            items.add(TransactionDetail().apply {
                title = getString(R.string.createdTime)
                value = date
            })
        }
        (model.note)?.also { details ->
            items.add(TransactionDetail().apply {
                title = getString(R.string.details)
                value = details
            })
        }
        model.paymentMethod?.also { method ->
            items.add(TransactionDetail().apply {
                title = getString(R.string.paymentMethod)
                value = method
            })
        }
        // Both price rows show the same model.amount, formatted and followed by the current
        // currency.
        items.add(TransactionDetail().apply {
            title = getString(R.string.calculatedPrice)
            value = model.amount?.toString()
                .formatDecimal() + " " + (dataHolder as TransactionPresenter?)?.dataManager?.currentCurrency
        })
        items.add(TransactionDetail().apply {
            title = getString(R.string.paidOnEachItem)
            value = model.amount?.toString()
                .formatDecimal() + " " + (dataHolder as TransactionPresenter?)?.dataManager?.currentCurrency
            // Only the last row is marked separate.
            isSeparate = true
        })
        // Replaces any previous contents, then redraws the whole list.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }
}
