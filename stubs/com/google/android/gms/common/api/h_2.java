// Stand-in for the result of a Play services call: it carries a status.
package com.google.android.gms.common.api;

public interface h_2 {
    Status a();
}
