/*
 * Inflates a layout holding a single title text view into this RelativeLayout and exposes it as
 * titleView. The indicator uses titleView to set text, width, color and click handling. All three
 * constructors repeat the same inflation and lookup, so titleView is assigned whichever
 * constructor is used.
 */
package com.obvizo.v2.core.common.music.ui.transversal.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView

class TransversalPlayerSoundTitleView : RelativeLayout {

    /**
     * A non-null val, so tv_transversal_title must be present in the inflated layout.
     */
    val titleView: GBTextView

    constructor(context: Context): super(context){
        // attachToRoot set to true makes this RelativeLayout the parent of the inflated views.
        LayoutInflater.from(context).inflate(R.layout.transversal_player_music_view, this, true)

        titleView = findViewById(R.id.tv_transversal_title)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.transversal_player_music_view, this, true)

        titleView = findViewById(R.id.tv_transversal_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.transversal_player_music_view, this, true)

        titleView = findViewById<GBTextView>(R.id.tv_transversal_title)
    }

    fun initUI(uiParams: TransversalPlayerMusicViewUIParams){

    }

    /**
     * Adds no fields of its own. generateParameters runs the base setup for the section and
     * returns this same instance, so getUIParameters gets back the object it created.
     */
    class TransversalPlayerMusicViewUIParams : CommonListCellBaseUIParameters() {
        override fun generateParameters(sectionId: String?): TransversalPlayerMusicViewUIParams {
            super.generateParameters(sectionId)

            return this
        }
    }
}
