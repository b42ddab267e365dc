/*
 * Supplies the rows of a dropdown list shown in a RecyclerView. Each row is inflated with a fixed
 * height and horizontal padding, aligned by the field style, and given a pressed-state background.
 * Binding sets the row text, applies the style's font and separator color, and hides the separator
 * under the last row. Taps go through the view holder to the listener stored on the adapter, which
 * receives the row text, its position and the tapped view.
 */
package com.obvizo.gbuikit.components.dropdown.v2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.utils.GBUiUtils

class DropdownAdapter(
	data : ArrayList<String>,
	viewStyle : GBUIFieldStyle?,
	itemHeight : Int,
	itemHPadding: Int,
	dropdownDirection: GBUIDropdownPopup.DropdownPopupDirection = GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM) : RecyclerView.Adapter<DropdownAdapter.ViewHolder>() {

	private var mGetTextClickListener: GetItemClickListener? = null

	private val mData = data
	private var mFieldStyle = viewStyle
	private val mItemHeight = itemHeight
	private val mItemHPadding = itemHPadding

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.gb_ui_dropdown_item, parent, false)

		val viewGBUIDropdownItemText = view.findViewById<GBUITextView>(R.id.viewGBUIDropdownItemText)
			(viewGBUIDropdownItemText.layoutParams as ViewGroup.MarginLayoutParams).height = mItemHeight
			viewGBUIDropdownItemText.setPaddingRelative(mItemHPadding, 0, mItemHPadding, 0)
			viewGBUIDropdownItemText.isSingleLine = true
			// A null style, or any alignment other than LEFT, gives end-aligned text.
			if (mFieldStyle?.fieldAlignment == GBUIFieldStyle.FieldAlignment.LEFT)
				viewGBUIDropdownItemText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
			else
				viewGBUIDropdownItemText.textAlignment = View.TEXT_ALIGNMENT_VIEW_END

		view.background = GBUiUtils.createBackgroundWithPressedState(getItemSelectedColor(), 0,false, view.context)

		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val itemText = mData[position]

		mFieldStyle?.let { fieldStyle ->
			fieldStyle.font?.let {
				holder.getItemTextView().setFont(it)
			}

			// The focus border color takes precedence, and the plain border color is used only
			// when it is null. If both are null, the separator keeps whatever background it
			// already had.
			val mColor = mFieldStyle?.focusStyle?.borderStyle?.color
			if (mColor != null)
				mFieldStyle?.focusStyle?.borderStyle?.color?.let {
					holder.getItemBottomSeparator().background = ColorDrawable(it.toInt())
				}
			else
				mFieldStyle?.borderStyle?.color?.let {
					holder.getItemBottomSeparator().background = ColorDrawable(it.toInt())
				}
		}

		holder.getItemTextView().text = itemText

		// Visibility is set in both branches because recycled holders may carry a hidden separator
		// from an earlier last row.
		if (position == mData.size - 1) {
			holder.getItemBottomSeparator().visibility = View.GONE
		} else {
			holder.getItemBottomSeparator().visibility = View.VISIBLE
		}
	}

	fun getItemSelectedColor(): Int {
		// The highlight is gray with 0.3 opacity by default, and black with the same opacity when
		// the field background is exactly gray.
		var itemSelectedColor = GBUiUtils.addOpacityOnColor(GBUIColor(Color.GRAY), 0.3f).toInt()
		if (mFieldStyle?.backgroundStyle != null && mFieldStyle!!.backgroundStyle!!.color.toInt() == Color.GRAY)
			itemSelectedColor = GBUiUtils.addOpacityOnColor(GBUIColor(Color.BLACK) , 0.3f).toInt()

		return itemSelectedColor
	}

	override fun getItemCount(): Int = mData.size

	/**
	 * Only one listener is kept, and a later call replaces it. With none set, clicks do nothing.
	 */
	fun setGetTextClickListener(getTextClickListener: GetItemClickListener) {
		mGetTextClickListener = getTextClickListener
	}

	interface GetItemClickListener {
		fun getSelectedItemText(itemText: String, position: Int, view: View)
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

		private val mItemTextView: GBUITextView = itemView.findViewById(R.id.viewGBUIDropdownItemText)
		private val mItemBottomSeparator: View = itemView.findViewById(R.id.viewGBUIDropdownItemBottomSeparator)

		init {
			itemView.setOnClickListener(this)
		}

		/**
		 * This will deliver the dropdown item description of the one that has been selected
		 */
		override fun onClick(view: View) {
			// The text is read from the bound view, not from the data list. The adapter position
			// can be RecyclerView.NO_POSITION (-1) while the item is being removed.
			mGetTextClickListener?.getSelectedItemText(mItemTextView.text.toString(), adapterPosition, view)
		}

		fun getItemTextView() : GBUITextView {
			return mItemTextView
		}

		fun getItemBottomSeparator() : View {
			return mItemBottomSeparator
		}
	}

}
