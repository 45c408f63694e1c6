package app.ui.binding

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zalrivex.social.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Every layout code of the binder mapper (1-111) inflates through DataBindingUtil, in an activity
 * as the screens inflate them, into the binding class that the mapper names for it.
 */
@RunWith(RobolectricTestRunner::class)
class MapperLayoutsTest {

    @Test
    fun everyMapperLayoutInflatesIntoItsBinding() {
        val mapper = File("src/main/java/com/zalrivex/social/DataBinderMapperImpl.java").readText()
        val codes = Regex("""put\(R\.layout\.(\w+),\s*(\d+)\)""").findAll(mapper)
            .associate { it.groupValues[2].toInt() to it.groupValues[1] }
        assertEquals((1..111).toList(), codes.keys.sorted())

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        for ((code, name) in codes.toSortedMap()) {
            val className = Regex("""return new (\w+)\(view\)""")
                .find(mapper, mapper.indexOf("\"layout/${name}_0\""))!!.groupValues[1]
            val layoutId = activity.resources.getIdentifier(name, "layout", activity.packageName)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layoutId, null, false)
            assertEquals("code $code", "app.ui.binding.$className", binding.javaClass.name)
            // The binding takes the view tags it was found by and leaves the root to itself.
            assertNull("code $code", binding.root.tag)
            binding.executePendingBindings()
        }
    }
}
