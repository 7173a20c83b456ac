package com.pervasa.atlas.dev.service;

/**
 * Stand-in for the Atlas middleware, which is not available: the service name that Atlas drivers
 * are registered under.
 */
public interface AtlasService {
}
