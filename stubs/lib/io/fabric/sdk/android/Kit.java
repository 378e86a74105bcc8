// Stand-in for Fabric's io.fabric.sdk.android.Kit (the Fabric SDK can't be had here): the common
// supertype of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
