/*
 * Empty serializable type whose only content is its fixed serialVersionUID.
 */
package model;

import java.io.Serializable;

/**
 * Device data collected for the backend. AppContext only stores one (getDeviceInfo /
 * setDeviceInfo); no caller reads a member, so it holds none.
 */
public class DeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
