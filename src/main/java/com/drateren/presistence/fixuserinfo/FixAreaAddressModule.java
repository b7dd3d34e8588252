/*
 * Empty class with no fields, methods or supertype.
 */
package com.drateren.presistence.fixuserinfo;

public class FixAreaAddressModule {
}
