/*
 * Classifies the host system once by the start of os.name: Windows or Linux map to themselves, and
 * any other name, such as Mac OS X, maps to Other.
 */
package dev.obriria.core.runtime

/** The operating system this program runs on. */
enum class Platform {
    Windows,
    Linux,
    Other;

    companion object {
        /** Read once from the os.name system property. */
        val current =
            with(System.getProperty("os.name")) {
                if (startsWith("Windows")) Windows else if (startsWith("Linux")) Linux else Other
            }
    }
}
