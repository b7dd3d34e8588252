/*
 * Callback receiving the chosen position and its item of type T.
 */
package com.drateren.controller.dialog;

public interface DialogSelectdItemListener<T> {
	public void onItemSelected( int position, T t );
}
