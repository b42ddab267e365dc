/*
 * Holds the identity and layout data for one widget entry: id, parent section id, span width,
 * type, click listener, border, margin and padding flags, first/last markers and rank positions.
 * The id, parent section id, span width and click listener have private setters, and the padding
 * flags have no setter, so all of these can only be set through the nested Builder. The Builder
 * writes into a single GBWidgetItem and returns that instance from build(). Type, border, margin,
 * navbar, first/last and position values can also be changed later through public setters on the
 * item. Builder is generic over its own subtype, so a subclass builder keeps its type through
 * chained calls.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

public class GBWidgetItem {

    private String parentWidgetSectionId;
    private String widgetId;
    /**
     * Defaults to 1, the upper bound the builder accepts; values set through the builder lie
     * between 0 and 1 inclusive.
     */
    private float spanWidth = 1;

    private int widgetItemType;
    private View.OnClickListener clickListener;

    /**
     * Every flag starts false, so an item built without calling the matching builder setter has no
     * borders, margins, padding or first/last marking.
     */
    private boolean showBorderTop = false;
    private boolean showBorderBottom = false;
    private boolean shouldApplyMarginTop = false;
    private boolean shouldApplyMarginBottom = false;
    private boolean shouldBeginUnderNavbar = false;

    private boolean isFirstItem = false;
    private boolean isLastItem = false;
    private boolean shouldApplyPaddingTop = false;
    private boolean shouldApplyPaddingBottom = false;

    /**
     * Both positions start at 0 and can only be changed through the public setters, not through
     * the builder.
     */
    private int widgetRankPosition = 0;
    private int widgetGroupChildPosition = 0;

    public GBWidgetItem(){

    }


    public String getParentWidgetSectionId() {
        return parentWidgetSectionId;
    }

    private void setParentWidgetSectionId(String parentWidgetSectionId) {
        this.parentWidgetSectionId = parentWidgetSectionId;
    }



    private void setId(String id) {
    }

    public String getWidgetId() {
        return widgetId;
    }

    private void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public float getSpanWidth() {
        return spanWidth;
    }

    private void setSpanWidth(float spanWidth) {
        this.spanWidth = spanWidth;
    }

    public int getWidgetItemType() {
        return widgetItemType;
    }

    public void setWidgetItemType(int widgetItemtype){
        this.widgetItemType = widgetItemtype;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    private void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public boolean showBorderTop() {
        return showBorderTop;
    }

    public void setShowBorderTop(boolean showBorderTop) {
        this.showBorderTop = showBorderTop;
    }

    public boolean showBorderBottom() {
        return showBorderBottom;
    }

    public void setShowBorderBottom(boolean showBorderBottom) {
        this.showBorderBottom = showBorderBottom;
    }

    public boolean shoudlApplyMarginTop() {
        return shouldApplyMarginTop;
    }

    public void setShouldApplyMarginTop(boolean shouldApplyMarginTop) {
        this.shouldApplyMarginTop = shouldApplyMarginTop;
    }

    public boolean shouldApplyMarginBottom() {
        return shouldApplyMarginBottom;
    }

    public void setShouldApplyMarginBottom(boolean shouldApplyMarginBottom) {
        this.shouldApplyMarginBottom = shouldApplyMarginBottom;
    }

    public boolean shouldBeginUnderNavbar() {
        return shouldBeginUnderNavbar;
    }

    public void setShouldBeginUnderNavbar(boolean shouldBeginUnderNavbar) {
        this.shouldBeginUnderNavbar = shouldBeginUnderNavbar;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    public int getWidgetRankPosition() {
        return widgetRankPosition;
    }

    public void setWidgetRankPosition(int widgetRankPosition) {
        this.widgetRankPosition = widgetRankPosition;
    }

    public int getWidgetGroupChildPosition() {
        return widgetGroupChildPosition;
    }

    public void setWidgetGroupChildPosition(int widgetGroupChildPosition) {
        this.widgetGroupChildPosition = widgetGroupChildPosition;
    }


    /**
     * Fluent builder. Every setter returns T, the builder's own type, so chains keep a subclass's
     * builder.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {

        /**
         * The item being configured: every setter writes into this same instance, and build
         * returns it without copying, so calling setters after build still changes the returned
         * item.
         */
        protected GBWidgetItem itemBuilt;

        public Builder(String widgetId, int widgetItemType){
            itemBuilt = new GBWidgetItem();
            itemBuilt.setWidgetItemType(widgetItemType);
            itemBuilt.setWidgetId(widgetId);
        }

        /**
         * Configures an item the caller already created, such as an instance of a subclass,
         * instead of a new GBWidgetItem; its type and id are overwritten here.
         */
        public Builder(GBWidgetItem gbWidgetItem, String widgetId, int widgetItemType){
            itemBuilt = gbWidgetItem;
            itemBuilt.setWidgetItemType(widgetItemType);
            itemBuilt.setWidgetId(widgetId);
        }

        public T setParentWidgetSectionId(String parentWidgetSectionId){
            itemBuilt.setParentWidgetSectionId(parentWidgetSectionId);
            // The cast is unchecked and is correct only when T names the builder's own class, as
            // in Sub extends Builder<Sub>; otherwise the caller's assignment fails with a
            // ClassCastException.
            return (T) this;
        }

        public T setId(String id){
            itemBuilt.setId(id);
            return (T) this;
        }

        public T setSpanWidth(float spanWidth){
            // The bounds are inclusive: 0 and 1 are accepted, while 1.5 or -0.1 throw before the
            // item is changed, so the default of 1 stays in place.
            if(spanWidth > 1 || spanWidth < 0) throw new IllegalArgumentException("the span width should be a value between 0 and 1");
            itemBuilt.setSpanWidth(spanWidth);
            return (T) this;
        }

        public T setClickListener(View.OnClickListener clickListener){
            itemBuilt.setClickListener(clickListener);
            return (T) this;
        }

        public T setShowBorderTop(boolean showBorderTop){
            itemBuilt.setShowBorderTop(showBorderTop);
            return (T) this;
        }

        public T setShowBorderBottom(boolean showBorderBottom){
            itemBuilt.setShowBorderBottom(showBorderBottom);
            return (T) this;
        }

        public T setShoulApplyMarginTop(boolean shouldApplyMarginTop){
            itemBuilt.setShouldApplyMarginTop(shouldApplyMarginTop);
            return (T) this;
        }

        public T setShoulApplyMarginBottom(boolean shouldApplyMarginBottom){
            itemBuilt.setShouldApplyMarginBottom(shouldApplyMarginBottom);
            return (T) this;
        }

        public T setShouldBeginUnderNavbar(boolean shouldBeginUnderNavbar){
            itemBuilt.setShouldBeginUnderNavbar(shouldBeginUnderNavbar);
            return (T) this;
        }

        public T setIsLastItem(boolean isLastItem){
            itemBuilt.setLastItem(isLastItem);
            return (T) this;
        }

        public T setIsFirstItem(boolean isFirstItem){
            // Writes the private field directly, which the nested class is allowed to do, instead
            // of going through the public setFirstItem.
            itemBuilt.isFirstItem = isFirstItem;
            return (T) this;
        }

        public T setShouldApplyPaddingTop(boolean shouldApplyPaddingTop){
            // The padding flags can only be set here, since the item itself has no setter for
            // them.
            itemBuilt.shouldApplyPaddingTop = shouldApplyPaddingTop;
            return (T) this;
        }

        public T setShouldApplyPaddingBottom(boolean shouldApplyPaddingBottom){
            itemBuilt.shouldApplyPaddingBottom = shouldApplyPaddingBottom;
            return (T) this;
        }



        public GBWidgetItem build(){
            // Returns the same instance the builder has been filling, so calling build twice gives
            // the same object both times.
            return itemBuilt;
        }
    }
}
