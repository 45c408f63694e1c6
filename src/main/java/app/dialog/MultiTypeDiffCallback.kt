/*
 * Compares an old and a new list for DiffUtil, with the constructor's kind number choosing which
 * model type both lists hold and which fields decide identity and content. DiffUtil reads both
 * sizes, calls areItemsTheSame on position pairs, calls areContentsTheSame only for pairs it
 * judged the same item, and asks getChangePayload for pairs whose contents differ. Every branch
 * casts elements to the type for its kind, so both lists must hold only that type or the first
 * comparison throws ClassCastException. Most kinds match by id and check a few fields for content;
 * kind 2 matches Home rows by their flags and by the first and last entries of their nested lists.
 */
package app.dialog

import androidx.recyclerview.widget.DiffUtil
import com.zalrivex.social.data.local.model.Home
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorChallenge
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaPlayer
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.data.remote.model.order.OrderSection
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.rating.Rating
import com.zalrivex.social.data.remote.model.walletHistory.Transaction

/**
 * DiffUtil callback shared by several lists; [kind] selects which item type is compared.
 */
class MultiTypeDiffCallback(
    private val oldItems: ArrayList<*>,
    private val newItems: ArrayList<*>,
    private val kind: Int
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    /**
     * Kinds 1, 2 and 4 to 17 return null directly; kinds 0, 3, 18 and up, and negative kinds reach
     * the base DiffUtil.Callback method, which returns null by default, so no kind supplies a
     * payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        when (kind) {
            1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 -> return null
        }
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    /**
     * A false here makes DiffUtil treat the pair as one removal plus one insertion instead of a
     * change, so areContentsTheSame is never asked about it.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (kind) {
            0 -> {
                // Kind 0 matches Transaction rows by id; kinds 1 and 3 to 16 and the else branch
                // follow the same id pattern for their own types.
                val oldItem = oldItems[oldItemPosition] as Transaction
                val newItem = newItems[newItemPosition] as Transaction
                (oldItem.id === newItem.id)
            }

            1 -> {
                val transactionCategoryOld = oldItems[oldItemPosition] as ProductVariation
                val transactionCategoryNew = newItems[newItemPosition] as ProductVariation
                (transactionCategoryOld.id === transactionCategoryNew.id)
            }

            // The first flag set on the old row picks the branch, checked in the order banner,
            // category, ad, reward, section, default, and the new row must carry that same flag to
            // match.
            2 -> {
                val oldItem = oldItems[oldItemPosition] as Home
                val newItem = newItems[newItemPosition] as Home
                var mapResult = false

                if (oldItem.isBanner) {
                    mapResult =
                        (newItem.isBanner && oldItem.banners.size == newItem.banners.size)
                    // With equal non-empty sizes only the first and last banner ids are compared,
                    // and indexing the new list with the old size stays in range because the sizes
                    // were just found equal. Example: ids [4, 7, 9] and [4, 8, 9] match since 4 =
                    // 4 and 9 = 9, while [4, 9] against [4, 7, 9] fails on size. Two empty lists
                    // match.
                    if (mapResult && oldItem.banners.size > 0) {
                        mapResult =
                            oldItem.banners[0].id == newItem.banners[0].id
                                    && oldItem.banners[oldItem.banners.size - 1].id == newItem.banners[oldItem.banners.size - 1].id
                    }
                } else if (oldItem.isCategory) {
                    // Category rows follow the banner rule: same count, then the first and last
                    // category ids.
                    mapResult = (newItem.isCategory && oldItem.categories.size == newItem.categories.size)
                    if (mapResult && oldItem.categories.size > 0) {
                        mapResult =
                            oldItem.categories[0].id == newItem.categories[0].id
                                    && oldItem.categories[oldItem.categories.size - 1].id == newItem.categories[oldItem.categories.size - 1].id
                    }
                } else if (oldItem.isAd) {
                    // Ad and reward rows have no list to compare, so any ad row matches any ad
                    // row, and likewise any reward row matches any reward row.
                    mapResult = newItem.isAd
                } else if (oldItem.isReward) {
                    mapResult = newItem.isReward
                } else if (oldItem.isSection) {
                    // Section rows follow the same count, first id and last id rule as banners.
                    mapResult = (newItem.isSection && oldItem.sections.size == newItem.sections.size)
                    if (mapResult && oldItem.sections.size > 0) {
                        mapResult =
                            oldItem.sections[0].id == newItem.sections[0].id
                                    && oldItem.sections[oldItem.sections.size - 1].id == newItem.sections[oldItem.sections.size - 1].id
                    }
                } else if (oldItem.isDefault) {
                    mapResult = (newItem.isDefault && oldItem.default.size == newItem.default.size)
                    if (mapResult && oldItem.default.size > 0) {
                        mapResult =
                            oldItem.default[0].id == newItem.default[0].id
                        // A single default entry is matched by its id alone; from two entries on,
                        // the first and last ids must both agree, so the first id is checked twice
                        // on that path.
                        if (mapResult && oldItem.default.size > 1) {
                            mapResult =
                                oldItem.default[0].id == newItem.default[0].id
                                        && oldItem.default[oldItem.default.size - 1].id == newItem.default[oldItem.default.size - 1].id
                        }
                    }
                } else {
                    // Rows with none of the flags above match a new row that also has none of them
                    // and agrees on isFilter.
                    // Filter rows fall in this group because this method has no isFilter branch.
                    mapResult = oldItem.isFilter == newItem.isFilter
                            && !newItem.isBanner && !newItem.isCategory && !newItem.isAd
                            && !newItem.isReward && !newItem.isSection && !newItem.isDefault
                }
                mapResult
            }

            // OrderSection rows match by id; their content check below reads the location, cart
            // and product fields instead.
            3 -> {
                val oldItem = oldItems[oldItemPosition] as OrderSection
                val newItem = newItems[newItemPosition] as OrderSection
                (oldItem.id === newItem.id)
            }

            4 -> {
                val messageOld = oldItems[oldItemPosition] as Category
                val messageNew = newItems[newItemPosition] as Category
                (messageOld.id === messageNew.id)
            }

            5 -> {
                val messageOld = oldItems[oldItemPosition] as Group
                val messageNew = newItems[newItemPosition] as Group
                (messageOld.id === messageNew.id)
            }

            6 -> {
                val oldItem = oldItems[oldItemPosition] as Product
                val newItem = newItems[newItemPosition] as Product
                (oldItem.id === newItem.id)
            }

            // Kinds 7 and 8 run the same Message logic in both methods, as do kinds 9 and 10 for
            // Rating, kinds 6 and 14 for Product, and kind 5 and the else branch for Group.
            7 -> {
                val messageOld = oldItems[oldItemPosition] as Message
                val messageNew = newItems[newItemPosition] as Message
                (messageOld.id === messageNew.id)
            }

            8 -> {
                val messageOld = oldItems[oldItemPosition] as Message
                val messageNew = newItems[newItemPosition] as Message
                (messageOld.id === messageNew.id)
            }

            9 -> {
                val messageOld = oldItems[oldItemPosition] as Rating
                val messageNew = newItems[newItemPosition] as Rating
                (messageOld.id === messageNew.id)
            }

            10 -> {
                val messageOld = oldItems[oldItemPosition] as Rating
                val messageNew = newItems[newItemPosition] as Rating
                (messageOld.id === messageNew.id)
            }

            11 -> {
                val messageOld = oldItems[oldItemPosition] as TelnoLorChallenge
                val messageNew = newItems[newItemPosition] as TelnoLorChallenge
                (messageOld.id === messageNew.id)
            }

            12 -> {
                val messageOld = oldItems[oldItemPosition] as TelnoLorHistory
                val messageNew = newItems[newItemPosition] as TelnoLorHistory
                (messageOld.id === messageNew.id)
            }

            13 -> {
                val messageOld = oldItems[oldItemPosition] as TelnoLorProduct
                val messageNew = newItems[newItemPosition] as TelnoLorProduct
                (messageOld.id === messageNew.id)
            }

            14 -> {
                val oldItem = oldItems[oldItemPosition] as Product
                val newItem = newItems[newItemPosition] as Product
                (oldItem.id === newItem.id)
            }

            15 -> {
                val messageOld = oldItems[oldItemPosition] as TorleLiaProduct
                val messageNew = newItems[newItemPosition] as TorleLiaProduct
                (messageOld.id === messageNew.id)
            }

            16 -> {
                val messageOld = oldItems[oldItemPosition] as TorleLiaPlayer
                val messageNew = newItems[newItemPosition] as TorleLiaPlayer
                (messageOld.id === messageNew.id)
            }

            else -> {
                // Any kind without its own branch, 17 included, is read as a Group list, just like
                // kind 5.
                val messageOld = oldItems[oldItemPosition] as Group
                val messageNew = newItems[newItemPosition] as Group
                (messageOld.id === messageNew.id)
            }
        }
    }

    /**
     * DiffUtil only calls this for pairs that areItemsTheSame accepted, so each branch may assume
     * the items already match by that identity rule. The old element is cast to a nullable type
     * and a null old element yields false, while the new element is cast as non-null.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (kind) {
            0 -> {
                // A transaction is unchanged only when its creation time, note, amount and credit
                // or debit indicator all match.
                val oldItem = oldItems[oldItemPosition] as Transaction?
                val newItem = newItems[newItemPosition] as Transaction
                (oldItem != null
                        && oldItem.createdAt === newItem.createdAt
                        && oldItem.note === newItem.note
                        && oldItem.amount === newItem.amount
                        && oldItem.creditDebitIndicator === newItem.creditDebitIndicator)
            }

            1 -> {
                val oldItem = oldItems[oldItemPosition] as ProductVariation?
                val newItem = newItems[newItemPosition] as ProductVariation
                var mapResult = false

                // Variation content first needs the same image and the same attribute count; if
                // the old attributes are null the loop below is skipped and mapResult stays true.
                if (oldItem != null
                    && oldItem.image === newItem.image
                    && oldItem.attributes?.size === newItem.attributes?.size
                ) {
                    var index = 0
                    mapResult = true
                    oldItem.attributes?.let { attributes ->
                        attributes.forEach {
                            // Attributes are compared pairwise by position and by value only.
                            // Example: old values [red, M] against new [red, L] gives true at
                            // index 0, then false at index 1.
                            mapResult = it.value == newItem.attributes?.get(index)?.value
                            if (mapResult.not()) {
                                // forEach is inline, so this return leaves areContentsTheSame
                                // itself at the first mismatch rather than just the lambda.
                                return false
                            }
                            ++index
                        }
                    }
                }
                mapResult
            }

            2 -> {
                val oldItem = oldItems[oldItemPosition] as Home?
                val newItem = newItems[newItemPosition] as Home
                var mapResult = false
                // An old row with none of the flags below falls through every branch and keeps
                // mapResult false, so it is reported as changed.
                if (oldItem == null) {
                    mapResult = false
                } else if (oldItem.isBanner) {
                    mapResult =
                        (oldItem.banners.size == newItem.banners.size)
                    if (mapResult && oldItem.banners.size > 0) {
                        mapResult =
                            oldItem.banners[0].productId == newItem.banners[0].productId
                    }
                    // Banner content is the count plus the productId of the first and, from two
                    // banners on, the last banner; here the new list is indexed by its own size.
                    // Example: productIds [5, 6, 7] and [5, 0, 7] count as unchanged, since the
                    // middle entry is never read.
                    if (mapResult && oldItem.banners.size > 1) {
                        mapResult =
                            oldItem.banners[oldItem.banners.size - 1].productId == newItem.banners[newItem.banners.size - 1].productId
                    }
                } else if (oldItem.isCategory) {
                    mapResult =
                        (oldItem.categories.size == newItem.categories.size)
                    // Category content compares the names of the first and last categories, after
                    // the counts agree.
                    if (mapResult && oldItem.categories.size > 0) {
                        mapResult =
                            oldItem.categories[0].name == newItem.categories[0].name
                    }
                    if (mapResult && oldItem.categories.size > 1) {
                        mapResult =
                            oldItem.categories[oldItem.categories.size - 1].name == newItem.categories[newItem.categories.size - 1].name
                    }
                } else if (oldItem.isFilter) {
                    // An old filter row that is not a banner or category row counts as unchanged
                    // without reading the new row.
                    mapResult = true
                } else if (oldItem.isAd) {
                    // Ad and reward rows are unchanged only when the new row carries the same
                    // flag; otherwise mapResult keeps its false start.
                    if (newItem.isAd) {
                        mapResult = true
                    }
                } else if (oldItem.isReward) {
                    if (newItem.isReward) {
                        mapResult = true
                    }
                } else if (oldItem.isSection) {
                    // Section content compares idSeller of the first and last sections once the
                    // counts agree.
                    mapResult =
                        (oldItem.sections.size == newItem.sections.size)
                    if (mapResult && oldItem.sections.size > 0) {
                        mapResult =
                            oldItem.sections[0].idSeller == newItem.sections[0].idSeller
                    }
                    if (mapResult && oldItem.sections.size > 1) {
                        mapResult =
                            oldItem.sections[oldItem.sections.size - 1].idSeller == newItem.sections[newItem.sections.size - 1].idSeller
                    }
                } else if (oldItem.isDefault) {
                    // Default content compares idSeller and idCategory of entries 0 and 1, not the
                    // last entry used in areItemsTheSame. Example: with three entries on each
                    // side, a change only in entry 2 leaves the row reported as unchanged.
                    mapResult =
                        (oldItem.default.size == newItem.default.size)
                    if (mapResult && oldItem.default.size > 0) {
                        mapResult =
                            oldItem.default[0].idSeller == newItem.default[0].idSeller
                                    && oldItem.default[0].idCategory == newItem.default[0].idCategory
                        if (mapResult && oldItem.default.size > 1) {
                            mapResult =
                                oldItem.default[1].idSeller == newItem.default[1].idSeller
                                        && oldItem.default[1].idCategory == newItem.default[1].idCategory
                        }
                    }
                }
                mapResult
            }

            3 -> {
                val oldItem = oldItems[oldItemPosition] as OrderSection?
                val newItem = newItems[newItemPosition] as OrderSection
                var mapResult = false
                if (oldItem != null) {
                    // sameGroup needs equal location, group, group cart and personal cart ids and
                    // the same product group id; a null product group on both sides gives null on
                    // both and passes.
                    val sameGroup = (oldItem.idLocation === newItem.idLocation
                            && oldItem.idGroup === newItem.idGroup
                            && oldItem.idGroupCart === newItem.idGroupCart
                            && oldItem.idPersonalCart === newItem.idPersonalCart)
                            && (oldItem.productGroup?.id === newItem.productGroup?.id)
                    // With no individual products on either side the group fields decide; with
                    // products on both sides only the first product id decides and sameGroup is
                    // ignored; if only one side has products the result stays false.
                    if (oldItem.productsIndividual.isNullOrEmpty() && newItem.productsIndividual.isNullOrEmpty()) {
                        mapResult = sameGroup
                    } else if (!oldItem.productsIndividual.isNullOrEmpty() && !newItem.productsIndividual.isNullOrEmpty()) {
                        mapResult = (oldItem.productsIndividual?.get(0)?.id === newItem.productsIndividual?.get(0)?.id)
                    }
                }
                mapResult
            }

            // A category counts as unchanged when its name matches; no other field is read.
            4 -> {
                val messageOld = oldItems[oldItemPosition] as Category?
                val messageNew = newItems[newItemPosition] as Category
                (messageOld != null && messageOld.name === messageNew.name)
            }

            // A group is unchanged when its name and its leader's id match; a null leader on both
            // sides compares null with null.
            5 -> {
                val oldItem = oldItems[oldItemPosition] as Group?
                val newItem = newItems[newItemPosition] as Group
                (oldItem != null && oldItem.name === newItem.name && oldItem.leader?.id === newItem.leader?.id)
            }

            // A product counts as unchanged when seller and category match; price, name and other
            // fields are not read, so changes to them report the row as unchanged.
            6 -> {
                val oldItem = oldItems[oldItemPosition] as Product?
                val newItem = newItems[newItemPosition] as Product
                (oldItem != null
                        && oldItem.idSeller === newItem.idSeller
                        && oldItem.idCategory == newItem.idCategory)
            }

            // A message is unchanged whenever the sender matches, so an edited text from the same
            // sender does not cause a rebind.
            7 -> {
                val messageOld = oldItems[oldItemPosition] as Message?
                val messageNew = newItems[newItemPosition] as Message
                (messageOld != null && messageOld.idSender === messageNew.idSender)
            }

            8 -> {
                val messageOld = oldItems[oldItemPosition] as Message?
                val messageNew = newItems[newItemPosition] as Message
                (messageOld != null && messageOld.idSender === messageNew.idSender)
            }

            // A rating counts as unchanged when its order, product and user ids all match.
            9 -> {
                val messageOld = oldItems[oldItemPosition] as Rating?
                val messageNew = newItems[newItemPosition] as Rating
                (messageOld != null
                        && messageOld.idOrder === messageNew.idOrder
                        && messageOld.idProduct === messageNew.idProduct
                        && messageOld.idUser === messageNew.idUser)
            }

            10 -> {
                val messageOld = oldItems[oldItemPosition] as Rating?
                val messageNew = newItems[newItemPosition] as Rating
                (messageOld != null
                        && messageOld.idOrder === messageNew.idOrder
                        && messageOld.idProduct === messageNew.idProduct
                        && messageOld.idUser === messageNew.idUser)
            }

            // Kinds 11, 12, 13 and 15 each decide content by idGame alone.
            11 -> {
                val messageOld = oldItems[oldItemPosition] as TelnoLorChallenge?
                val messageNew = newItems[newItemPosition] as TelnoLorChallenge
                (messageOld != null && messageOld.idGame === messageNew.idGame)
            }

            12 -> {
                val messageOld = oldItems[oldItemPosition] as TelnoLorHistory?
                val messageNew = newItems[newItemPosition] as TelnoLorHistory
                (messageOld != null && messageOld.idGame === messageNew.idGame)
            }

            13 -> {
                val messageOld = oldItems[oldItemPosition] as TelnoLorProduct?
                val messageNew = newItems[newItemPosition] as TelnoLorProduct
                (messageOld != null && messageOld.idGame === messageNew.idGame)
            }

            14 -> {
                val oldItem = oldItems[oldItemPosition] as Product?
                val newItem = newItems[newItemPosition] as Product
                (oldItem != null
                        && oldItem.idSeller === newItem.idSeller
                        && oldItem.idCategory == newItem.idCategory)
            }

            15 -> {
                val messageOld = oldItems[oldItemPosition] as TorleLiaProduct?
                val messageNew = newItems[newItemPosition] as TorleLiaProduct
                (messageOld != null && messageOld.idGame === messageNew.idGame)
            }

            // A player counts as unchanged when both name and phone match.
            16 -> {
                val oldItem = oldItems[oldItemPosition] as TorleLiaPlayer?
                val newItem = newItems[newItemPosition] as TorleLiaPlayer
                (oldItem != null
                        && oldItem.name === newItem.name
                        && oldItem.phone === newItem.phone)
            }

            else -> {
                // Same Group content rule as kind 5: matching name and leader id.
                val oldItem = oldItems[oldItemPosition] as Group?
                val newItem = newItems[newItemPosition] as Group
                (oldItem != null && oldItem.name === newItem.name && oldItem.leader?.id === newItem.leader?.id)
            }
        }
    }
}
