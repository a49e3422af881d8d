package com.callano.newhuishangbao.customview;

/**
 * Indicator bound to one ViewFlow; besides switch events it receives the ViewFlow itself and raw
 * scroll offsets.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * Indicator is attached to the ViewFlow.
     *
     * @param view
     *            the ViewFlow this indicator belongs to.
     */
    public void setViewFlow(ViewFlow view);

    /**
     * The scroll position has been changed.
     *
     * @param h
     *            the current horizontal scroll origin.
     * @param v
     *            the current vertical scroll origin.
     * @param oldh
     *            the previous horizontal scroll origin.
     * @param oldv
     *            the previous vertical scroll origin.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
