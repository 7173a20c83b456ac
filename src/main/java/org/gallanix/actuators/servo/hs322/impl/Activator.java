/*
 * Registers an emulated HS-322 servo as an Atlas service when the bundle starts, and removes it
 * again when its window is closed. start builds an HS322ServoImpl, which opens its window, then
 * generates its node id, publishes that id as the Node-Id property and subscribes to the window's
 * close event. Closing the window disposes the frame and uninstalls this bundle.
 */
package org.gallanix.actuators.servo.hs322.impl;

import com.pervasa.atlas.dev.service.AtlasService;

import java.util.Properties;
import java.util.StringTokenizer;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceEvent;

public class Activator implements BundleActivator, WindowCloseEvent{

	public BundleContext context;
	private HS322ServoImpl actuator;
	String bundleLocation;
	String nodeId = "";
	 
	/*
	 * Obtain nodeId from bundle location:
	 * the node id is the part of the bundle location before the first '-'
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// If the Bundle-Location header is absent or has no token, the exception is swallowed and
		// nodeId keeps its initial value.
		try{
			bundleLocation = (String)context.getBundle().getHeaders().get("Bundle-Location");
			StringTokenizer st = new StringTokenizer(bundleLocation, "-");
			nodeId = st.nextToken();
		}catch(Exception e){}
		
		String[] serviceNames = { AtlasService.class.getName() };
		Properties serviceProps = new Properties();
		
		this.context = context;
		
		actuator = new HS322ServoImpl();
		// This must run before the next line, because Node-Id is read from the id that this call
		// generates.
		actuator.generateNodeId();
		serviceProps.put("Node-Id", actuator.nodeId);
		actuator.frame.setWindowCloseEventListener(this);
		context.registerService(serviceNames, actuator, serviceProps);
		
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		actuator.close();
	}

	public void serviceChanged(ServiceEvent event) {
	}
	
	/**
	 * catches the Window Close event i.e. X button is pressed so uninstall the driver
	 */
	@Override
	public void onWindowEvent(String evtSrc){
		System.out.println("Activator: "+evtSrc);
		
		if(evtSrc.equalsIgnoreCase("CloseButton")){
			actuator.close();
			try {
				// Uninstalling a started bundle makes the OSGi framework stop it first, so stop
				// runs and calls close a second time.
				context.getBundle().uninstall();
			} catch (BundleException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
