package com.obvizo.v2.core.common.utils.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shares a number of lines between the texts of a cell: once the cell is laid out, each text, in
 * the order of its priority, takes up to its own limit of what lines remain.
 */
public class TextLinesLimiterHandler {

    private static class Rule {
        final TextView mTextView;
        final int mPriority;
        final int mLines;

        Rule(TextView textView, int priority, int lines) {
            mTextView = textView;
            mPriority = priority;
            mLines = lines;
        }
    }

    public static class TextLinesLimiterBuilder {

        private View mObservedView;
        private int mMaxLines = Integer.MAX_VALUE;
        private final List<Rule> mRules = new ArrayList<>();

        public TextLinesLimiterBuilder setObservedView(View view) {
            mObservedView = view;
            return this;
        }

        public TextLinesLimiterBuilder setMaxLines(int maxLines) {
            mMaxLines = maxLines;
            return this;
        }

        public TextLinesLimiterBuilder addRule(TextView textView, int priority, int lines) {
            mRules.add(new Rule(textView, priority, lines));
            return this;
        }

        public void build() {
            Collections.sort(mRules, new Comparator<Rule>() {
                @Override
                public int compare(Rule a, Rule b) {
                    return Integer.compare(a.mPriority, b.mPriority);
                }
            });
            apply();
            if (mObservedView != null) {
                mObservedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mObservedView.getViewTreeObserver().removeOnPreDrawListener(this);
                        apply();
                        return true;
                    }
                });
            }
        }

        private void apply() {
            int remaining = mMaxLines;
            for (Rule rule : mRules) {
                int allowed = Math.max(1, Math.min(rule.mLines, remaining));
                rule.mTextView.setMaxLines(allowed);
                rule.mTextView.setEllipsize(TextUtils.TruncateAt.END);
                int lineCount = rule.mTextView.getLineCount();
                remaining -= lineCount > 0 ? Math.min(lineCount, allowed) : allowed;
            }
        }
    }
}
