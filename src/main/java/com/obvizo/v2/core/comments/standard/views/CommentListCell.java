/*
 * Shows one comment in a list as a cell with the author, a formatted date line, the body text and
 * an optional author avatar. CommentsListCellUIParameters reads the comment settings for a section
 * once, and the same parameters object is then passed to initUI and to refresh. Each constructor
 * inflates the comment layout into the base cell's content container. initUI must run before
 * refresh, because it looks up and styles the child views that refresh later fills in for each
 * comment.
 */
package com.obvizo.v2.core.comments.standard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentListCell extends CommonCell2 {

	private GBRelativeLayout mView;
	private GBTextView mAuthor;
	private GBTextView mDate;
	private GBTextView mBody;
	private AuthorDefaultAvatarView mAuthorAvatar;
	
	/**
	 * Holds the per-section styling shared by every comment cell of that section; initUI also
	 * reads inherited fields such as mBorderColor, mDividerType and mIsRtl, which this class does
	 * not set itself.
	 */
	public static class CommentsListCellUIParameters extends CommonListCellBaseUIParameters
	{
		
		public GBSettingsFont mAuthorFont;
		public GBSettingsFont mDateFont;
		public GBSettingsFont mTextFont;
		public String mCommentPattern;
		public int mListBackgroundColor;

		@Override
		public CommonListCellBaseUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			
			mCommentPattern = Settings.getGbsettingsSectionCommentsDate(sectionId);
			mListBackgroundColor = Settings.getGbsettingsSectionCommentsListbackgroundcolor(sectionId);
			float opacity = Settings.getGbsettingsSectionCommentsListbackgroundopacity(sectionId);
			// The raw colour read just above is replaced by the same colour with the configured
			// opacity applied, so only the combined value is kept.
			mListBackgroundColor = UiUtils.addOpacity(mListBackgroundColor, opacity);
			mAuthorFont = Settings.getGbsettingsSectionCommentsAuthorfont(sectionId);
			mDateFont = Settings.getGbsettingsSectionCommentsDatefont(sectionId);
			mTextFont = Settings.getGbsettingsSectionCommentsTextfont(sectionId);
			// Overwrites the inherited mShowThumb with the comments-specific setting, and both
			// initUI and refresh read it.
			mShowThumb = Settings.getGbsettingsSectionCommentsShowthumb(sectionId);
			
			return this;
		}
	}
	
	public CommentListCell(Context context) {
		super(context);
		// The comment layout is attached inside the base cell's cell_content view rather than
		// replacing the cell, so the base class's border and divider stay around it.
		ViewGroup root = (ViewGroup)this.findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.comment_list_cell, root, true);
	}
	
	public CommentListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup root = (ViewGroup)this.findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.comment_list_cell, root, true);
	}
	
    public CommentListCell(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	ViewGroup root = (ViewGroup)this.findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.comment_list_cell, root, true);
	}

	/**
	 * Must be called before refresh, since the view fields stay null until the lookups below run.
	 */
	public void initUI(CommentsListCellUIParameters parameters)
	{
		super.initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor);
		mView = (GBRelativeLayout)this.findViewById(R.id.comment_rootView);
		mAuthorAvatar = (AuthorDefaultAvatarView)this.findViewById(R.id.comment_author_avatar);
		mAuthor = (GBTextView)this.findViewById(R.id.comment_author);
		mDate = (GBTextView)this.findViewById(R.id.comment_date);
		mBody = (GBTextView)this.findViewById(R.id.comment_body);
		
		mView.setIsRtl(parameters.mIsRtl);
		
		setBackgroundColor(parameters.mListBackgroundColor);
				
		mAuthor.setGBSettingsFont(parameters.mAuthorFont);
		mDate.setGBSettingsFont(parameters.mDateFont);
		mBody.setGBSettingsFont(parameters.mTextFont);

		// There is no else branch, so in left-to-right mode the texts keep the gravity from the
		// layout.
		if(parameters.mIsRtl)
		{
			mAuthor.setGravity(Gravity.RIGHT);
			mDate.setGravity(Gravity.RIGHT);
			mBody.setGravity(Gravity.RIGHT);
		}
		
		// GONE, not INVISIBLE, so the text columns take the avatar's space when thumbnails are
		// off.
		if(parameters.mShowThumb)
			mAuthorAvatar.setVisibility(View.VISIBLE);
		else 
			mAuthorAvatar.setVisibility(View.GONE);
		
		int paddingTop = getResources().getDimensionPixelOffset(R.dimen.comment_cell_padding_top);
		int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.comment_cell_padding_bottom);
		// Only vertical padding comes from resources; the horizontal padding is forced to zero.
		setCustomPadding(0, paddingTop, 0, paddingBottom);
		
		showDivider(true);
		
	}
	
	public void refresh(GBComment comment, CommentsListCellUIParameters parameters) 
	{ 
		mAuthor.setText(comment.getAuthor());
		// Fills the [DATE] and [HOUR] tokens of the section pattern with the short date and short
		// time, parsing the comment date once for each token. For example, "[DATE] - [HOUR]" gives
		// the date, a dash and then the time in the default locale, and it becomes " - " when the
		// date can't be parsed.
		mDate.setText(parameters.mCommentPattern.replace("[DATE]", formatDate(comment.getDate(), true)).replace("[HOUR]", formatDate(comment.getDate(), false)));
		mBody.setText(comment.getContent());
		
		// The avatar is only updated when it is shown, so a hidden avatar keeps whatever it last
		// displayed.
		if(parameters.mShowThumb)
		{
			mAuthorAvatar.setAvatarUI(comment.getAuthorAvatarUrl(), comment.getAuthor());
		}
	}
	
	/**
	 * 
	 * @param dateUTC
	 *            la date en UTC, sous forme de chaîne
	 * @param format
	 *            true pour la date, false pour l'heure
	 * @return la date formatée selon le format de la langue
	 */
	private String formatDate(String dateUTC, boolean format) {
		// The empty string is returned when parsing yields null or when anything throws, including
		// a null dateUTC, so a bad date leaves its token blank instead of failing the cell.
		String result = "";
		try {
			// the trailing "Z" is dropped before parsing
			Date d = Utils.parseDate(dateUTC.replace("Z", ""), CommonConstants.FORMATERS);
			if (d != null) {
				// true selects the SHORT date style and false the SHORT time style, both in the
				// device's default locale.
				if (format) {
					result = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(d);

				} else {
					result = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(d);
				}
			}
		} catch (Exception ignored) {
		}
		return result;
	}
}
