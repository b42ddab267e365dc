/*
 * A compound view for a store's details that inflates its own layout into itself and exposes a
 * title text, an info text and a JSON viewer through read-only properties. Every constructor runs
 * the same sequence: inflate the layout, then look up the three children, so the lookups always
 * find the freshly inflated views. Callers fill these children through the getters after
 * construction.
 */
package com.obvizo.redux.companionapp.core.stores.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

class StoreDetailsInfoView : RelativeLayout
{
  private lateinit var mTitleView: TextView
  private lateinit var mInfosView: TextView
  private lateinit var mJsonViewer: JsonViewer

  constructor(context: Context?): super(context)
  {
    LayoutInflater.from(context).inflate(R.layout.companion_store_details_info_view, this, true)

    mTitleView = findViewById(R.id.tv_store_title)

    mInfosView = findViewById(R.id.tv_store_infos)

    mJsonViewer = findViewById(R.id.store_action_json_viewer)
  }

  constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
  {
    LayoutInflater.from(context).inflate(R.layout.companion_store_details_info_view, this, true)

    mTitleView = findViewById(R.id.tv_store_title)

    mInfosView = findViewById(R.id.tv_store_infos)

    mJsonViewer = findViewById(R.id.store_action_json_viewer)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
  {
    LayoutInflater.from(context).inflate(R.layout.companion_store_details_info_view, this, true)

    mTitleView = findViewById(R.id.tv_store_title)

    mInfosView = findViewById(R.id.tv_store_infos)

    mJsonViewer = findViewById(R.id.store_action_json_viewer)
  }

  // All three lateinit fields are set in every constructor, so these getters never hit an
  // uninitialized property.
  val titleView: TextView
    get() = mTitleView

  val infosView: TextView
    get() = mInfosView

  val jsonViewer: JsonViewer
    get() = mJsonViewer
}
