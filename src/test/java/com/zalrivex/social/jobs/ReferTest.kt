/*
 * Drives three referral screens of a signed-in user through Robolectric: the referral form dialog,
 * the share screen, and a product page's video. Each test builds its activity with the open helper
 * and acts on views through the shared tap and settle helpers. It then checks the screen and
 * either what the server now holds or the next intent the screen started.
 */
package com.zalrivex.social.jobs

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.ui.binding.SimpleCardBinding
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.refer.ReferActivity
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.zalrivex.social.views.referVid.ReferVidActivity
import com.zalrivex.social.views.vid.VidActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReferTest : JobTest() {

    /**
     * Builds cls from an explicit intent, with extras applied to that intent before setup, so the
     * activity already sees them when it is created; setup takes it through create, start and
     * resume.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}) =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(extras)).setup().get()

    @Test
    fun referralFormRefusesAnEmptyNameAndStoresTheFormOnTheServer() {
        signInWithProfile()
        val refer = open(ReferActivity::class.java)
        // Tapping the content layout opens the form, which is taken as the latest dialog shown.
        tap(refer.binding.contentLayout)
        settle()
        val form = ShadowDialog.getLatestDialog()
        val name = form.findViewById<EditText>(R.id.refer_form_name)
        // The name field starts out filled from the signed-in profile.
        assertEquals("Abeba", name.text.toString())
        name.setText("")
        tap(form.findViewById<android.view.View>(R.id.refer_form_submit))
        // An empty name is not sent: submitting only sets the invalid-name error on the field.
        assertEquals(refer.getString(R.string.error_invalid_name), name.error)
        name.setText("Hana")
        form.findViewById<EditText>(R.id.refer_form_email).setText("hana@example.test")
        // This first valid submit is followed by more edits to the same dialog, so the form still
        // holds its views when the remaining fields are set.
        tap(form.findViewById<android.view.View>(R.id.refer_form_submit))
        settle()
        form.findViewById<RadioButton>(R.id.refer_form_buyer).isChecked = true
        form.findViewById<RadioButton>(R.id.refer_form_woman).isChecked = true
        form.findViewById<CheckBox>(R.id.refer_form_agree).isChecked = true
        // The date field opens a DatePickerDialog; its positive button takes the date it offers,
        // which is why the stored birthday must be non-null below.
        tap(form.findViewById<TextView>(R.id.refer_form_date))
        settle(200)
        tap((ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        settle(0)
        tap(form.findViewById<android.view.View>(R.id.refer_form_submit))
        settle()
        // The user is read back from the server after the last submit, so the checks see what the
        // form stored and not the screen's own copy.
        val user = runBlocking { (dataManager as ApiHelper).fetchUserLogin()!!.body()!!.data!! }
        // each field under its own name: the phone stays the phone, the e-mail the e-mail, the last name is kept
        assertEquals(listOf("Hana", null, "Kebede", "911000001", "hana@example.test", "Female"),
            listOf(user.firstName, user.middleName, user.lastName, user.phone, user.email, user.gender))
        assertNotNull(user.birthday)
        // Once the form is stored, the referral screen has started the video screen.
        assertEquals(ReferVidActivity::class.java.name, shadowOf(refer).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareScreenShowsTheUsersCodeAndSharesTheirShortReferralLink() {
        signInWithProfile()
        val share = open(ReferShareActivity::class.java)
        // The user's code is on the screen from the start; the message of the assert is the
        // screen's full text, for a failing run.
        assertTrue(texts(share.window.decorView).toString(), texts(share.window.decorView).contains("ABEBA1"))
        // The link is only read once referLink is set, so the card is not tapped before there is a
        // link to share.
        settle { share.referLink != null }
        tap((share.viewDataBinding as SimpleCardBinding).cardView)
        val link = sharedText(share)
        assertTrue(link, link.startsWith("https://refer.shop.example/"))
        // The short link must resolve to a path that ends in the same code shown on the screen.
        assertEquals("/refer/ABEBA1", deepLink(link).path)
    }

    @Test
    fun productVideoOpensThePlayerOnItsAddress() {
        signInWithProfile()
        // The product id extra selects the product whose badge image starts the player.
        val page = open(ProductProfileActivity::class.java) { putExtra("INTENT_PRODUCT_ID", "p-3") }
        settle()
        tap(page.binding.badgeImage)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(VidActivity::class.java.name, next.component!!.className)
        val player = Robolectric.buildActivity(VidActivity::class.java, next).setup().get()
        // The player built from the started intent must have the product's video address as its
        // current media item.
        assertEquals("coffee.mp4", player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
