/*
 * Maps lowercase raw strings such as "male" to constants. safeValueOf scans values() and returns
 * $UNKNOWN for any unmatched or null string; because the match is case-sensitive, "Male" also
 * gives $UNKNOWN.
 */
package com.garsaria.spontacts.groups.type;

public enum Gender {
  MALE("male"),
  FEMALE("female"),
  NEUTRAL("neutral"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  Gender(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static Gender safeValueOf(String rawValue) {
    for (Gender enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
