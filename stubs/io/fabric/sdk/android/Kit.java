// Stand-in for Fabric (io.fabric.sdk.android), not the real library: a library started through
// Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
