package parsers

/**
 * A number literal split into its digits and radix, ready to be parsed.
 */
interface PrimitiveParser
