// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.bottomsheets

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import huynguyen.hlibs.R

/**
 * A bottom sheet listing the launcher icons to choose from. Each entry of icons is
 * {activity-alias class name, icon resource id as text, label}; the entry whose class name is
 * currentIcon (the first when currentIcon is "") shows as chosen. Choosing one enables that
 * launcher alias, disables the others, passes the entry to callback and closes the sheet.
 */
class ChangeIcon(
    private val currentIcon: String,
    private val icons: Array<Array<String>>,
    private val callback: (Array<String>) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val space = (16 * resources.displayMetrics.density).toInt()
        val iconSize = (48 * resources.displayMetrics.density).toInt()
        val group = RadioGroup(context)
        group.setPadding(space, space, space, space)
        group.addView(TextView(context).apply {
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Title)
            setText(R.string.hn_change_icon)
            setPadding(0, 0, 0, space)
        })
        icons.forEachIndexed { index, icon ->
            group.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = icon[2]
                isChecked = icon[0] == currentIcon || (currentIcon == "" && index == 0)
                ContextCompat.getDrawable(context, icon[1].toInt())?.let {
                    it.setBounds(0, 0, iconSize, iconSize)
                    setCompoundDrawablesRelative(it, null, null, null)
                }
                compoundDrawablePadding = space
                setPadding(space, space / 2, 0, space / 2)
                setOnClickListener { choose(icon) }
            })
        }
        return group
    }

    private fun choose(choice: Array<String>) {
        val packageManager = requireContext().packageManager
        for (icon in icons) {
            packageManager.setComponentEnabledSetting(
                ComponentName(requireContext(), icon[0]),
                if (icon === choice) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
        callback(choice)
        dismiss()
    }
}
