package app.util3

import android.app.DatePickerDialog
import android.content.Context
import android.view.View

import java.util.Calendar

class DatePickerClickListener(
    private val datePickerListener: DatePickerListener,
    private val currentDate: Calendar?,
    private val context: Context,
    private val kind: Int
) : View.OnClickListener {

    // Every kind opens the same birth date picker
    override fun onClick(v: View?) {
        // currentDate must be set before a click, or !! throws. Calendar months are zero-based,
        // which is what the dialog expects.
        val picker = DatePickerDialog(
            context,
            datePickerListener,
            currentDate!![Calendar.YEAR],
            currentDate[Calendar.MONTH],
            currentDate[Calendar.DAY_OF_MONTH]
        )


        // Latest selectable date: 18 years ago
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -18)
        picker.datePicker.maxDate = calendar.time.time

        // Earliest selectable date: a further 120 years back
        calendar.add(Calendar.YEAR, -120)
        picker.datePicker.minDate = calendar.time.time

        picker.show()
    }
}
