/*
 * Stand-in for the SpinnerDatePicker library, which no registry here serves: only the members that
 * ProfileFragment calls, written from its callers. The dialog shows the platform's date picker,
 * themed by spinnerTheme (a theme whose datePickerStyle is in spinner mode), held within min and max.
 */
package com.tsongkha.spinnerdatepicker

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import java.util.Calendar
import java.util.GregorianCalendar

class DatePicker(context: Context) : android.widget.DatePicker(context)

class DatePickerDialog(
        context: Context,
        spinnerTheme: Int,
        callback: OnDateSetListener?,
        defaultDate: Calendar,
        minDate: Calendar,
        maxDate: Calendar
) : AlertDialog(context) {

    interface OnDateSetListener {
        /** monthOfYear is zero-based, as in Calendar. */
        fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private val picker = DatePicker(ContextThemeWrapper(context, spinnerTheme))

    init {
        picker.minDate = minDate.timeInMillis
        picker.maxDate = maxDate.timeInMillis
        picker.updateDate(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH))
        setView(picker)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            picker.clearFocus()
            callback?.onDateSet(picker, picker.year, picker.month, picker.dayOfMonth)
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> }
    }
}

class SpinnerDatePickerDialogBuilder {
    private var context: Context? = null
    private var callback: DatePickerDialog.OnDateSetListener? = null
    private var spinnerTheme = 0
    private lateinit var defaultDate: Calendar
    private lateinit var minDate: Calendar
    private lateinit var maxDate: Calendar

    fun context(context: Context?) = apply { this.context = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener) = apply { this.callback = callback }

    fun spinnerTheme(spinnerTheme: Int) = apply { this.spinnerTheme = spinnerTheme }

    fun defaultDate(year: Int, monthIndexedFromZero: Int, day: Int) = apply { defaultDate = GregorianCalendar(year, monthIndexedFromZero, day) }

    fun minDate(year: Int, monthIndexedFromZero: Int, day: Int) = apply { minDate = GregorianCalendar(year, monthIndexedFromZero, day) }

    fun maxDate(year: Int, monthIndexedFromZero: Int, day: Int) = apply { maxDate = GregorianCalendar(year, monthIndexedFromZero, day) }

    fun build() = DatePickerDialog(context!!, spinnerTheme, callback, defaultDate, minDate, maxDate)
}
