/*
 * Shows one walkthrough page. newInstance packs three resource ids into the arguments bundle.
 * onViewCreated reads them back and sets the image, title and text on the binding.
 */
package walkthrough

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.ui.binding.ItemImageTextBinding
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.component.FragmentComponent

/**
 * One page of the first-open walkthrough: an image with a title and a text, given as resource ids
 * in its arguments.
 */
class BaseFragment : app.ui.base.BaseBindingFragment<ItemImageTextBinding, WalkthroughBackViewModel>() {

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_walkthrough_back

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment built without newInstance has no arguments, so its views stay as the layout
        // draws them.
        val args = arguments ?: return
        binding?.imageView?.setImageResource(args.getInt(ARG_IMAGE))
        binding?.nameView?.setText(args.getInt(ARG_TITLE))
        binding?.infoView?.setText(args.getInt(ARG_TEXT))
    }

    companion object {
        private const val ARG_IMAGE = "IMAGE"
        private const val ARG_TITLE = "TITLE"
        private const val ARG_TEXT = "TEXT"

        /**
         * The keys are private, so only newInstance fills them, and the system brings the
         * arguments bundle back when it recreates the fragment.
         */
        fun newInstance(image: Int, title: Int, text: Int): BaseFragment = BaseFragment().apply {
            arguments = bundleOf(ARG_IMAGE to image, ARG_TITLE to title, ARG_TEXT to text)
        }
    }
}
