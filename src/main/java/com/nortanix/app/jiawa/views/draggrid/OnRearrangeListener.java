package com.nortanix.app.jiawa.views.draggrid;

/**
 * Receives the starting and final index of an icon that was dragged to a new position.
 */
public interface OnRearrangeListener {
    /**
     * Rearrange the dragged icon
     * 
     * @param oldIndex The initial index of icon
     * @param newIndex The final index of icon
     */
    void onRearrange(int oldIndex, int newIndex);
}
