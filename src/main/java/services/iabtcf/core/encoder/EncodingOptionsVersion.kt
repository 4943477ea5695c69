package services.iabtcf.core.encoder

enum class EncodingOptionsVersion(value: Int) {
    ONE(1),
    TWO(2);

    companion object {
        /** @param value the desired encoding option version value
         * @return the [EncodingOptionsVersion] with the given value
         */
        @Throws(Throwable::class)
        fun getEncodingOptionVersionByValue(value: Int): EncodingOptionsVersion {
            // Any value but 1 or 2 throws a plain Throwable, which a catch of Exception does not
            // intercept.
            when (value) {
                1 -> return ONE
                2 -> return TWO
                else -> throw Throwable("Invalid Value for Encoding Option Version: $value")
            }
        }
    }
}
