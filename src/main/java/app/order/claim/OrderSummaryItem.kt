/*
 * Turns one OrderSection into display strings held in ObservableFields, all computed once in the
 * constructor. A non-empty productsIndividual list marks the order as multi-vendor: quantities and
 * delivery dates come from each product, and the title and price fields show a fixed label and the
 * product count. Otherwise productGroup supplies the name, quantity, unit, member ratio and
 * delivery date. orderType then picks the type label and the status text, and the listener is
 * notified with the order after every field is set.
 */
package app.order.claim

import android.content.Context
import androidx.databinding.ObservableField
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.OrderSection
import app.util3.AppUtils

class OrderSummaryItem(
    val order: OrderSection,
    orderType: Int,
    val index: Int,
    needToAddPrefix: Boolean,
    adminID: String?,
    context: Context?,
    val listener: OrderSectionViewHolder
){

    val title: ObservableField<String>
    val price: ObservableField<String>
    val details: ObservableField<String>
    val createdAt: ObservableField<String>
    val typeLabel: ObservableField<String>
    val deliveredDate: ObservableField<String>

    /**
     * status is the only nullable field, and it stays null when orderType is outside 0 to 4.
     */
    var status: ObservableField<String>? = null

    init {
        // Logique d'affichage des informations de la commande
        var totalPrice = order.total?.toDouble() ?: 0.0
        // A missing or non-positive total becomes 0.0 so a fallback total can replace it. For
        // example, total -5 gives 0.0, and a totalIndividual of 12 then gives 12.0.
        if(totalPrice <= 0) totalPrice = 0.0
        // The estimated time is the default delivery date, and a delivered date found below
        // replaces it.
        var dateDelivery = AppUtils.formatDateLong(AppUtils.parseDate(order.timeEstimate))
        var quantity = 0
        val multiVendeurs = !order.productsIndividual.isNullOrEmpty()
        var productName: String? = ""; var measure = ""; var membersMax: String? = null
        if(multiVendeurs){ // Si multiVendeurs
            if(totalPrice <= 0){
                if(order.totalIndividual != null && order.totalIndividual!!.toDouble() > 0)
                    totalPrice = order.totalIndividual!!.toDouble()
            }

            if(order.productsIndividual != null){
                val productsIndividual = order.productsIndividual
                for(productI in productsIndividual!!){
                    quantity += productI.quantity?.toInt() ?: 0
                    // measure keeps the last non-null unit seen across the products.
                    productI.measuringUnit?.let { measure = it }

                    // Une date de livraison vide ou nulle est ignorée
                    if(!productI.delivered?.trim().isNullOrEmpty() && productI.delivered != "0001-01-01T00:00:00Z") {
                        dateDelivery = AppUtils.formatDateLong(AppUtils.parseDate(productI.delivered))
                    }
                }
            }

            // Quantity is at least 1, so products that all have null quantities still count as 1.
            if(quantity <= 0) quantity = 1
            // In the multi-vendor case productName holds the quantity label with the formatted
            // total and currency, for example "<label>: formatDecimal("12.5") EUR". It ends up in
            // details, not in title.
            productName = context?.getString(R.string.quantity).toString() + ": " + AppUtils.formatDecimal(totalPrice.toString()) + " " + order.currency

        }else if(order.productGroup != null){ // Si un seul vendeur
            if(totalPrice <= 0){
                if(order.totalGroup != null && order.totalGroup!!.toDouble() > 0)
                    totalPrice = order.totalGroup!!.toDouble()
            }

            quantity = order.productGroup?.quantity?.toInt() ?: 0
            measure = order.productGroup?.measuringUnit ?: ""

            if(quantity <= 0) quantity = 1
            productName = order.productGroup?.name
            // The member ratio is built by string concatenation, so membersCount 3 and
            // maxGroupMembers 5 give "(3/5)", and a null part prints as "null".
            membersMax = "(" + order.productGroup?.membersCount + "/" + order.productGroup?.maxGroupMembers + ")"

            if (!order.productGroup?.delivered?.trim().isNullOrEmpty() && order.productGroup?.delivered != "0001-01-01T00:00:00Z") {
                dateDelivery = AppUtils.formatDateLong(AppUtils.parseDate(order.productGroup?.delivered))
            }
        }

        // Nom du produit
        title = if(multiVendeurs) ObservableField(context?.getString(R.string.nombre_produits).toString()) else ObservableField("$productName ($quantity $measure)")

        // Prix / Quantité
        price = if(multiVendeurs) ObservableField(quantity.toString()) else ObservableField(AppUtils.formatDecimal(totalPrice.toString()) + " " + order.currency)

        details = if(multiVendeurs) ObservableField(productName.toString())
        else {
            // The seller prefix is added only when needToAddPrefix is set. The trimmed admin name
            // is followed by the "of" string, and a blank name falls back to the personal-order
            // text.
            val prefix = if (needToAddPrefix) context?.getString(R.string.vendu_par) else ""
            val nameTitle = if (!order.adminName?.trim().isNullOrEmpty()
            ) order.adminName?.trim() + context?.getString(R.string.of) else context?.getString(
                R.string.personal_order
            ).toString()
            ObservableField(prefix + nameTitle + " " + membersMax)
        }

        createdAt = ObservableField(AppUtils.formatDateLong(AppUtils.parseDate(order.createdAt)))

        // orderType 4 is labelled as refunds and every other type as an order, with a trailing
        // space in both cases.
        val typeName = (if(orderType == 4) context?.getString(R.string.refunds) else context?.getString(R.string.commande)) + " "
        typeLabel = ObservableField(typeName)

        deliveredDate = ObservableField(dateDelivery)

        when(orderType){
            0 -> status = ObservableField(context?.getString(R.string.valide).toString())

            1 -> status = ObservableField(context?.getString(R.string.en_attente_paiement).toString())

            2 -> {
                // A multi-vendor order shows the awaiting-delivery text, while a single group
                // shows its delivery code.
                val deliveryStatus = if (!order.productsIndividual.isNullOrEmpty()) {
                    context?.getString(R.string.en_attente_de_livraison)
                } else {
                    context?.getString(R.string.code_livraison) + ": " + order.productGroup?.codeDelivery
                }

                status = ObservableField(deliveryStatus.toString())
            }

            3 -> {
                var statusText: String? = null
                // When this admin owns the order and it has delivery groups, the status counts
                // accepted requests out of all groups. For example, three groups with two ACCEPTED
                // give "2/3 " followed by the label.
                if(order.adminID == adminID && !order.statusDeliveryGroups.isNullOrEmpty()){
                    // Nombre de demandes acceptées sur le nombre de demandes envoyées
                    var statusAccepted = 0; var statusSent = 0
                    order.statusDeliveryGroups?.let { deliveryGroups ->
                        statusSent = deliveryGroups.size
                        for (delivery in deliveryGroups) {
                            if (delivery.status == "ACCEPTED") statusAccepted += 1
                        }
                    }
                    statusText = "$statusAccepted/$statusSent " + context?.getString(R.string.demande_livraison)

                } else if(order.adminID != adminID && order.idGroupCart != "00000000-0000-0000-0000-000000000000"){
                    // Other viewers whose group cart id differs from the fixed id see their
                    // group's delivery status, and any value other than ACCEPTED or NOT_ACCEPTED
                    // shows as sent.
                    statusText = when (order.productGroup?.statusGroupDelivery) {
                        "ACCEPTED" -> context?.getString(R.string.accepted_feminin)

                        "NOT_ACCEPTED" -> context?.getString(R.string.not_accepted_feminin)

                        else -> context?.getString(R.string.sent_feminin)
                    }

                } else {
                    statusText = context?.getString(R.string.commande_groupage)
                }

                status = ObservableField(statusText.toString())
            }

            4 -> {
                // The refund checks run in order. A group marked UNPAID shows unpaid unless
                // payment is cash on delivery. A PAID group shows paid. Any individual product
                // marked UNPAID shows unpaid unless payment is cash on delivery. Otherwise, if no
                // product is UNPAID, the status is paid when some product is PAID and none
                // otherwise.
                when {
                    order.productGroup?.statusRefund == "UNPAID" && order.paymentMethod != "CASH_ON_DELIVERY" -> {
                        status = ObservableField(context?.getString(R.string.refund_status_unpaid).toString())
                    }
                    order.productGroup != null && order.productGroup?.statusRefund == "PAID" -> {
                        status = ObservableField(context?.getString(R.string.refund_status_paid).toString())
                    }
                    order.productsIndividual != null && (order.productsIndividual!!.firstOrNull { it.statusRefund == "UNPAID" } != null && order.paymentMethod != "CASH_ON_DELIVERY") -> {
                        status = ObservableField(context?.getString(R.string.refund_status_unpaid).toString())
                    }
                    order.productsIndividual != null && (order.productsIndividual!!.firstOrNull { it.statusRefund == "UNPAID" } == null) -> {
                        status = if(order.productsIndividual!!.firstOrNull { it.statusRefund == "PAID" } != null) ObservableField(context?.getString(R.string.refund_status_paid).toString())
                        else ObservableField(context?.getString(R.string.refund_status_none).toString())
                    } else -> status = ObservableField(context?.getString(R.string.refund_status_none).toString())
                }
            }
        }

        // The listener is called last, after all fields are set, so creating the item triggers the
        // view update.
        listener.updateViews(order)
    }
}
