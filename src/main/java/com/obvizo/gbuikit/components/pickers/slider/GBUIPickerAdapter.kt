/*
 * Supplies picker rows to a RecyclerView, reporting twice as many items as there are values so the
 * list appears two times in a row, and mapping each position back to a value with a modulo. Every
 * row is inflated and styled from pickerFont when it is created, while binding only sets its text.
 */
package com.obvizo.gbuikit.components.pickers.slider

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.pickers.GBUIPickerTextView
import com.obvizo.gbuikit.styles.GBUIFont

/**
 * ItemAdapter of a GBUIBasePicker
 */
internal class GBUIPickerAdapter(private var dataList: ArrayList<String>) :
    RecyclerView.Adapter<GBUIPickerAdapter.GBUIPickerViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so a new font reaches rows inflated afterwards; rows
     * already created keep their style.
     */
    var pickerFont = GBUIFont()

    fun setDataList(dataList: ArrayList<String>) {
        // Refills the held list in place rather than swapping the reference, then asks
        // RecyclerView to rebind every row.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GBUIPickerViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.gb_picker_item, parent, false) as RelativeLayout

        // Set attributes for text
        val viewPickerTextView = layout.findViewById<GBUIPickerTextView>(R.id.viewPickerTextView)

        // Picker default values
        viewPickerTextView.setTextColor(pickerFont.color.toInt())
        viewPickerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickerFont.size)
        viewPickerTextView.typeface = pickerFont.typeface

        return GBUIPickerViewHolder(layout)
    }

    override fun getItemCount(): Int {
        // With 4 values this reports 8 positions, 0 to 7, which gives the scroll listener a second
        // copy to jump back from.
        return dataList.size * 2
    }

    override fun onBindViewHolder(holder: GBUIPickerViewHolder, position: Int) {
        // Position 6 with 4 values binds dataList[2]. An empty list gives a count of zero, so this
        // is never called and the modulo never divides by zero.
        holder.pickerTextView.text = dataList[position % dataList.size]
    }

    class GBUIPickerViewHolder(private val container: RelativeLayout) :
        RecyclerView.ViewHolder(container) {

        val pickerTextView: GBUIPickerTextView =
            container.findViewById(R.id.viewPickerTextView)

    }
}
