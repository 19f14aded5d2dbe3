/*
 * Checks the profile screen opened from the cards' settings button. It covers the name and
 * birthday saved to Prefs and shown again, the bounds of the birthday picker, the check made
 * before continuing, the man and woman toggles, and a photo picked from the gallery. Dialogs are
 * found through ShadowDialog.getLatestDialog, so each helper acts on the dialog the last click
 * opened. Stored values are read straight from the Prefs keys.
 */
package com.albevo.girlmeetnow

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pixplicity.easyprefs.library.Prefs
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {
    private fun openProfile() {
        openCards()
        click(R.id.settingsBtn)
    }

    /**
     * Goes back to the cards and opens settings again, so the profile view is built anew and must
     * restore its fields from Prefs.
     */
    private fun reopenProfile() {
        back()
        click(R.id.settingsBtn)
    }

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Searches the dialog's view tree depth-first and returns the first DatePicker it finds, and
     * the !! fails the test when there is none.
     */
    private fun picker(): DatePicker {
        fun find(view: View): DatePicker? = view as? DatePicker
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find((ShadowDialog.getLatestDialog() as DatePickerDialog).window!!.decorView)!!
    }

    private fun pickBirthday(year: Int, month: Int, day: Int) {
        click(R.id.editBirthday)
        picker().updateDate(year, month, day)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun nameAndBirthdayAreSavedShownAgainAndLetTheUserContinue() {
        openProfile()
        view<EditText>(R.id.editName).setText("  Анна ")
        // The typed text is saved at once, with the spaces around it trimmed.
        assertEquals("Анна", Prefs.getString("my_name", null))
        // Calendar months count from 0, so (1990, 1, 3) is 3 February, shown as 03.02.1990.
        pickBirthday(1990, 1, 3)
        assertEquals("03.02.1990", text(R.id.editBirthday))
        assertEquals("03.02.1990", Prefs.getString("my_birthdat", null))
        click(R.id.editBirthday)
        // Reopening the picker starts it at the saved date, not at the 1980 default.
        assertEquals(listOf(1990, 1, 3), picker().run { listOf(year, month, dayOfMonth) })
        ShadowDialog.getLatestDialog().dismiss()
        click(R.id.btnContinue)
        assertTrue(screen() is StartFragment)
        click(R.id.btnStart)
        idle(3000)
        click(R.id.settingsBtn)
        assertEquals("Анна", text(R.id.editName))
        assertEquals("03.02.1990", text(R.id.editBirthday))
    }

    @Test
    fun birthdayPickerIsASpinnerFrom1980BoundedTo1900AndEighteenYearsAgo() {
        openProfile()
        click(R.id.editBirthday)
        assertEquals(android.widget.DatePicker.MODE_SPINNER, picker().mode)
        assertEquals(listOf(1980, 0, 1), picker().run { listOf(year, month, dayOfMonth) })
        ShadowDialog.getLatestDialog().dismiss()
        // 1850 is below the minimum, so the picker clamps it to 1 January 1900.
        pickBirthday(1850, 0, 1)
        assertEquals("01.01.1900", text(R.id.editBirthday))
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
        // Any year after the date exactly 18 years before today is clamped back to that date, so
        // the expected text is today's day and month, 18 years ago.
        pickBirthday(latest.get(Calendar.YEAR) + 1, 0, 1)
        assertEquals(SimpleDateFormat("dd.MM.yyyy", Locale.US).format(latest.time), text(R.id.editBirthday))
    }

    @Test
    fun continueNeedsBothNameAndBirthday() {
        openProfile()
        view<EditText>(R.id.editName).setText("Анна")
        click(R.id.btnContinue)
        assertEquals("Поля должный быть заполнены", ShadowToast.getTextOfLatestToast())
        pickBirthday(1990, 1, 3)
        view<EditText>(R.id.editName).setText("")
        click(R.id.btnContinue)
        // Each refused press shows one toast: the first for the missing birthday, the second for
        // the emptied name.
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(screen() is ProfileFragment)
    }

    @Test
    fun manAndWomanButtonsFlipTheirFlagsAndIcons() {
        openProfile()
        click(R.id.manBtn)
        click(R.id.girlBtn)
        // Reading with a default of true shows that both flags were stored as false, so one click
        // on each turned it off.
        assertEquals(listOf(false, false), listOf(Prefs.getBoolean("man", true), Prefs.getBoolean("woman", true)))
        reopenProfile()
        // After a reload, an off flag shows its red icon, so the icons are set from Prefs.
        assertEquals(R.drawable.ic_group_15_red, imageOf(view(R.id.manBtn)))
        assertEquals(R.drawable.ic_group_14_red, imageOf(view(R.id.girlBtn)))
        click(R.id.manBtn)
        click(R.id.girlBtn)
        assertEquals(listOf(true, true), listOf(Prefs.getBoolean("man", false), Prefs.getBoolean("woman", false)))
        assertEquals(R.drawable.ic_group_15, imageOf(view(R.id.manBtn)))
        assertEquals(R.drawable.ic_group_14, imageOf(view(R.id.girlBtn)))
    }

    private fun awaitPhoto(): ImageView {
        val photo = view<ImageView>(R.id.photoLayout)
        // Each round sleeps 50 ms of real time and moves the looper clock 20 ms, so work off the
        // main looper can finish. There are at most 40 rounds.
        repeat(40) { if (photo.drawable == null) { Thread.sleep(50); idle(20) } }
        return photo
    }

    @Test
    fun aPickedPhotoIsShownSavedAndShownAgain() {
        openProfile()
        click(R.id.noPhotoLayout)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals("image/*", pick.type)
        // A cancelled pick keeps the empty placeholder and stores nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null)
        assertEquals(View.VISIBLE, view<View>(R.id.noPhotoLayout).visibility)
        assertNull(Prefs.getString("my_image", null))

        val uri = Uri.parse("content://photos/1")
        // A query on the Uri gives a row whose every column reads as a file path.
        shadowOf(activity.contentResolver).setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getString(columnIndex: Int) = "/photos/1.png"
            override fun close() {}
        })
        // Opening the Uri streams the bytes of the girl1 drawable, so the picked photo decodes to
        // an image.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { activity.resources.openRawResource(R.drawable.girl1) }
        click(R.id.noPhotoLayout)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        // What gets stored under my_image is the Uri string, not the path.
        assertEquals(uri.toString(), Prefs.getString("my_image", null))
        assertEquals(View.GONE, view<View>(R.id.noPhotoLayout).visibility)
        assertNotNull(awaitPhoto().drawable)
        reopenProfile()
        assertEquals(View.VISIBLE, view<View>(R.id.photoLayout).visibility)
        assertNotNull(awaitPhoto().drawable)
    }
}
