package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.data.Settings;

/**
 * The Navbar search view - custom edit text
 */
public class NavbarSearchView extends RelativeLayout implements View.OnClickListener {

	private EditText mEditText;
	private ImageView mCrossImage;
	private OnSearchListener mOnSearchListener;
	private String mSectionId;
	private GBRelativeLayout mContainer;

	/**
	 * public constructor to use in java code.
	 *
	 * @param context : application context
	 *
	 */
	public NavbarSearchView(Context context) {
		super(context);
		inflateLayout();
	}

	/**
	 * public constructor to use in xml file.
	 *
	 * @param context : application context
	 * @param attrs   : custom attributes.
	 *
	 */
	public NavbarSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	/**
	 * public constructor to use in xml or java file.
	 *
	 * @param context      : application context
	 * @param attrs        : custom attributes.
	 * @param styleAttr    : default style attribute.
	 *
	 */
	public NavbarSearchView(Context context, AttributeSet attrs, int styleAttr) {
		super(context, attrs, styleAttr);
		inflateLayout();
	}

	/**
	 * All three constructors call this, so the child views exist before initUI is called.
	 */
	private void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.search_navbar_view,this,true);
		mEditText = (EditText)findViewById(R.id.et_search_navbar);
		mCrossImage = (ImageView)findViewById(R.id.iv_search_cross);
		mContainer = (GBRelativeLayout) findViewById(R.id.search_navbar_container);

	}

	/**
	 * Init UI of this view..
	 *
	 * @param sectionId : current section id
	 * @param listener the onSearchListener.
	 */
	public void initUI(String sectionId, OnSearchListener listener) {
		mSectionId = sectionId;
		mOnSearchListener = listener;
		final int textColor = Settings.getGbsettingsSectionsSearchSearchbarTintcolor(sectionId);
		// The hint uses the tint color at 20% opacity, so it reads as a faded version of the typed
		// text.
		int hintColor = UiUtils.addOpacity(textColor, 0.20f);

		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
              // Losing focus hides the keyboard, so it does not stay open over the results.
              if (!hasFocus) {
                  UtilsSearch.hideKeyboard(v);
              }
              if (mOnSearchListener!=null) {
                  mOnSearchListener.onSearchFocusChanged(hasFocus);
              }

			}
		});
		// A tap on an already focused field raises no focus change, so the click reports the
		// current focus again.
		mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchListener!=null) {
                    mOnSearchListener.onSearchFocusChanged(v.hasFocus());
                }
            }
        });

		mEditText.setHintTextColor(hintColor);
		mEditText.setHint(Languages.getSearchPlaceholder());
		mEditText.setTextColor(textColor);
		mEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key release triggers a search; otherwise one press would search twice,
				// once on down and once on up.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					executeSearch();
					return true;
				}
				return false;
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while there is text.
				if (s.toString().isEmpty()) {
					mCrossImage.setVisibility(INVISIBLE);
				} else {
					mCrossImage.setVisibility(View.VISIBLE);
				}
			}
		});

		mCrossImage.setContentDescription(Languages.getAccessibilityCustomSearchClearButton());
		mCrossImage.setOnClickListener(this);
		mCrossImage.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
		mCrossImage.setVisibility(INVISIBLE);
		mContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId));
	}

	/**
	 * Store the searched text and execute the search if the text is not empty.
	 */
	public void executeSearch() {
		String searchText = getSearchedText();
		// The text is stored before the empty check, so an empty query is still passed to the
		// recent search store.
		RecentSearchManager.getInstance().putSearch(mSectionId, searchText);

		// The listener is called only for non-empty trimmed text, and the keyboard stays open when
		// nothing was searched.
		if (mOnSearchListener != null && !getSearchedText().isEmpty()) {
			mOnSearchListener.onSearchPressed(searchText);
			UtilsSearch.hideKeyboard(NavbarSearchView.this);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mCrossImage) {
			mEditText.setText("");
			mEditText.requestFocus();
			mEditText.setSelected(true);
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        // SHOW_FORCED makes the keyboard appear even though focus came from code, not from a
	        // touch.
	        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			if (mOnSearchListener != null)
				mOnSearchListener.onSearchFocusChanged(true);
		}
	}

	/**
	 * Get edittext String.
	 * @return searched text string.
     */
	public String getSearchedText() {
		return mEditText.getText().toString().trim();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mOnSearchListener != null) {
			// When the hardware keyboard is hidden, listeners are told the field lost focus.
			boolean dropClavier = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
			if (dropClavier)
				mOnSearchListener.onSearchFocusChanged(false);
		}
	}

	/**
	 * Set edittext String.
	 * @param searchKeyword the search keyword
     */
	public void setSearchKeyword(String searchKeyword) {
		mEditText.setText(searchKeyword);
		// The cursor is placed at the end; a null keyword fails here.
		mEditText.setSelection(searchKeyword.length());
	}

	/**
	 * Gets edit text.
	 *
	 * @return the edit text
	 */
	public EditText getEditText() {
		return mEditText;
	}

	/**
	 *
	 * Reset the editText and bring up the keyboard
	 */
	public void resetEditTextWithFocus() {
		mEditText.setText("");
		mEditText.requestFocus();
		mEditText.setSelected(true);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Unlike the cross-button path, this passes 0 as the hide flag.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Interface to listen research event.
	 */
	public interface OnSearchListener {
		/**
		 * User pressed keyboard send button.
		 *
		 * @param searchedText the searched text
         */
		void onSearchPressed(String searchedText);

		/**
		 * EditText focus dataChanged.
		 *
		 * @param hasFocus the has focus
         */
		void onSearchFocusChanged(boolean hasFocus);
	}
}
