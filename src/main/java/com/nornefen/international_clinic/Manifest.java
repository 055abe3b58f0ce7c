/*
 * Holds the fully qualified names of two app-specific permissions as string constants for code
 * that refers to them.
 */
package com.nornefen.international_clinic;

public final class Manifest {

	public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "com.nornefen.international_clinic.permission.C2D_MESSAGE";
    public static final java.lang.String MAPS_RECEIVE = "com.nornefen.international_clinic.permission.MAPS_RECEIVE";
  }
	
}
