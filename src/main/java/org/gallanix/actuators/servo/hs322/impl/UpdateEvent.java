/*
 * Callback for value changes from DeviceFrame, named by source and integer value.
 */
package org.gallanix.actuators.servo.hs322.impl;

public interface UpdateEvent {
	public void updateEvent(String evtSrc, int evtVal);
}
