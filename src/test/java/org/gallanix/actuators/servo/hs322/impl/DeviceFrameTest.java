/*
 * Checks DeviceFrame on its own, without any framework: main must leave a visible frame of that
 * type, and the tab pane must have three titled tabs, with the selected tab white and the others a
 * light blue-grey.
 */
package org.gallanix.actuators.servo.hs322.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DeviceFrameTest {

	@Test
	void mainShowsTheWindowAlone() throws Exception {
		DeviceFrame.main(new String[0]);
		// Runs an empty task on the event thread and waits for it, so anything main queued there
		// has run before the frames are searched.
		SwingUtilities.invokeAndWait(() -> {});
		DeviceFrame frame = (DeviceFrame) Arrays.stream(Frame.getFrames())
				.filter(f -> f instanceof DeviceFrame && f.isVisible()).findFirst().orElseThrow();
		frame.dispose();
	}

	@Test
	void theSelectedTabTurnsWhiteAndTheOthersLightBlueGrey() throws Exception {
		DeviceFrame frame = new DeviceFrame();
		// tabPane is private, so it is read by reflection.
		var field = DeviceFrame.class.getDeclaredField("tabPane");
		field.setAccessible(true);
		JTabbedPane tabs = (JTabbedPane) field.get(frame);
		assertEquals("Servo Position, Device Information, Data Log",
				tabs.getTitleAt(0) + ", " + tabs.getTitleAt(1) + ", " + tabs.getTitleAt(2));
		tabs.setSelectedIndex(2);
		Color blueGrey = new Color(192, 217, 220);
		assertEquals(Arrays.asList(blueGrey, blueGrey, Color.white),
				Arrays.asList(tabs.getBackgroundAt(0), tabs.getBackgroundAt(1), tabs.getBackgroundAt(2)));
		frame.dispose();
	}
}
