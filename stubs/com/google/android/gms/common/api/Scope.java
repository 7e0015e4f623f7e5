// Stand-in for an OAuth scope: equal when the names are.
package com.google.android.gms.common.api;

public final class Scope {
    private final String a;

    public Scope(String name) {
        a = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && a.equals(((Scope) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
