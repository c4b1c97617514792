/*
 * Optional dismissal hook whose default body does nothing, so implementers override it only when
 * needed.
 */
package com.calvetix.joyonline.player.interfaces;

public interface RadioCallback {

    default void onDismiss(){

    }
}
