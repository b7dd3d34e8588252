/*
 * Holds string keys that the chat code and its screens share, grouped in the nested Counts class
 * for unread-count handling.
 */
package common.db;

/**
 * Keys shared by the chat core and its screens.
 */
public class Constants {

	public static class Counts {
		/** Bundle key (int) of the unread notice count sent with message 651. */
		public static final String NEW_NOTICE_COUNT = "new_notice_count";
		/**
		 * Marker that a session's last "message" is a new doctor-patient relation rather than
		 * text; such a session counts as one unread item.
		 */
		public static final String NEW_PATIENT_FLAG = "#new_relation#";
	}
}
