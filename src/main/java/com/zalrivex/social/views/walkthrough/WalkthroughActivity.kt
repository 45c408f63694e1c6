/*
 * Sets up the pager with a fixed three-page adapter, links the page indicator to it, then shows
 * the language flag. refreshLanguageLogo is where a language change returns. With true it
 * recreates the activity, so onCreate runs again and picks the flag for the new language. With
 * false it only sets the flag image.
 */
package com.zalrivex.social.views.walkthrough

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.carousel.CarouselModel
import app.ui.base.BaseBindingActivity
import app.ui.binding.WalkthroughBinding
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.component.ActivityComponent
import language.LanguageAdapter
import walkthrough.BaseFragment

/**
 * First-open walkthrough: its pages in a pager, the language choice, and the finish that marks the
 * first open done and returns to MainActivity (both in WalkthroughBinding's clicks).
 */
class WalkthroughActivity : BaseBindingActivity<WalkthroughBinding, CarouselModel>() {
    lateinit var binding: WalkthroughBinding
    val slideHelper = LanguageAdapter()

    override fun getLayoutId(): Int = R.layout.activity_walkthrough

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as WalkthroughBinding
        viewModel?.setViewRef(this)
        binding.pager.adapter = PagesAdapter(supportFragmentManager)
        binding.indicator.setViewPager(binding.pager)
        // false means only the flag is set here; no recreate.
        refreshLanguageLogo(false)
    }

    /** Shows the flag of the current language; a changed language recreates the screen in it. */
    fun refreshLanguageLogo(changed: Boolean) {
        if (changed) {
            // recreate() rebuilds the activity, and the next onCreate sets the flag from the new
            // currentLanguage. The return skips setting an image on the screen being replaced.
            recreate()
            return
        }
        val language = dataHolder?.dataManager?.currentLanguage
        // Any value other than "am" shows the usa image. That includes null when there is no data
        // holder or data manager.
        binding.imageView.setImageResource(if (language == "am") R.drawable.amh else R.drawable.usa)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen, while the other page
     * fragments stay at a lower lifecycle state.
     */
    private class PagesAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Each row holds a drawable, a title string and a text string, in the order
         * BaseFragment.newInstance takes them. getCount uses the array length, so adding a row
         * adds a page.
         */
        private val pages = arrayOf(
            intArrayOf(R.drawable.group, R.string.walkthrough_group_title, R.string.walkthrough_group_text),
            intArrayOf(R.drawable.gift, R.string.walkthrough_reward_title, R.string.walkthrough_reward_text),
            intArrayOf(R.drawable.ic_pin_baseline, R.string.walkthrough_delivery_title, R.string.walkthrough_delivery_text)
        )

        override fun getCount(): Int = pages.size

        /**
         * The pager asks only for positions from 0 up to getCount() minus 1, so the row index
         * stays in bounds.
         */
        override fun getItem(position: Int): Fragment =
            BaseFragment.newInstance(pages[position][0], pages[position][1], pages[position][2])
    }
}
