/*
 * Extends ApplicationState with one full-screen flag, false by default and package-visible,
 * serialized along with the inherited state.
 */
package com.priratra.hurleysurf.domain;

public class ApplicationStateWithJWPlayerHandling extends ApplicationState{


    boolean isFullScreenSelected = false;

    public boolean isFullScreenSelected() {
        return isFullScreenSelected;
    }

    public void setFullScreenSelected(boolean fullScreenSelected) {
        isFullScreenSelected = fullScreenSelected;
    }
}
