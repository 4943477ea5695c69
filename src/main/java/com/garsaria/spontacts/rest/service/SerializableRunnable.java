/*
 * A Runnable that is also Serializable, so tasks can travel in Intent extras.
 */
package com.garsaria.spontacts.rest.service;

import java.io.Serializable;

public abstract class SerializableRunnable implements Serializable, Runnable {
}
