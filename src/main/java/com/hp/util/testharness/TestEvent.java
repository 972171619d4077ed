/*
 * Holds one harness event with an int type code, a required subType and an optional message, and
 * converts it to and from a JDOM element whose type attribute holds the code's name. Type codes
 * are indexes into typeAsString, so getTypeAsString and parseType map between code and name, and
 * unknown codes or names fall back to UNDEFINED. Equality and hashCode use only type and subType,
 * so two events that differ only in message compare equal.
 */
package com.hp.util.testharness;

import com.hp.util.domxml.DOMable;

import org.jdom.Element;

public class TestEvent implements DOMable {

		private int type;
		private String subType;
		private String message;
		
		public static final String ELEMENT_TAG = "TestEvent";
		public static final String ATTRIBUTE_TYPE = "type";
		public static final String ATTRIBUTE_SUBTYPE = "subtype";
		public static final String ATTRIBUTE_MESSAGE = "msg";
		
		/* do not ever change order of this or the next string array */
		public static final int UNDEFINED = 0;
		public static final int START = 1;
		public static final int END = 2;
		public static final int NORMAL = 3;
		public static final int ERROR = 4;
		public static final int CLEANUP = 5;
		
		public static final int TRY = 6;
		public static final int CATCH = 7;
		public static final int FINALLY = 8;
		public static final int SWITCH_CASE = 9;
		public static final int IF = 10;
		public static final int ELSE = 11;
		
		public static final int SYNC_START = 12;
		public static final int SYNC_END = 13;
		
		
		public TestEvent(int type, String subType) {
			this(type, subType, null);
		}
		
		public TestEvent(int type, String subType, String message) {
			if (subType == null) throw new IllegalArgumentException("subType cannot be null");
			this.type = type;
			this.subType = subType;
			this.message = message;			
		}
		
		
		/**
		 * Returns the type.
		 * @return int
		 */
		public int getType() {
			return type;
		}

		/**
		 * Returns the subType.
		 * @return String
		 */
		public String getSubType() {
			return subType;
		}

		/**
		 * Returns the message.
		 * @return String
		 */
		public String getMessage() {
			return message;
		}
		
		public String toString() {
			StringBuffer sb = new StringBuffer("[");
			sb.append(TestEvent.getTypeAsString(this.type)).append(",").append(this.subType);
			// The message is left out when null or empty, so a START event with subType "login"
			// prints as [START,login].
			if (message != null && message.length() > 0) sb.append(",").append(message);
			sb.append("]");
			return sb.toString();		
		}
		
		public boolean equals(Object o) {
			if (this == o)return true;
			if (!(o instanceof TestEvent)) return false;
			
			TestEvent event = (TestEvent) o;
			if (this.type != event.type) return false;
			// The null-safe comparison is needed because the Element constructor can leave subType
			// null.
			if (subType != null ? !subType.equals(event.subType) : event.subType != null) return false;
			return true;
		}
		
		public int hashCode() {
			int result = type;
			// Combines the same two fields that equals compares, keeping equal events' hashes
			// equal.
			result = 29 * result + (subType != null ? subType.hashCode() : 0);
			return result;
		}		

		/* (non-Javadoc)
		 * @see com.hp.util.domxml.DOMable#toElementSubtree()
		 */
		public Element toElementSubtree() {
			Element event = new Element(ELEMENT_TAG);
			event.setAttribute(ATTRIBUTE_TYPE, TestEvent.getTypeAsString(type) );
			event.setAttribute(ATTRIBUTE_SUBTYPE, subType);
			// This writes "" back into the field, so after serializing, getMessage returns ""
			// rather than null.
			if (message == null) message = "";
			event.setAttribute(ATTRIBUTE_MESSAGE, message);
			return event;

		}
		
		public TestEvent(Element elem) {
			if ( !(ELEMENT_TAG.equals(elem.getName()) ) ) {
				throw new IllegalArgumentException("Unexpected element name: " + elem.getName());
			}
			// A missing or unrecognized type attribute parses to UNDEFINED (0).
			type = parseType(elem.getAttributeValue(ATTRIBUTE_TYPE));
			// getAttributeValue returns null when the attribute is absent, so on this path subType
			// can be null despite the check in the other constructor.
			subType = elem.getAttributeValue(ATTRIBUTE_SUBTYPE);
			message = elem.getAttributeValue(ATTRIBUTE_MESSAGE);
		}
		
		/**
		 * Each name sits at the index equal to its constant, e.g. typeAsString[4] is "ERROR",
		 * which is why the order must match.
		 */
		private static final String[] typeAsString = new String[] {
			"UNDEFINED",
			"START",
			"END",
			"NORMAL",
			"ERROR",
			"CLEANUP",
			"TRY",
			"CATCH",
			"FINALLY",
		  "SWITCH_CASE",
		  "IF",
		  "ELSE",
			"SYNC_START",
			"SYNC_END"
		};
		
		public static String getTypeAsString(int type) {
			String name = null;
			try {
				// Negative codes or codes past the end are caught here, e.g. type 20 yields
				// "UNDEFINED".
				name = typeAsString[type];
			} catch (ArrayIndexOutOfBoundsException e) {
				name = typeAsString[UNDEFINED];
			}
			return name;
		}
		
		public static int parseType(String typeStr) {
			int type = UNDEFINED;
			// Starting at 1 skips "UNDEFINED", since matching it gives the same result as no
			// match; a null typeStr matches nothing and returns UNDEFINED.
			for (int i = 1; i < typeAsString.length; i++) {
				if (typeAsString[i].equals(typeStr)) {
					type = i;
					break;
				}
			}
			return type;
		}
}
