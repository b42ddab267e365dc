/*
 * Text view that takes its colour, size and typeface from a GBSettingsFont and can paint its text
 * with a linear gradient. It can also shrink its width to its widest line and cut its line count
 * to what fits its height. The font is applied first, and setGBSettingsGradient fills in missing
 * font colours. The gradient shader is built in onSizeChanged from the view size and the text's
 * position under the stored gravity.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

public class GBTextView extends TextView {
    private boolean isWidthToFit = false;
	private GBSettingsFont mGBSettingsFont;
	private GBSettingsGradient mGBSettingsGradient;
	/**
	 * Width of the text's paint bounds at the last size change; getTextPaddingX uses it to place
	 * the gradient over the text.
	 */
	private int mTextWidth;
	/**
	 * Gravity last passed to setGravity, read by getTextPaddingX.
	 */
	private int mGravity;

	public GBTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public GBTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public GBTextView(final Context context) {
		super(context);
	}

    public void setWidthToFit(boolean shouldFitToWidth) {
        isWidthToFit = shouldFitToWidth;
    }
	/**
	 * Can only be used if the view is already prepared with the correct font.
	 * Otherwise use setGBSettingsFont
	 */
	public void useSelectedColor(boolean isSelected) {
		// A selected colour of 0 counts as unset, so the normal colour is used instead.
		if (mGBSettingsFont != null) {
			if (isSelected && mGBSettingsFont.getSelectedColor() != 0) {
				setTextColor(mGBSettingsFont.getSelectedColor());
			} else {
				setTextColor(mGBSettingsFont.getColor());
			}
		}
	}

	public void setGBSettingsFont(GBSettingsFont settingsFont) {
		if (settingsFont != null) {
			mGBSettingsFont = settingsFont;
			if (mGBSettingsFont.getSelectedColor() != 0) {
				// The first matching state set wins: checked or selected views get the selected
				// colour, and all others get the normal one.
				int[][] states = new int[][] {
						new int[] {android.R.attr.state_checked},  // checked
                        new int[] { android.R.attr.state_selected }, // selected
						new int[] {android.R.attr.state_enabled}, // enabled
						new int[] {-android.R.attr.state_enabled}, // disabled
						new int[] {-android.R.attr.state_checked} // unchecked
				};

				int[] colors = new int[] {
                        mGBSettingsFont.getSelectedColor(),
						mGBSettingsFont.getSelectedColor(),
						mGBSettingsFont.getColor(),
						mGBSettingsFont.getColor(),
						mGBSettingsFont.getColor()
				};

				ColorStateList myList = new ColorStateList(states, colors);
				setTextColor(myList);
			} else {
				setTextColor(mGBSettingsFont.getColor());
			}
			
			// A size of 0 or less keeps the current text size. The value goes to
			// setTextSize(float), so it is read in scaled pixels.
			if (mGBSettingsFont.getSize() > 0) {
				setTextSize(mGBSettingsFont.getSize());
			}
			if (Utils.isStringValid(mGBSettingsFont.getUrlFont())) {
				Typeface typeface = DataManager.instance().getTypeface(
						mGBSettingsFont.getUrlFont());
                setTypeface(typeface);
			}
		}
	}

	public void setGBSettingsGradient(GBSettingsGradient gradient) {
		// The gradient is only stored here. The shader is set in onSizeChanged, so the gradient
		// applies from the next size change.
		mGBSettingsGradient = gradient;

		if (mGBSettingsGradient != null) {
			if (mGBSettingsFont != null) {
                // A refresh is needed when either colour was 0. For example, with colour 0 and a
                // red selected colour, the colour becomes opaque black and the font is applied
                // again to rebuild the text colours.
                boolean refreshNeeded = !(mGBSettingsFont.getColor() != 0 && mGBSettingsFont.getSelectedColor() != 0);
                if (mGBSettingsFont.getColor() == 0) {
                    mGBSettingsFont.setColor(0xFF000000);
                }
                if (mGBSettingsFont.getSelectedColor() == 0) {
                    mGBSettingsFont.setSelectedColor(0xFF000000);
                }
                if (refreshNeeded) {
                    setGBSettingsFont(mGBSettingsFont);
                }
			}
		}
	}

	public void setSelectedColor() {
		setTextColor(mGBSettingsFont.getSelectedColor());
	}

	public void setNormalColor() {
		setTextColor(mGBSettingsFont.getColor());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isWidthToFit) {
            Layout layout = getLayout();
            if (layout != null) {
                // Takes the widest line rounded up, plus compound padding. Lines of 120.3 and 97
                // px with 8 px of padding on each side give 121 + 16 = 137. The height from the
                // normal measure is kept.
                int newWidth = (int) Math.ceil(getMaxLineWidth(layout)) +
                        getCompoundPaddingLeft() + getCompoundPaddingRight();
                setMeasuredDimension(newWidth, getMeasuredHeight());
            }
        }
	}

    private float getMaxLineWidth(Layout layout) {
        float width = 0.0f;
        for( int i = 0, l = layout.getLineCount(); i < l; i++ ) {
            if( layout.getLineWidth( i ) > width ){
                width = layout.getLineWidth( i );
            }
        }
        return width;
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (mGBSettingsGradient != null) {
			Rect bounds = calculateTextSize();

			mTextWidth = bounds.width();
			int textHeight = bounds.height();

			// The gradient runs from the text's left edge to its right edge across the full
			// height. For example, centred 100 px text in a 300 px view gives x0 = 100 and x1 =
			// 300 − 100 = 200.
			int x0 = getTextPaddingX(true);
			int y0 = 0;
			int x1 = w - getTextPaddingX(false);
			int y1 = h;

			Shader gradient = mGBSettingsGradient.getLinearGradientForCoordinates(x0, y0, x1, y1);
			TextPaint paint = getPaint();
			paint.setShader(gradient);
		}
	}

	private int getTextPaddingX(boolean isLeft) {
		int paddingX = 0;
		// With wrap_content width the text fills the view, so no offset is needed and the gradient
		// spans the whole width.
		if (getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Gravity is compared by exact value, so combined flags such as CENTER_HORIZONTAL |
			// TOP reach the later branches unless the text alignment matches.
			if (mGravity == Gravity.CENTER
					|| mGravity == Gravity.CENTER_HORIZONTAL
					|| getTextAlignment() == TEXT_ALIGNMENT_CENTER) {
				paddingX = (getMeasuredWidth() / 2) - (mTextWidth / 2);
			} else if (mGravity == Gravity.RIGHT
					|| getTextAlignment() == TEXT_ALIGNMENT_VIEW_END
					|| getTextAlignment() == TEXT_ALIGNMENT_TEXT_END) {
				// For right-aligned text, x0 is the gap before the text and x1 is the full width.
				paddingX = isLeft ? (getMeasuredWidth() - mTextWidth) : 0;
			} else /* mGravity == Gravity.LEFT */{
				// For left-aligned text, x0 is 0 and x1 ends at the text's right edge.
				paddingX = isLeft ? 0 : (getMeasuredWidth() - mTextWidth);
			}
		}
		return paddingX;
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		mGravity = gravity;
	}

    public void setTextWithMaxAvailableLines(CharSequence text) {
        setText(text);

        // The line limit is only fitted for non-empty text, and each such call adds its own
        // pre-draw listener.
        if( (text != null) && Utils.isStringValid(text.toString())) {
            setMaxLinesAvailable();
        }
    }
    public void setTextWithMaxAvailableLines(String text) {
        setText(text);

        if( Utils.isStringValid(text)) {
            setMaxLinesAvailable();
        }
    }

    private void setMaxLinesAvailable() {
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Waits for a pass in which the view has a height, since the fit needs it.
                        if( getMeasuredHeight() > 0 ) {

                            int textHeight = getLineHeight() * getLayout().getLineCount();
                            int viewHeight = getMeasuredHeight();
                            if( textHeight > viewHeight ) {
                                // For example, with 20 px lines, 7 lines of text and a 90 px view,
                                // 140 > 90, so the limit becomes 4 lines. A view shorter than one
                                // line still keeps 1 line. The limit is only ever lowered.
                                int maxLines = viewHeight / getLineHeight();
                                if( maxLines == 0 ) {
                                    maxLines = 1;
                                }
                                if( getMaxLines() > maxLines ) {
                                    setMaxLines(maxLines);
                                }
                            }
                            getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        // Once measured, returning false cancels the current draw, which is then
                        // done again with the new max lines; unmeasured passes draw as usual.
                        return getMeasuredHeight() <= 0;
                    }
                }
        );
    }

	private Rect calculateTextSize() {
		Rect bounds = new Rect();
		Paint textPaint = getPaint();
		// Measures the whole text as a single run, so the width is that of the text laid out on
		// one line.
		textPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
		return bounds;
	}
}
