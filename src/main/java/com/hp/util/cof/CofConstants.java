/*
 * Option keys that CofOptionsParser reads from Parameters, and format names that it and
 * ExporterFactory compare against when choosing an exporter.
 */
package com.hp.util.cof;

/**
 * Constants used in COF APIs and Commands
 */

public class CofConstants {

    public final static String
        FORMAT = "export.format",
        VERBOSE = "verbose",
        SORT_FIELD = "sort.field",
        SORT_DESCENDING = "sort.descending",
        MAXIMUM = "depth.maximum",
        XML_FORMAT = "xml",
        CSV_FORMAT = "csv",
        TXT_FORMAT = "text",
        HTML_FORMAT = "html"
        ;
} // class
