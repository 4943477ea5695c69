/*
 * Lists the field names of the TC model as enum constants. Each constant carries a label string
 * equal to its own constant name, so either can be used where a field's name is needed as text.
 */
package com.usercentrics.sdk.services.iabtcf.core.model

/**
 * Names of the fields of the TC model
 */
enum class Fields(val label: String) {
  /**
   * Declaration order sets each constant's ordinal and the order of values(), so inserting or
   * moving entries changes both for any code that depends on them.
   */
  cmpId("cmpId"),

  cmpVersion("cmpVersion"),

  consentLanguage("consentLanguage"),

  consentScreen("consentScreen"),

  created("created"),

  supportOOB("supportOOB"),

  isServiceSpecific("isServiceSpecific"),

  lastUpdated("lastUpdated"),

  numCustomPurposes("numCustomPurposes"),

  policyVersion("policyVersion"),

  publisherCountryCode("publisherCountryCode"),

  publisherCustomConsents("publisherCustomConsents"),

  publisherCustomLegitimateInterests("publisherCustomLegitimateInterests"),

  publisherLegitimateInterests("publisherLegitimateInterests"),

  publisherConsents("publisherConsents"),

  publisherRestrictions("publisherRestrictions"),

  purposeConsents("purposeConsents"),

  purposeLegitimateInterests("purposeLegitimateInterests"),

  purposeOneTreatment("purposeOneTreatment"),

  specialFeatureOptins("specialFeatureOptins"),

  useNonStandardStacks("useNonStandardStacks"),

  vendorConsents("vendorConsents"),

  vendorLegitimateInterests("vendorLegitimateInterests"),

  vendorListVersion("vendorListVersion"),

  vendorsAllowed("vendorsAllowed"),

  vendorsDisclosed("vendorsDisclosed"),

  version("version");
}
