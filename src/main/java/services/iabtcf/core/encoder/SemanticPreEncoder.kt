package services.iabtcf.core.encoder

import com.usercentrics.sdk.services.iabtcf.core.TCModel

/** Applies the TCF rules that go before encoding: what the vendor list says wins over stray choices. */
internal object SemanticPreEncoder {
    fun process(tcModel: TCModel, options: EncodingOptions?): TCModel {
        options?.version?.let { tcModel.version = if (it == EncodingOptionsVersion.ONE) 1 else 2 }
        val gvl = tcModel.gvl ?: return tcModel
        tcModel.vendorListVersion = com.usercentrics.sdk.services.iabtcf.core.StringOrNumber.Int(gvl.vendorListVersion)
        tcModel.policyVersion = gvl.tcfPolicyVersion
        // A vendor gets consent or legitimate interest only for what the vendor list says it uses.
        val ids = (1..tcModel.vendorConsents.maxId).filter { tcModel.vendorConsents.has(it) }
        ids.forEach { id ->
            val vendor = gvl.vendors[id.toString()]
            if (vendor == null || (vendor.purposes.isEmpty() && vendor.flexiblePurposes.isEmpty() && vendor.specialFeatures.isEmpty())) {
                tcModel.vendorConsents.unset(id)
            }
        }
        (1..tcModel.vendorLegitimateInterests.maxId).filter { tcModel.vendorLegitimateInterests.has(it) }.forEach { id ->
            val vendor = gvl.vendors[id.toString()]
            if (vendor == null || (vendor.legIntPurposes.isEmpty() && vendor.flexiblePurposes.isEmpty())) {
                tcModel.vendorLegitimateInterests.unset(id)
            }
        }
        return tcModel
    }
}
