/*
 * Callback that DeviceFrame calls with "CloseButton" when its window is closing.
 */
package org.gallanix.actuators.servo.hs322.impl;

public interface WindowCloseEvent {
	public void onWindowEvent(String evtSrc);
}
