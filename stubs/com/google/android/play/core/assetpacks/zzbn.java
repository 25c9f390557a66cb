/*
 * Stand-in for an outside pack library's status type, which no registry serves: PackService keeps
 * the latest one.
 */
package com.google.android.play.core.assetpacks;

public final class zzbn {
}
