/*
 * Stand-in for the Atlas middleware, which is not available: the service name that Atlas drivers
 * are registered under.
 */
package com.pervasa.atlas.dev.service;

public interface AtlasService {
}
