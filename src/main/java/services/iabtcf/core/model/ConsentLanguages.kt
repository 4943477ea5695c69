package services.iabtcf.core.model

/**
 * Fixed set of two-letter uppercase language codes with exact, case-sensitive lookup, iteration
 * and count; assigning a new langSet changes what all three see.
 */
object ConsentLanguages {
    var langSet: Set<String> = setOf("BG", "CA", "CS", "DA", "DE", "EL", "EN", "ES", "ET", "FI", "FR", "HR", "HU", "IT", "LT", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "RU", "SK", "SL", "SV", "ZH")

    fun has(key: String): Boolean = langSet.contains(key)

    fun forEach(callback: (String) -> Unit) {
        this.langSet.forEach(callback)
    }

    val size: Number get() = langSet.size
}
