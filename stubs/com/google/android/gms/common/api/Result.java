// Stand-in for Play services common, not the real library.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
