// Part of the Capacitor stand-in (see BridgeActivity): the base class of the plugins an activity
// registers.
package com.getcapacitor;

public class Plugin {
}
