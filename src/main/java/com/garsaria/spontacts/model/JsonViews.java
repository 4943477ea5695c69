/*
 * Jackson view markers; each subclass view also shows its parents' properties.
 */
package com.garsaria.spontacts.model;

public class JsonViews {

    public static class Public {
    }

    public static class Transmit extends Public {
    }

    public static class Internal extends Transmit {
    }
}
