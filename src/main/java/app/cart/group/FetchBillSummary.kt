package app.cart.group

import network.meta
import network.errorBody
import network.body
import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.bill.Bill
import com.zalrivex.social.data.remote.model.bill.BillResponse
import com.zalrivex.social.data.remote.model.carts.Cart
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * دالة لجلب ملخص الفاتورة (Bill Summary) من الخادم.
 *
 * @param context    سياق التطبيق لجلب النصوص
 * @param cart       كائن السلة الحالي (لحساب المجموع الفرعي)
 */
fun GroupCartPresenter.fetchBillSummary(customerId: String?, cartId: String?, storeId: String?, context: Context?, cart: Cart?) {
    // Runs in viewModelScope, so the work stops with the presenter's scope. Any exception below is
    // only logged, and the screen gets no error or bill update.
    viewModelScope.launch {
        try {
            // =================================================================================================
            // 1. استدعاء الـ API لجلب بيانات الفاتورة
            // =================================================================================================
            val response = dataManager.fetchBillGroup(customerId, cartId, storeId)

            // A null response ends here silently, with no bill update and no log line.
            if (response != null) {
                val responseBody = response.body
                val fragment = getViewRef() as? CartGroupFragment

                // التحقق من أن واجهة الشاشة ما زالت موجودة
                if (fragment?.getView() != null) {

                    // =========================================================================================
                    // 2. معالجة الرد (Response Handling)
                    // =========================================================================================

                    // حالة النجاح (Code 200)
                    if (response.meta.code == 200) {

                        // A 200 status whose body is not a BillResponse, or whose ok is not true,
                        // leaves the summary unchanged.
                        val billResponse = responseBody as? BillResponse

                        // التحقق من حالة النجاح داخل البيانات
                        if (billResponse?.ok == true) {
                            val billResponseData = billResponse.data
                            if (billResponseData != null) {

                                // ---------------------------------------------------------------------------------
                                // أ) قائمة ملخص الفاتورة (Summary List)
                                // ---------------------------------------------------------------------------------
                                val billSummaries = ArrayList<Bill>()

                                val quantity = billResponseData.quantity

                                // إضافة سطر "عدد العناصر"
                                val billQuantity = Bill()
                                // The item count row is still added when quantity is null, with a
                                // null value.
                                billQuantity.value = if (quantity != null) quantity.toString() else null
                                billQuantity.title = context?.getString(R.string.string_something_item) ?: "Total Items"
                                billSummaries.add(billQuantity)

                                // ---------------------------------------------------------------------------------
                                // ب) حساب السعر الفرعي (Subtotal Calculation)
                                // ---------------------------------------------------------------------------------

                                // 1. الحساب الأولي (الكمية * السعر)
                                // ملاحظة: قد يتم استبدال هذه القيمة أدناه
                                var priceTotalCart: Double? = billResponseData.price
                                // Subtotal precedence: bill price times bill quantity (or the bare
                                // price when quantity is null), then cart.priceTotal, then the
                                // variation group total below. For example, quantity 3 and price
                                // 10.0 give 30.0.
                                if (quantity != null) {
                                    val price = billResponseData.price
                                    if (price != null) {
                                        priceTotalCart = quantity * price
                                    }
                                }

                                // 2. استخدام "إجمالي السلة" إن وُجد
                                if (cart?.priceTotal != null) {
                                    // A cart total always wins over the figures from the bill
                                    // response.
                                    priceTotalCart = cart.priceTotal
                                } else {
                                    // 3. حساب السعر من عناصر المجموعة (Variation Group Carts)
                                    val variationGroupCartTemp = cart?.variationGroupCarts
                                    // An empty or null variation list keeps the bill-based
                                    // subtotal.
                                    if (variationGroupCartTemp != null && !variationGroupCartTemp.isEmpty()) {

                                        var countItem = 0 // العدد الكلي للقطع في عناصر المجموعة
                                        var totalMainCartTemp = 0.0 // مجموع تكلفة عناصر المجموعة
                                        // A missing bill quantity counts as 0, so no remaining
                                        // pieces are priced.
                                        val quantityCount = billResponseData.quantity ?: 0

                                        // Example: items of quantity 2 at 5 and quantity 1 at 8,
                                        // group price 1.0, give (6×2)+(9×1)=21 and countItem 3.
                                        // With bill quantity 5 at price 4.0, the remaining 2
                                        // pieces add 8.0, for 29.0 in total.
                                        for (localCartDataTemp in variationGroupCartTemp) {
                                            countItem += localCartDataTemp.quantity
                                            val variationPrice = localCartDataTemp.price
                                            if (variationPrice != null) {
                                                // (سعر العنصر + سعر المجموعة) * عدد القطع
                                                totalMainCartTemp += (variationPrice.toDouble() + (cart?.dealGroup?.priceGroup ?: 0.0)) * localCartDataTemp.quantity
                                            }
                                        }

                                        // الكمية المتبقية: (الكمية الكلية في الفاتورة - الكمية في عناصر المجموعة)، ولا تقل عن صفر
                                        val remainQuantity = if (quantityCount - countItem > 0) quantityCount - countItem else 0

                                        // حساب القيمة المتبقية بالسعر الأساسي
                                        val totalRemainCartTemp = billResponseData.price?.let { remainQuantity * it } ?: 0.0
                                        val finalPriceTotalTemp: Double

                                        // الإجمالي النهائي = (سعر عناصر المجموعة) + (سعر القطع المتبقية)
                                        if (totalMainCartTemp > 0) {
                                            finalPriceTotalTemp = totalMainCartTemp + totalRemainCartTemp
                                        } else {
                                            // إذا لم ينتج عن عناصر المجموعة مبلغ، نعتمد سعر وكمية الفاتورة إن وُجدا
                                            var priceTempSum = totalMainCartTemp
                                            // If the bill price is null, the sum stays at the
                                            // group total, which is 0 or less.
                                            billResponseData.price?.let { priceTempSum = it }
                                            var quantiTempSum = countItem
                                            // If the bill quantity is null, the piece count from
                                            // the items is used. For example, price 4.0 with
                                            // countItem 3 gives 12.0.
                                            billResponseData.quantity?.let { quantiTempSum = it }
                                            finalPriceTotalTemp = quantiTempSum * priceTempSum
                                        }

                                        // تطبيق النتيجة
                                        priceTotalCart = finalPriceTotalTemp
                                    }
                                }

                                // إضافة سطر "المجموع الفرعي" (Subtotal)
                                val billSubtotal = Bill()
                                // priceTotalCart may still be null here when the bill has no price
                                // and no cart values apply.
                                billSubtotal.value = AppUtils.formatDecimal(priceTotalCart?.toString())
                                billSubtotal.title = context?.getString(R.string.string_subtotal) ?: "Subtotal"
                                billSummaries.add(billSubtotal)

                                // ---------------------------------------------------------------------------------
                                // ج) معالجة سعر التوصيل (Delivery Logic)
                                // ---------------------------------------------------------------------------------

                                // الحالة 1: الإجمالي (Total) صفر ولم يُحدَّد سعر التوصيل بعد
                                // نجلب آخر موقع لتحديث سعر "الميل الأخير" (Last Mile) ثم نحدّث الفاتورة
                                if (billResponseData.total == 0.0 && !dataManager.isDeliveryPriceSet()) {

                                    val deliveryCharge = billResponseData.deliveryCharge
                                    val discount = billResponseData.discount
                                    val total = billResponseData.total
                                    // The default of 1 applies only to the location branch.
                                    val quantityFinal = quantity ?: 1 // الكمية الافتراضية 1

                                    // fetchLastLocation launches its own coroutine and calls
                                    // showBill itself, so this branch must not call showBill
                                    // as well.
                                    fetchLastLocation(deliveryCharge, discount, total, quantityFinal, billSummaries, context)
                                } else {
                                    // الحالة 2: نقوم بتحديث الفاتورة مباشرة
                                    GroupCartPresenter.showBill(this@fetchBillSummary, billResponseData.deliveryCharge, billResponseData.discount, billResponseData.total, billSummaries, context)
                                }
                            }
                        }
                    }

                    // طباعة سجلات التسجيل
                    AppLogger.LogWriter.log(Log.DEBUG, "LogAppShop : " + response + " ||| " + responseBody + " ||| " + response.errorBody + " ||| " + response.meta)
                }
            }
        } catch (e: Exception) {
            // معالجة أخطاء الشبكة أو التطبيق
            AppLogger.LogWriter.log(Log.ERROR, "LogAppShop : " + "${e}${"  |  "}${e.getLocalizedMessage()}")
        }
    }
}
