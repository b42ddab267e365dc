/*
 * Feeds string items to a spinner, drawing the closed selection and the open list rows from its
 * own layouts. The closed view applies the caller's text color, size and typeface, can show the
 * first item as a gray hint, tints or hides the arrow, and mirrors text and arrow placement for
 * right-to-left layouts. The list rows use black text and can hide the first item entirely.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;

import java.util.List;

/**
 * This class defines a custom adapter for android spinners. It handles additional customizations
 * (Typeface, TextSize, TextColor).
 */
public class FormsDrowpdownCustomAdapter extends ArrayAdapter<String>
{
    /**
     * Obtained from the constructor's context and used by both view builders.
     */
    private LayoutInflater inflater;

    private int mTextColor;
    private int mTextSize;
    private Typeface mTextTypeface;
    private boolean mShowArrow = true;
    private boolean mIsRTL;

    /**
     * When set, position 0 in the closed view is shown as hint text in mHintColor rather than as
     * regular text.
     */
    private boolean mShowFirstChoiceAsHint = false;
    private boolean mShowEmptyFirstChoice = false;
    private int mHintColor = Color.GRAY;

    /**
     * textViewResourceId is passed to ArrayAdapter only; the overridden view methods inflate their
     * own layouts and look up their own text views.
     */
    public FormsDrowpdownCustomAdapter(Context context, int resourceId, int textViewResourceId, List<String> strings, int textColor, int textSize, Typeface typeface, boolean showArrow, boolean isRTL)
    {
        super(context, resourceId, textViewResourceId, strings);
        mTextColor = textColor;
        mTextSize = textSize;
        mTextTypeface = typeface;
        mShowArrow = showArrow;
        mIsRTL = isRTL;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public FormsDrowpdownCustomAdapter(Context context, int resource, List<String> strings, int textColor, int textSize, Typeface typeface, boolean showArrow, boolean isRTL)
    {
        super(context, resource, strings);
        mTextColor = textColor;
        mTextSize = textSize;
        mTextTypeface = typeface;
        mShowArrow = showArrow;
        mIsRTL = isRTL;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Text color is set only on inflation; recycled rows keep it since nothing else here
        // changes it.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.gb_spinner_dropdown_item, null, false);

            ((CheckedTextView) convertView.findViewById(R.id.spinner_item_textview)).setTextColor(Color.BLACK);
        }

        // Hiding both the text and the row removes the empty first choice from the open list; its
        // padding is zeroed too.
        if (position == 0 && mShowEmptyFirstChoice)
        {
            ((CheckedTextView) convertView.findViewById(R.id.spinner_item_textview)).setPadding(0,0,0,0);
            ((CheckedTextView) convertView.findViewById(R.id.spinner_item_textview)).setVisibility(View.GONE);
            convertView.setVisibility(View.GONE);
        }
        else
        {
            // Every other row restores padding and visibility, because a recycled view may be one
            // that was hidden as position 0.
            int baseSize = getContext().getResources().getDimensionPixelSize(R.dimen.gb_spinner_dropdown_item_padding);
            ((CheckedTextView) convertView.findViewById(R.id.spinner_item_textview)).setPadding(0, baseSize, 0, baseSize);
            ((CheckedTextView) convertView.findViewById(R.id.spinner_item_textview)).setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }
        ((CheckedTextView) convertView.findViewById(R.id.spinner_item_textview)).setText(getItem(position));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new view on every call and ignores convertView, so styling always starts from
        // the layout.
        convertView = inflater.inflate(R.layout.form_custom_dropdown, parent, false);

        TextView textView = ((TextView) convertView.findViewById(R.id.spinner_dropdown_text));
        textView.setTextColor(mTextColor);
        // TextView.setTextSize(float) treats the value as scaled pixels.
        textView.setTextSize(mTextSize);
        textView.setTypeface(mTextTypeface);
        if (position == 0 && mShowFirstChoiceAsHint)
        {
            textView.setHintTextColor(mHintColor);
            textView.setHint(getItem(position));
        }
        else textView.setText(getItem(position));

        if (mShowArrow)
            ((ImageView) convertView.findViewById(R.id.spinner_dropdown_image)).setColorFilter(mTextColor, PorterDuff.Mode.MULTIPLY);
        else
            convertView.findViewById(R.id.spinner_dropdown_image).setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        // addRule with one argument turns a rule on, and with 0 as anchor it removes it, clearing
        // any rule for the other side. For left-to-right the text aligns to the parent's left and
        // sits left of the arrow; for right-to-left it aligns right and sits right of it.
        params.addRule(mIsRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(!mIsRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.LEFT_OF, !mIsRTL ? R.id.spinner_dropdown_image : 0);
        params.addRule(RelativeLayout.RIGHT_OF, mIsRTL ? R.id.spinner_dropdown_image : 0);
        ((TextView) convertView.findViewById(R.id.spinner_dropdown_text)).setLayoutParams(params);
        ((TextView) convertView.findViewById(R.id.spinner_dropdown_text)).setGravity(mIsRTL ? Gravity.RIGHT : Gravity.LEFT);

        View view = convertView.findViewById(R.id.spinner_dropdown_image);
        params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        // The arrow takes the parent edge opposite to the text.
        params.addRule(mIsRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(!mIsRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        view.setLayoutParams(params);

        return convertView;
    }

    public void setShowFirstChoiceAsHint(boolean show)
    {
        mShowFirstChoiceAsHint = show;
    }
}
