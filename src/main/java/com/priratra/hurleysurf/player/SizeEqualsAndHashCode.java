package com.priratra.hurleysurf.player;

/**
 * Utility methods for implementing equals and hashCode
 */
class SizeEqualsAndHashCode {

    private SizeEqualsAndHashCode() {
    }

    /**
     * Helper method for implementing {@link Object#equals(Object)}
     * for classes implementing {@link com.priratra.hurleysurf.player.ISize}.
     */
    static boolean equals(ISize s, Object obj) {
        if (s == obj) {
            return true;
        } else if (obj == null || !(obj instanceof ISize)) {
            return false;
        } else {
            ISize other = (ISize) obj;
            return s.width() == other.width() && s.height() == other.height();
        }
    }

    /**
     * Helper method for implementing {@link Object#hashCode()} for classes
     * implementing {@link com.priratra.hurleysurf.player.ISize}.
     */
    static int hashCode(ISize s) {
        // Combines width and height in the same order as equals compares them, e.g. width 16,
        // height 9 gives 31 * 16 + 9 = 505.
        int result = s.width();
        result = 31 * result + s.height();
        return result;
    }
}
