package valraTec

/** Size of the opening-soon badge drawn over an activity card image. */
enum class OpeningSoonSize {
    Medium,
    Small,
    SmallRecently,
}

/** Size of the opening-date text under the opening-soon badge. */
enum class OpeningDateSize {
    Large,
    Medium,
    Small,
}
