/*
 * An empty public class; it declares no fields or methods.
 */
package com.drateren.util;

public class FileSave {

}
