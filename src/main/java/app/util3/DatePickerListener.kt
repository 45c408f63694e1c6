/*
 * Turns a date picked in a DatePickerDialog into a Date: the year, month and day go into the
 * shared calendar, whose other fields such as the time of day keep their values. The result is
 * stored in the caller's reference and shown formatted in the text view.
 */
package app.util3

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import app.text.StringUtils
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

class DatePickerListener(val calendar: Calendar
                         , val selectedDate: Ref.ObjectRef<Date>
                         , val dateView: TextView) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePicker: DatePicker?, year: Int,
                            month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val time = calendar.time
        this.selectedDate.element = time
        val formattedDate = AppUtils.formatBirthDate(time)
        val trimmedDate = formattedDate?.let { StringUtils.trim(it).toString() }
        // Any error on the view is cleared only when formatting gives non-blank text.
        if (!trimmedDate.isNullOrEmpty())
            dateView.error = null

        dateView.text=AppUtils.formatBirthday(this.selectedDate.element)
    }
}
