/*
 * A plain String-to-String map type with no added behaviour.
 */
package com.garsaria.spontacts.model;

import java.util.HashMap;

public class ReportReasonCollection extends HashMap<String, String> {

}
