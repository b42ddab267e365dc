package com.obvizo.v2.core.common.utils.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

/**
 * Shares a budget of text lines between the texts of a view: once the view is laid out, each text,
 * in the order of its priority (0 first), gets at most its own limit and what the texts before it
 * left of the budget.
 */
public class TextLinesLimiterHandler {

    private static class Rule {
        final TextView mTextView;
        final int mPriority;
        final int mMaxLines;

        Rule(TextView textView, int priority, int maxLines) {
            mTextView = textView;
            mPriority = priority;
            mMaxLines = maxLines;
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

        public TextLinesLimiterBuilder addRule(TextView textView, int priority, int maxLines) {
            mRules.add(new Rule(textView, priority, maxLines));
            return this;
        }

        public void build() {
            final List<Rule> rules = new ArrayList<>(mRules);
            Collections.sort(rules, new Comparator<Rule>() {
                @Override
                public int compare(Rule a, Rule b) {
                    return Integer.compare(a.mPriority, b.mPriority);
                }
            });
            final int budget = mMaxLines;
            mObservedView.post(new Runnable() {
                @Override
                public void run() {
                    int remaining = budget;
                    for (Rule rule : rules) {
                        int allowed = Math.max(1, Math.min(rule.mMaxLines, remaining));
                        rule.mTextView.setMaxLines(allowed);
                        boolean shown = rule.mTextView.getVisibility() == View.VISIBLE && rule.mTextView.length() > 0;
                        int lines = rule.mTextView.getLineCount() > 0 ? rule.mTextView.getLineCount() : 1;
                        remaining -= shown ? Math.min(lines, allowed) : 0;
                    }
                }
            });
        }
    }
}
