/*
 * Shows a user's ACTIVE rewards in a swipe-to-refresh list, with a styled header above them.
 * onCreate binds the layout, registers itself with the presenter and runs setupScreen, and each
 * refresh gesture runs setupScreen again. setupScreen reads the User extra from the intent,
 * rebuilds the list adapter and fills it. It then either builds the header at once or launches
 * FetchUserLoginCoroutine, depending on the presenter's getConnect() value.
 */
package com.zalrivex.social.views.loyalty

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.user.Reward
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.framework.di.component.ActivityComponent
import app.ui.binding.SwipeListBinding
import kotlinx.coroutines.launch
import app.adapter2.FetchUserLoginCoroutine
import app.adapter2.LoyaltyPresenter
import app.adapter2.LoyaltyView
import app.adapter2.SimpleListAdapter
import app.res.ColorResolver
class LoyaltyActivity : BaseActivity(), LoyaltyView {
    /**
     * Set in onCreate before setupScreen first runs, so every later access finds it initialised.
     */
    lateinit  var binding: SwipeListBinding
    override fun getLayoutId(): Int {
        return R.layout.activity_loyalty;
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this);
    }

    private var user : User ?= null;
    /**
     * Replaced on every setupScreen call, so rows from a previous refresh are dropped before the
     * list is refilled.
     */
    private var rewardAdapter = SimpleListAdapter(0);

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Must come before setupScreen, which reads binding's views.
        binding =  viewDataBinding as SwipeListBinding;
        (dataHolder as LoyaltyPresenter?)?.setViewRef(this);

        binding.container.setOnRefreshListener {
            setupScreen();
        };
        setupScreen();
    }

    /**
     * Relies on showActiveRewards having already filled the adapter, because the item count
     * decides between header and message.
     */
    fun showRewardsHeader(){
        // The header appears only when rewards are listed; otherwise the no-rewards message is
        // shown.
        if (rewardAdapter.items.size !=0) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(getString(R.string.app_name)).append(" ")
            // The header line is both bold and coloured
            val boldSpan = StyleSpan(Typeface.BOLD)
            val startIndex = spannableStringBuilder.length
            val highlightColor = ColorResolver.getColor(
                resources,
                R.color.accent2
            )
            // The start argument is evaluated before the append inside the end argument. So the
            // colour covers just line1 and its space: a 5-character app name gives a 6-character
            // prefix, and a 4-character line1 then makes the span 6 to 11.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(highlightColor),
                spannableStringBuilder.length,
                spannableStringBuilder.append(getString(R.string.reward_header_line1))
                    .append(" ")
                    .length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // startIndex was taken before line1 was appended, so bold covers the same range as the
            // colour.
            spannableStringBuilder.setSpan(
                boldSpan,
                startIndex,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Appended after both spans end, so the footer stays plain.
            spannableStringBuilder.append(getString(R.string.all_rewards_footer)).append(" ")
            binding.titleText.text = spannableStringBuilder
            binding.linearLayout.visibility = View.VISIBLE
        } else {
            showMessageResId(R.string.no_rewards_found)
        }
    }

    fun showActiveRewards(rewards : ArrayList<Reward>){
        if (rewards.isNotEmpty()) {
            // An empty list returns early, leaving both the adapter contents and this layout's
            // visibility unchanged.
            binding.linearLayout.visibility = View.GONE
            // Needs an exact match; a null status is excluded.
            val activeRewards = rewards.filter { reward -> reward.status?.contentEquals("ACTIVE") == true }
            rewardAdapter.items.clear();
            rewardAdapter.items.addAll(activeRewards)
            rewardAdapter.notifyDataSetChanged();
        }
    }

    @Suppress("DEPRECATION")
    fun setupScreen(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the typed getter is used. If reading fails, user keeps its earlier
            // value.
            if (intent?.getSerializableExtra("INTENT_USER", User::class.java) != null) {
                try {
                    user = intent?.getSerializableExtra("INTENT_USER", User::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (intent?.getSerializableExtra("INTENT_USER") != null) {
                try {
                    user = intent.getSerializableExtra("INTENT_USER") as User
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        rewardAdapter = SimpleListAdapter(0)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager;
        binding.recyclerView.adapter =  rewardAdapter

        user?.let { user ->
            user.rewards?.let { rewards -> showActiveRewards(rewards) }
        }
        (dataHolder as LoyaltyPresenter?)?.let { loyaltyPresenter  ->
            if (!loyaltyPresenter.dataManager.getConnect().get()) {
                (loyaltyPresenter.getViewRef() as LoyaltyActivity?)?.showRewardsHeader()
            } else {
                // The header is built only when getConnect() is false; otherwise the coroutine
                // runs in the presenter's viewModelScope.
                loyaltyPresenter.viewModelScope.launch(block = FetchUserLoginCoroutine(loyaltyPresenter))
            }
        }
    }
    }
