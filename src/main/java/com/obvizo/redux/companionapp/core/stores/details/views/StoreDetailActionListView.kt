/*
 * A compound view that inflates its own layout into itself and exposes the title text view and the
 * list view inside it through read-only properties. Each of the three constructors repeats the
 * same steps: inflate, then look up both children, so the properties are ready as soon as
 * construction ends.
 */
package com.obvizo.redux.companionapp.core.stores.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.R

class StoreDetailActionListView: RelativeLayout
{
  private lateinit var mTitleView: TextView
  private lateinit var mRecyclerView: GBRecyclerView

  constructor(context: Context?): super(context)
  {
    // Passing this with attachToRoot true puts the inflated tree under this RelativeLayout, so the
    // findViewById lookups below search that tree.
    LayoutInflater.from(context).inflate(R.layout.companion_store_details_action_list_view, this, true)

    mTitleView = findViewById(R.id.tv_action_list_title)

    mRecyclerView = findViewById(R.id.action_list_recyclerview)
  }

  constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
  {
    LayoutInflater.from(context).inflate(R.layout.companion_store_details_action_list_view, this, true)

    mTitleView = findViewById(R.id.tv_action_list_title)

    mRecyclerView = findViewById(R.id.action_list_recyclerview)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
  {
    LayoutInflater.from(context).inflate(R.layout.companion_store_details_action_list_view, this, true)

    mTitleView = findViewById(R.id.tv_action_list_title)

    mRecyclerView = findViewById(R.id.action_list_recyclerview)
  }

  val titleView: TextView
    get() = mTitleView

  val recyclerView: GBRecyclerView
    get() = mRecyclerView
}
