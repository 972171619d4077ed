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
                if (hasComma(s)) write(QUOTE+s+QUOTE); else write(s);
                if (field != renderer.getNumFields()-1) write(COMMA);
            }
            
            writeln(EMPTY_STRING);
        }

        int records;
        for(records = 0; data.hasNext() && records < getDepth(); ) {
            records++;

            o = data.fetchNext();

            for (int field = 0; field < renderer.getNumFields(); field++) {
                s = renderer.getValue(field,o);
                if (hasComma(s)) write(QUOTE+s+QUOTE); else write(s);
                if (field != renderer.getNumFields()-1) write(COMMA);
            }
            
            writeln(EMPTY_STRING);
        }
    }

    protected boolean hasComma(String s) {
        if (s == null) return false;
        return s.indexOf(COMMA) != -1;
    }

} // class
