/*
 * Maps the uppercase role strings to constants. safeValueOf scans values() and falls back to
 * $UNKNOWN for any unmatched or null string instead of throwing as valueOf would.
 */
package com.garsaria.spontacts.groups.type;

public enum GroupUserRole {
  ADMIN("ADMIN"),
  MEMBER("MEMBER"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  GroupUserRole(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static GroupUserRole safeValueOf(String rawValue) {
    for (GroupUserRole enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
