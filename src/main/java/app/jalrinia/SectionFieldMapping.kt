/*
 * Pairs a possibly null section with a field, and compares two pairs by the reference identity of
 * both parts.
 */
package app.jalrinia

class SectionFieldMapping(
    val section: GroupListModel?,
    val field: ErrorInfo
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SectionFieldMapping) {
            return false
        }

        var otherObject = other
        // This is an identity test, not equals(): two mappings that hold equal but distinct
        // objects are unequal.
        if (otherObject.section !== this.section) {
            return false
        }
        return this.field === otherObject.field
    }

    override fun hashCode(): Int {
        // A null section hashes as 0, so a null section with a field hash of 5 gives 5.
        return (if (this.section != null) this.section.hashCode() else 0) * 31 + this.field.hashCode()
    }

    override fun toString(): String {
        return "SectionCustomEventFieldMapping(section=" + this.section + ", field=" + this.field + ")"
    }
}
