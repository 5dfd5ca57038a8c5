/*
 * Mutable value key for one ad chain entry, filled through setters. equals, hashCode and toString
 * all derive from kind, index and unitId, so two keys built apart with the same values act as one
 * map key. Changing a field after the key is stored in a hash map would make it unreachable there.
 */
package com.app.one.clean.ads.internal.core;

/**
 * One entry of a position's ad chain: the network kind, the style index and the unit id. Keys
 * with the same three values are equal, so the pools group ads and requests by them.
 */
public class AdUnitKey {

    private int kind;
    private int index;
    private String unitId;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdUnitKey)) {
            return false;
        }
        AdUnitKey other = (AdUnitKey) o;
        // unitId may be null; two null ids count as equal.
        return kind == other.kind && index == other.index
                && (unitId == null ? other.unitId == null : unitId.equals(other.unitId));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, e.g. kind 1, index 2, unitId null gives 31 * (31 * 1 +
        // 2) = 1023.
        return 31 * (31 * kind + index) + (unitId == null ? 0 : unitId.hashCode());
    }

    @Override
    public String toString() {
        return kind + "_" + index + "_" + unitId;
    }
}
