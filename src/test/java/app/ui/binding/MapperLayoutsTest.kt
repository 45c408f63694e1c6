package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import com.zalrivex.social.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Every layout code of the binder mapper: its layout inflates, carries the tag the mapper checks and
 * builds the binding class the mapper returns for it, the way the mapper builds it (the class's
 * view constructor). Codes whose binding is not in the build yet are skipped; the count grows as
 * bindings come in.
 */
@RunWith(RobolectricTestRunner::class)
class MapperLayoutsTest {

    @Test
    fun everyMapperLayoutInflatesIntoItsBinding() {
        val mapper = File("src/main/java/com/zalrivex/social/DataBinderMapperImpl.java").readText()
        val codes = Regex("""put\(R\.layout\.(\w+),\s*(\d+)\)""").findAll(mapper)
            .associate { it.groupValues[2].toInt() to it.groupValues[1] }
        assertEquals((1..111).toList(), codes.keys.sorted())

        val app = RuntimeEnvironment.getApplication()
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        val built = mutableListOf<String>()
        for ((code, name) in codes.toSortedMap()) {
            val tag = "layout/${name}_0"
            val className = Regex("""return new (\w+)\(view\)""")
                .find(mapper, mapper.indexOf("\"$tag\""))!!.groupValues[1]
            val type = try {
                Class.forName("app.ui.binding.$className")
            } catch (e: ClassNotFoundException) {
                continue
            }
            val layoutId = app.resources.getIdentifier(name, "layout", app.packageName)
            val root = inflater.inflate(layoutId, null, false)
            assertEquals("code $code", tag, root.tag)

            val binding = type.getConstructor(View::class.java).newInstance(root) as ViewDataBinding
            assertSame(root, binding.root)
            // The binding takes the view tags it was found by and leaves the root to itself.
            assertNull("code $code", root.tag)
            binding.executePendingBindings()
            built += name
        }
        assertTrue(built.toString(), built.isNotEmpty())
    }
}
