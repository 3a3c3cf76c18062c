package kr.co.belrato.waug.faq.fragments

/** The whole FAQ list (types and their questions) is the FAQ page, [FaqFragment]. */
typealias FaqListFragment = FaqFragment
