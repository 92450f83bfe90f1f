package dev.obriria.core.runtime

/** The operating system this program runs on. */
enum class Platform {
    Windows,
    Linux,
    Other;

    companion object {
        /** Read once from the os.name system property. */
        val current: Platform =
            System.getProperty("os.name").let {
                if (it.startsWith("Windows")) Windows else if (it.startsWith("Linux")) Linux else Other
            }
    }
}
