/*
 * Starts a fresh embedded Felix for each test, installs the two built bundles whose paths come
 * from the atlas.bundle and servo.bundle system properties, and fetches the one service the servo
 * bundle registers. Tests drive that service through call and check its window through field and
 * assertShown; stop shuts the framework down after each test.
 */
package org.gallanix.actuators.servo.hs322.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * The built stand-in and servo bundles in an embedded Felix. The bundle's classes live in another
 * class loader, so the service and its frame are reached by reflection.
 */
class ServoBundleIT {

	Framework felix;
	Bundle servo;
	ServiceReference<?>[] refs;
	Object service;
	JFrame frame;

	@BeforeEach
	void start() throws Exception {
		// The cache is wiped on each new framework's first init, so bundles left from an earlier
		// run are not reloaded.
		felix = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, "target/felix/test-cache",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		felix.start();
		// Started before the servo bundle, whose service is registered under the name this bundle
		// provides.
		felix.getBundleContext().installBundle("file:" + System.getProperty("atlas.bundle")).start();
		servo = felix.getBundleContext().installBundle("file:" + System.getProperty("servo.bundle"));
		servo.start();
		refs = felix.getBundleContext().getServiceReferences("com.pervasa.atlas.dev.service.AtlasService", null);
		service = felix.getBundleContext().getService(refs[0]);
		frame = (JFrame) field(service, "frame");
	}

	@AfterEach
	void stop() throws Exception {
		felix.stop();
		// Waits up to ten seconds, so the next test's framework starts only once this one has
		// stopped or the wait runs out.
		felix.waitForStop(10000);
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	void call(String method, Object... args) throws Exception {
		// Every public method with a matching name, including inherited ones, is invoked with the
		// same arguments; an unknown name does nothing.
		for (var m : service.getClass().getMethods())
			if (m.getName().equals(method))
				m.invoke(service, args);
	}

	void assertShown(int degrees, int logRows) throws Exception {
		// The empty task flushes window updates queued before it, so the bar and log are read
		// after the frame has handled the call.
		SwingUtilities.invokeAndWait(() -> {});
		JProgressBar bar = (JProgressBar) field(frame, "positionBar");
		assertEquals(degrees, bar.getValue());
		assertEquals(degrees + " degrees", bar.getString());
		Vector<?> log = (Vector<?>) field(frame, "data");
		assertEquals(logRows, log.size());
		// Each log row holds the degrees as text in column 0 and a yyyy-MM-dd HH:mm:ss timestamp
		// in column 1.
		assertEquals(degrees + "", ((Vector<?>) log.lastElement()).get(0));
		assertTrue(((String) ((Vector<?>) log.lastElement()).get(1)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	void startOpensTheWindowAndRegistersTheServoUnderItsNodeId() throws Exception {
		assertEquals(1, refs.length);
		String id = (String) refs[0].getProperty("Node-Id");
		assertTrue(id.matches("[A-Y]\\d\\d?"), id);
		assertTrue(frame.isVisible());
		assertEquals("Atlas Actuator Emulator | HS 322 Servo | " + id, frame.getTitle());
		assertEquals(id, ((JTextField) field(frame, "textIdfield")).getText());
		// Starting the bundle alone already logs one row at 0 degrees.
		assertShown(0, 1);
	}

	@Test
	void theRegisteredServiceMovesRotatesAndStopsTheServo() throws Exception {
		call("moveServo", 50);
		assertShown(90, 2);
		call("rotateServoClockwise");
		assertShown(77, 3);
		call("rotateServoCounterClockwise");
		assertShown(0, 4);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Only stopServo's output is captured; the earlier calls are checked through the window
		// alone.
		System.setOut(new PrintStream(printed, true));
		try {
			call("stopServo");
		} finally {
			System.setOut(out);
		}
		assertShown(44, 5);
		assertTrue(printed.toString().contains("SET OCR 800"), printed.toString());
	}

	@Test
	void stoppingTheBundleClosesTheWindow() throws Exception {
		servo.stop();
		assertFalse(frame.isDisplayable());
	}

	@Test
	void theCloseButtonUninstallsTheBundle() throws Exception {
		// Sends the close event directly, as the title bar's close button would, without any user
		// input.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertEquals(Bundle.UNINSTALLED, servo.getState());
		assertFalse(frame.isDisplayable());
	}
}
