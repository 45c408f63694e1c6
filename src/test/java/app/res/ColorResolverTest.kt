/*
 * Checks that ColorResolver's three entry points return the framework's black, white and
 * transparent. getColor and resolveColor take Resources, and resolve takes a Context.
 */
package app.res

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorResolverTest {

    @Test
    fun colourResourcesResolveToTheirValuesThroughResourcesAndContext() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(Color.BLACK, ColorResolver.getColor(context.resources, android.R.color.black))
        assertEquals(Color.WHITE, ColorResolver.resolve(context, android.R.color.white))
        // Transparent is 0, so this also shows that a zero colour comes back unchanged.
        assertEquals(Color.TRANSPARENT, ColorResolver.resolveColor(context.resources, android.R.color.transparent))
    }
}
