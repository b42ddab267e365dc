package com.obvizo.v2.core.common.utils.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a number of lines between the texts of a cell: in the order of their rules, each text
 * takes the lines it needs within its own minimum and maximum, leaving the minimums of the texts
 * after it.
 */
public class TextLinesLimiterHandler {

    private static class Rule {
        final TextView mView;
        final int mMinLines;
        final int mMaxLines;

        Rule(TextView view, int minLines, int maxLines) {
            mView = view;
            mMinLines = minLines;
            mMaxLines = maxLines;
        }
    }

    public static class TextLinesLimiterBuilder {
        private View mObservedView;
        private int mMaxLines;
        private final List<Rule> mRules = new ArrayList<>();

        /**
         * @param view the cell whose next drawing the lines are shared before
         */
        public TextLinesLimiterBuilder setObservedView(View view) {
            mObservedView = view;
            return this;
        }

        public TextLinesLimiterBuilder setMaxLines(int maxLines) {
            mMaxLines = maxLines;
            return this;
        }

        public TextLinesLimiterBuilder addRule(TextView view, int minLines, int maxLines) {
            mRules.add(new Rule(view, minLines, maxLines));
            return this;
        }

        public void build() {
            for (Rule rule : mRules) {
                rule.mView.setMaxLines(rule.mMaxLines);
            }
            final ViewTreeObserver observer = mObservedView.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mObservedView.getViewTreeObserver().removeOnPreDrawListener(this);
                    shareLines();
                    return true;
                }
            });
        }

        private void shareLines() {
            int used = 0;
            for (int i = 0; i < mRules.size(); i++) {
                Rule rule = mRules.get(i);
                int reserved = 0;
                for (int j = i + 1; j < mRules.size(); j++) {
                    reserved += mRules.get(j).mMinLines;
                }
                int lines = Math.min(rule.mView.getLineCount(), Math.min(rule.mMaxLines, mMaxLines - used - reserved));
                lines = Math.max(lines, rule.mMinLines);
                rule.mView.setMaxLines(lines);
                used += lines;
            }
        }
    }
}
