/*
 * Writes each record as one line of comma-separated values from the renderer, preceded in verbose
 * mode by a line of field names; values holding a comma, quote or line break are quoted with inner
 * quotes doubled.
 */
package com.hp.util.cof;

import com.hp.util.io.MessageWriter;

import java.io.IOException;

/** 
 * Comma-separated-value exporter.
 *
 */

public class CsvExporter extends Exporter {

    public CsvExporter(DataEncapsulator data, Renderable renderer, MessageWriter writer) {
        super(data, renderer, writer);
    }

    @Override
    public String getOutputFormat() {
        return "csv";
    }


    /**
     * Export the data
     */
    @Override
    protected void doExport() throws IOException {

        Object o;
        String s;

        if (verbose) {
            for (int field = 0; field < renderer.getNumFields(); field++) {
                s = renderer.getName(field);
                // For example, the value a"b is written as "a""b".
                if (hasComma(s)) write(QUOTE+s.replace("\"", "\"\"")+QUOTE); else write(s);
                if (field != renderer.getNumFields()-1) write(COMMA);
            }
            
            writeln(EMPTY_STRING);
        }

        int records;
        // Stops after getDepth() records, so depth 2 on five records writes two lines; records
        // counts only fetched rows.
        for(records = 0; data.hasNext() && records < getDepth(); ) {
            records++;

            o = data.fetchNext();

            for (int field = 0; field < renderer.getNumFields(); field++) {
                s = renderer.getValue(field,o);
                if (hasComma(s)) write(QUOTE+s.replace("\"", "\"\"")+QUOTE); else write(s);
                if (field != renderer.getNumFields()-1) write(COMMA);
            }
            
            writeln(EMPTY_STRING);
        }
    }

    /**
     * True when s must be quoted: it holds a comma, a quote or a line break.
     */
    protected boolean hasComma(String s) {
        // A null value needs no quoting, and write prints it as empty.
        if (s == null) return false;
        return s.indexOf(COMMA) != -1 || s.indexOf(QUOTE) != -1 || s.indexOf('\n') != -1 || s.indexOf('\r') != -1;
    }

} // class
