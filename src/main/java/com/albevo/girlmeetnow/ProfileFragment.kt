/*
 * Edits a profile made of a photo, a name, a birthday and two on/off toggles, and writes each
 * value to Prefs as soon as it changes. onViewCreated restores saved values and wires the
 * listeners. onResume repaints the toggle icons from Prefs. onDateSet and onActivityResult receive
 * the results of the date dialog and the image picker that those listeners open. Continue leads to
 * the start screen only when the name and birthday fields hold text.
 */
package com.albevo.girlmeetnow

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.joooonho.SelectableRoundedImageView
import com.pixplicity.easyprefs.library.Prefs
import com.realpacific.clickshrinkeffect.applyClickShrink
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Passed as callback(this) to the spinner dialog, so picked dates arrive in onDateSet.
 */
class ProfileFragment : BaseFragment(),DatePickerDialog.OnDateSetListener {
    override fun layoutId() = R.layout.profile_fragment
    /**
     * Set only by onDateSet and not restored from Prefs, so after the view is rebuilt the dialog
     * opens on 1 January 1980 even when a saved birthday is shown.
     */
    private var   calendar: GregorianCalendar?=null
    private var selectedPhotoUri: Uri? = null
    override fun onResume() {
        super.onResume()
        // An unset key defaults to true, which shows the plain icon; the "_red" icon marks a false
        // value, matching the click handlers below.
        if (Prefs.getBoolean("man",true)){
            requireView().findViewById<ImageView>(R.id.manBtn).setImageResource(R.drawable.ic_group_15)
        }else{
            requireView().findViewById<ImageView>(R.id.manBtn).setImageResource(R.drawable.ic_group_15_red)
        }
        if (Prefs.getBoolean("woman",true)){
            requireView().findViewById<ImageView>(R.id.girlBtn).setImageResource(R.drawable.ic_group_14)
        }else{
            requireView().findViewById<ImageView>(R.id.girlBtn).setImageResource(R.drawable.ic_group_14_red)
        }

    }
    /**
     * Assigned in onViewCreated; onDateSet depends on it being set first.
     */
    private lateinit var simpleDateFormat: SimpleDateFormat
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, as Calendar expects: year 1990, month 2 and day 5 give 5
        // March 1990, which is shown as "05.03.1990".
        calendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
        requireView().findViewById<TextView>(R.id.editBirthday).setText(simpleDateFormat.format(calendar!!.time))
            // The formatted display text is saved rather than the date, so onViewCreated can put
            // it back into the field as it is.
            Prefs.putString("my_birthdat", requireView().findViewById<TextView>(R.id.editBirthday).text.toString().trim())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        simpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        // When a photo URI is saved, the photo view is shown, loaded with Glide, and the
        // placeholder is hidden.
        if (Prefs.getString("my_image",null)!=null){
            requireView().findViewById<SelectableRoundedImageView>(R.id.photoLayout).visibility=View.VISIBLE
            val uri=Prefs.getString("my_image",null)
            Glide.with(this)
                .load(Uri.parse(uri))
                .into(requireView().findViewById<SelectableRoundedImageView>(R.id.photoLayout))
            requireView().findViewById<FrameLayout>(R.id.noPhotoLayout)?.visibility=View.GONE
        }


        if (Prefs.getString("my_name",null)!=null){
                requireView().findViewById<EditText>(R.id.editName).setText(Prefs.getString("my_name",null))
        }
        if (Prefs.getString("my_birthdat",null)!=null){
            requireView().findViewById<TextView>(R.id.editBirthday).setText(Prefs.getString("my_birthdat",null))
        }

        requireView().findViewById<CardView>(R.id.btnContinue).applyClickShrink()
        requireView().findViewById<CardView>(R.id.btnContinue).setOnClickListener {
            // Only checks that each field holds at least one character. The toggles are not
            // checked.
            if (requireView().findViewById<EditText>(R.id.editName).text.length>0&&requireView().findViewById<TextView>(R.id.editBirthday).text.length>0){
                    findNavController().navigate(R.id.action_profileFragment_to_startFragment)
            }else{
                Toast.makeText(context,"Поля должный быть заполнены",Toast.LENGTH_SHORT).show()
            }
        }
        requireView().findViewById<ImageView>(R.id.manBtn).applyClickShrink()
        // Each tap flips the stored flag and the icon together, so the icon always matches Prefs.
        requireView().findViewById<ImageView>(R.id.manBtn).setOnClickListener {
            if (Prefs.getBoolean("man",true)){
                Prefs.putBoolean("man",false)
                requireView().findViewById<ImageView>(R.id.manBtn).setImageResource(R.drawable.ic_group_15_red)
            }else{
                Prefs.putBoolean("man",true)
                requireView().findViewById<ImageView>(R.id.manBtn).setImageResource(R.drawable.ic_group_15)
            }
        }

        requireView().findViewById<ImageView>(R.id.girlBtn).applyClickShrink()
        requireView().findViewById<ImageView>(R.id.girlBtn).setOnClickListener {
            if (Prefs.getBoolean("woman",true)){
                Prefs.putBoolean("woman",false)
                requireView().findViewById<ImageView>(R.id.girlBtn).setImageResource(R.drawable.ic_group_14_red)
            }else{
                Prefs.putBoolean("woman",true)
                requireView().findViewById<ImageView>(R.id.girlBtn).setImageResource(R.drawable.ic_group_14)
            }
        }

        requireView().findViewById<EditText>(R.id.editName).setHintTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.editBirthday).setHintTextColor(Color.WHITE)

        // Saves the trimmed name after every edit. Clearing the field stores an empty string, so
        // the restore check in onViewCreated still passes and sets empty text.
        requireView().findViewById<EditText>(R.id.editName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Prefs.putString("my_name",s?.toString()?.trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Month arguments to the builder are zero-based, so minDate(1900, 0, 1) is 1 January 1900.
        // The dialog opens on the last date picked during this view's life, or on 1 January 1980
        // if none was picked.
        requireView().findViewById<TextView>(R.id.editBirthday).setOnClickListener {
            // Today's date is read on each click, so the 18-year limit follows the current day.
            var cal: Calendar = Calendar.getInstance()
            var mYear: Int = cal.get(Calendar.YEAR);
            var mMonth: Int = cal.get(Calendar.MONTH);
            var mDay: Int = cal.get(Calendar.DAY_OF_MONTH);
            // the latest selectable birthday is 18 years before today
            if (calendar!=null){
                    val dialog = SpinnerDatePickerDialogBuilder()
                        .context(context)
                        .callback(this)
                        .spinnerTheme(R.style.DatePickerSpinner)
                        .defaultDate(calendar!!.get(Calendar.YEAR), calendar!!.get(Calendar.MONTH), calendar!!.get(Calendar.DAY_OF_MONTH))
                        .minDate(1900, 0, 1)
                        .maxDate(mYear - 18, mMonth, mDay)
                        .build()
                    dialog.show()

            }else{
                    val dialog = SpinnerDatePickerDialogBuilder()
                        .context(context)
                        .callback(this)
                        .spinnerTheme(R.style.DatePickerSpinner)
                        .defaultDate(1980, 0, 1)
                        .minDate(1900, 0, 1)
                        .maxDate(mYear - 18, mMonth, mDay)
                        .build()
                    dialog.show()

            }

        }
        // The photo and the placeholder open the same picker with request code 0, which
        // onActivityResult checks for.
        requireView().findViewById<SelectableRoundedImageView>(R.id.photoLayout).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, 0)
        }
        requireView().findViewById<FrameLayout>(R.id.noPhotoLayout).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, 0)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, cancelled picks and results without data are ignored, and a result
        // without a URI returns early.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {

            val pickedUri = data.data ?: return
            selectedPhotoUri = pickedUri
            Log.d("TAG", "Photo was selected")
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // The photo is saved and loaded only inside the cursor block, so a null cursor skips
            // both.
            val cursor =
                activity?.contentResolver?.query(selectedPhotoUri!!, filePathColumn, null, null, null)
            cursor?.use {
                it.moveToFirst()
                val columnIndex = it.getColumnIndex(filePathColumn[0])
                it.getString(columnIndex)
                requireView().findViewById<SelectableRoundedImageView>(R.id.photoLayout).visibility=View.VISIBLE
                // Saved as a string; onViewCreated turns it back into a URI with Uri.parse.
                Prefs.putString("my_image", selectedPhotoUri.toString())
                Glide.with(this)
                    .load(selectedPhotoUri)
                    .into(requireView().findViewById<SelectableRoundedImageView>(R.id.photoLayout))
                }

            // Runs for any picked URI, whether or not the cursor block ran.
            requireView().findViewById<FrameLayout>(R.id.noPhotoLayout)?.visibility=View.GONE
        }

    }
}
