/*
 * Stand-in for the Atlas middleware, which is not available: the base class of Atlas drivers.
 * The Atlas node is a device and is not rebuilt; sendCommand prints the command it would send.
 */
package com.pervasa.atlas.dev.service;

public abstract class AtlasServiceClass implements AtlasService {

	public void sendCommand(AtlasService service, String command) {
		System.out.println("Atlas node <- " + command);
	}

	public abstract void DataHandler(String name, String value);
}
