/*
 * Holds one header as a name/value pair and compares it by value: equals and hashCode both look at
 * the two strings, and a null string counts as a value that matches only another null.
 */
package com.zendavel.qvpn.openvpn.pem;

public class PemHeader {
    private String name;
    private String value;

    public PemHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The value's hash is weighted by 31 so that swapping name and value usually changes the
     * result; with both fields null the hash is 1 + 1 × 31 = 32.
     */
    public int hashCode() {
        return getHashCode(this.name) + (getHashCode(this.value) * 31);
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (!(obj instanceof PemHeader)) {
            return false;
        }
        PemHeader pemHeader = (PemHeader) obj;
        if (pemHeader == this || (isEqual(this.name, pemHeader.name) && isEqual(this.value, pemHeader.value))) {
            result = true;
        }
        return result;
    }

    private int getHashCode(String text) {
        return text == null ? 1 : text.hashCode();
    }

    private boolean isEqual(String first, String second) {
        // The reference check also covers both strings being null, so that case is equal before
        // the single-null check returns false.
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.equals(second);
    }
}
