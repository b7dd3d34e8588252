/*
 * Serializable callback that hands back an int type and a Bundle.
 */
package com.drateren.controller.base;

import android.os.Bundle;

import java.io.Serializable;

public interface ReturnResult extends Serializable
{	
	public void onResult(int type,Bundle arg);
}
