/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.dorrorix.music;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.lullabiessongsandmusic.babylullabies.permission.C2D_MESSAGE";
	}
}
