/* Stand-in for the Umeng share SDK (com.umeng.socialize.shareboard): how the share board looks. The stand-in's board is a plain dialog; it uses the title and cancel-button settings. */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 2;
    public static final int BG_SHAPE_CIRCULAR = 1;

    private boolean titleVisible = true;
    private boolean cancelButtonVisible = true;

    /** Looks only: the stand-in's dialog sits where the platform puts dialogs. */
    public void setShareboardPostion(int position) {
    }

    public void setTitleVisibility(boolean visible) {
        titleVisible = visible;
    }

    public void setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
    }

    /** Looks only: the stand-in's dialog has no page indicator. */
    public void setIndicatorVisibility(boolean visible) {
    }

    /** Looks only: the stand-in's dialog lists the platforms as text. */
    public void setMenuItemBackgroundShape(int shape) {
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
