/*
 * Listens to a TapTargetView showcase sequence shown over OrderListFragment. On cancel or on any
 * step, it lifts the activity's review block, and on a step it also picks a section to open for
 * rating via openOrderOrPackages. Cast failures and other exceptions inside each block are caught
 * and printed.
 */
package app.order.claim

import com.zalrivex.social.views.main.MainActivity
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import com.getkeepsafe.taptargetview.TapTargetSequence.Listener as TargetListener

class RatingPromptListener(val fragment: OrderListFragment) : TargetListener{
    override fun onSequenceCanceled(lastTarget: ShowcaseTarget) {
        try {
            (fragment.activity as MainActivity).isReviewBlocked = false
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    override fun onSequenceStep(lastTarget: ShowcaseTarget, targetClicked: Boolean) {
        try {
            (fragment.activity as MainActivity).isReviewBlocked = false
        } catch (e : Exception) {
            e.printStackTrace()
        }

        try {
            // Opens the first section that still has an unrated product, falling back to the first section.
            var section = fragment.adapter.sections[0]
            var found = false

            for(sect in fragment.adapter.sections) {
                // Sections with a group cart id other than the fixed id compared here are judged
                // by productGroup.isRated, and the rest by their individual products.
                if(sect.idGroupCart != null && sect.idGroupCart != "00000000-0000-0000-0000-000000000000") {
                    // A null isRated counts as unrated, so such a group is chosen.
                    if(sect.productGroup?.isRated == true){

                    } else {
                        found = true
                        section = sect
                        break
                    }
                } else {
                    found = false

                    // This break exits only the inner product loop, and the found check below then
                    // stops the outer loop.
                    sect.productsIndividual?.apply {
                        for (product in this) {
                            if (product.isRated != true) {
                                found = true
                                section = sect
                                break
                            }
                        }
                    }

                    if(!found) {

                    } else {
                        break
                    }
                }
            }

            fragment.openOrderOrPackages(section, true)
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Finishing the sequence normally leaves isReviewBlocked as it is.
     */
    override fun onSequenceFinish() {

    }
}
