package com.zalrivex.social.res

import com.zalrivex.social.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Numeric resource ids written into the code must resolve to the resource type each call site uses. */
@RunWith(RobolectricTestRunner::class)
class HardCodedIdsTest {

    private val res = RuntimeEnvironment.getApplication().resources

    @Test
    fun numericIdsResolveToTheTypeTheirCallersUse() {
        // getString(2132017262) in the dialogs, getColor(2131100908), getDrawable(2131232467),
        // AlertDialogBuilder(context, 2132083329), findViewById(2131363233)
        val expected = mapOf(
            2132017262 to "string", 2131100908 to "color", 2131232467 to "drawable",
            2132083329 to "style", 2131363233 to "id"
        )
        for ((id, type) in expected) assertEquals("id $id", type, res.getResourceTypeName(id))
        assertTrue(res.getString(2132017262).isNotBlank())
    }

    @Test
    fun bottomNavigationTabIdsMatchTheNumbersTheCodeCompares() {
        // MainActivityCallbacks compares the reselected item with 2131362806 (home);
        // DispatchRunnable and MainActionRunnable look up the orders tab as 2131362807.
        assertEquals(2131362806, R.id.nav_home)
        assertEquals(2131362807, R.id.nav_orders)
    }
}
