/*
 * Lets the user pick a wallet top-up amount, either from a horizontal list of preset options or
 * with a number keyboard, and then opens the payment screen for it. onCreate attaches the screen
 * to its view model, reads the starting amount from the intent, installs an empty preset list, and
 * fetches the user's presets only while the connection flag is set. The shared `amount` field is
 * the single source of the shown value: onAmountChanged writes it, and updateAmountView shows it
 * and marks the matching preset in the adapter. onMessage shows a styled description line under
 * the amount.
 */
package com.zalrivex.social.views.topup

import app.res.ColorResolver

import app.account.ItemSelectListener
import app.account.TopUpAdapter

import app.cart.group.CallbackHandler


import app.contact.FunctionObserverAdapter

import app.callbacks3.MultiCallback

import coroutines.CoroutineLauncher

import app.topup.mvp.FetchUserTopUps
import app.topup.mvp.TopUpView
import app.topup.mvp.TopUpViewModel

import app.ui.base.BaseActivity

import app.ui.binding.NumberKeyboardBinding

import app.util3.formatDecimal


import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager

import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalrivex.social.R
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.data.remote.model.topUp.TopUp
import com.zalrivex.social.framework.di.component.ActivityComponent

class TopUpActivity : BaseActivity(), TopUpView, ItemSelectListener {
    var selectedAmount: Double = 0.0
    lateinit var binding: NumberKeyboardBinding
    /**
     * Replaced in onCreate by the intent extra, which falls back to 0.0 when the extra is missing,
     * so 500.0 only lasts until then.
     */
    var amount: Double = 500.0
    @JvmField var adapter: TopUpAdapter = TopUpAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_top_up
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout bound for this screen must produce a NumberKeyboardBinding, or this cast
        // throws.
        binding = viewDataBinding as NumberKeyboardBinding
        (dataHolder as TopUpViewModel?)?.attachView(this)
        // Lets the window draw under the system bars, which the transparent status bar colour set
        // below relies on.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.also {
                // Light status bar appearance over the transparent status bar; the controller
                // picks the implementation for the device's API level.
                WindowInsetsControllerCompat(it, it.decorView).setAppearanceLightStatusBars(true)
            }
        window.statusBarColor = Color.parseColor("#00000000")
        amount = intent.getDoubleExtra("INTENT_TOP_UP_AMOUNT", 0.0)
        // Installs the layout manager and an empty adapter before any data arrives, so the list is
        // ready when presets are delivered.
        showTopUps(topUps = arrayListOf())
        binding.keyboard.listener = MultiCallback(this, 1)
        // Continue: the payment screen in top-up mode, for the amount and the bonus of the preset it matches.
        findViewById<View>(R.id.topUpContinue).setOnClickListener {
            // The adapter is read when the button is clicked, so a list replaced by showTopUps is
            // used. If no preset is selected, for example a typed amount that matches none, the
            // bonus is 0.
            val bonus = adapter.items.filterIsInstance<TopUp>().firstOrNull { it.isSelected }?.bonus ?: 0
            startActivity(Intent(this, PaymentActivity::class.java).putExtra("INTENT_IS_TOP_UP", true)
                .putExtra("INTENT_TOTAL", amount).putExtra("INTENT_TOP_UP_BONUS", bonus.toDouble())
                .putExtra("INTENT_TOTAL_CURRENCY", (dataHolder as TopUpViewModel?)?.dataManager?.currentCurrency))
        }
        // Runs after showTopUps so the title and the preset selection reflect the amount read from
        // the intent.
        updateAmountView()
        (dataHolder as TopUpViewModel?)?.also {
            // Without a connection no fetch is started and only an error message is shown.
            if (it.dataManager.connect.get()) {
                CoroutineLauncher.launch(it.viewModelScope, FetchUserTopUps(it))
            } else {
                (it.viewRef as TopUpView?)?.let { view ->
                    (view as BaseActivity).apply {
                        showMessageResId(R.string.error_no_connection)
                    }
                }
            }
        }
    }

    /**
     * Creates a new adapter on every call, so earlier selection state is dropped and rebuilt by
     * selectAmount(amount) at the end, after the items are in place.
     */
    fun showTopUps(topUps: ArrayList<TopUp>) {
        (dataHolder as TopUpViewModel?)?.balance?.also {
            it.observe(
                this,
                FunctionObserverAdapter(
                    13, CallbackHandler(
                        this, 11
                    )
                )
            )
        }
        adapter = TopUpAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TopUpActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@TopUpActivity.adapter
        }
        adapter.callback = this
        adapter.items.clear()
        adapter.items.addAll(topUps)
        adapter.notifyDataSetChanged()
        adapter.selectAmount(amount)
    }

    fun updateAmountView() {
        binding.titleView.text = amount.toString().formatDecimal()
        adapter.selectAmount(amount)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onAmountChanged(topUp: TopUp?) {
        // A preset's amount is cut to a whole number, so 1500.75 becomes 1500.0. A null preset
        // keeps the current amount and still refreshes the view.
        amount = (topUp?.amount?.toInt()?.toDouble() ?: amount)
        selectedAmount = amount
        updateAmountView()
    }

    override fun onMessage(description: String?) {
        // A null or whitespace-only description clears the text. Otherwise the result reads "+",
        // then the description, then the currency word, then the details text and a trailing
        // space.
        binding.textView1.text =
            if (!description?.trim().isNullOrEmpty()) SpannableStringBuilder().apply {
                val plusBold = StyleSpan(Typeface.BOLD)
                val plusStart = length
                append("+")
                // With INCLUSIVE_EXCLUSIVE, text inserted at a span's start takes its style, and
                // text added at its end does not.
                setSpan(plusBold, plusStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val descriptionBold = StyleSpan(Typeface.BOLD)
                val descriptionBoldStart = length
                val descriptionColor =
                    ForegroundColorSpan(ColorResolver.getColor(resources, R.color.accountTitleColor))
                val descriptionColorStart = length
                append(description)
                setSpan(descriptionColor, descriptionColorStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Bold and colour cover exactly the description, because both start offsets were
                // read before it was appended. The currency word that follows is left plain.
                setSpan(descriptionBold, descriptionBoldStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(" " + getString(R.string.toman) + " ")
                val detailsBold = StyleSpan(Typeface.BOLD)
                val detailsBoldStart = length
                val detailsColor = ColorResolver.getColor(resources, R.color.accountTitleColor)
                // Arguments are evaluated left to right, so the start length is read before
                // the details text and a space are appended.
                setSpan(
                    ForegroundColorSpan(detailsColor),
                    length,
                    append(getString(R.string.AddToBalanceDetails)).append(" ").length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The bold span starts where the details text begins and runs to the end, so it
                // covers the details text and its trailing space, like the colour span.
                setSpan(detailsBold, detailsBoldStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } else null
    }
}
