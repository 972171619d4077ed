package com.hp.util.cof;

import com.hp.util.io.MessageWriter;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.table.TableModel;

/**
 *This class generates the exporter that is needed based on the format type specified.
 */

public class ExporterFactory {

    // PUBLIC METHODS

    /**
     * Returns the correct exporter for the type specified.
     * @param model        TableModel            The data to be exported.
     * @param renderer     Renderable            Maps the data to printable fields.
     * @param cofOptions   CofOptionsParser      The export options.
     * @param output       MessageWriter         The output stream.
     *
     * @return an instance of exporter that is prepared to export the data
     */
    public static Exporter getExporter(TableModel model,
                                       Renderable renderer,
                                       CofOptionsParser cofOptions, 
                                       MessageWriter output) {

        // Convert the TableModel to a DataEncapsulator, to be
        // polite.        

        DataEncapsulator data = DataFactory.getDataEncapsulator(model);

        // Bind the exporter

        Exporter exporter = getExporterByFormat(cofOptions.getOutputFormat(),data,renderer,output);

        // Initialize the settings from the format-independent parser

        exporter.setOptions(cofOptions);

        // All done binding
        
        return exporter;
    }

    /**
     * Returns the correct exporter for the type specified.
     * @param iterator     Iterator              The data to be exported.
     * @param renderer     Renderable            Maps the data to printable fields.
     * @param cofOptions   CofOptionsParser      The export options.
     * @param output       MessageWriter         The output stream.
     *
     * @return an instance of exporter that is prepared to export the data
     */
    public static Exporter getExporter(Iterator iterator,
                                       Renderable renderer,                                        
                                       CofOptionsParser cofOptions, 
                                       MessageWriter output ) {

        // Convert the Iterator to a DataEncapsulator, to be
        // polite.        

        DataEncapsulator data = DataFactory.getDataEncapsulator(iterator);

        // Bind the exporter

        Exporter exporter = getExporterByFormat(cofOptions.getOutputFormat(),data,renderer,output);

        // Initialize the settings from the format-independent parser

        exporter.setOptions(cofOptions);

        // All done binding
        
        return exporter;
    }

    /**
     * Returns the correct exporter for the type specified.
     * @param enumerator   Enumeration           The data to be exported.
     * @param renderer     Renderable            Maps the data to printable fields.
     * @param cofOptions   CofOptionsParser      The export options.
     * @param output       MessageWriter         The output stream.
     *
     * @return an instance of exporter that is prepared to export the data
     */
    public static Exporter getExporter(Enumeration enumerator, 
                                       Renderable renderer,
                                       CofOptionsParser cofOptions, 
                                       MessageWriter output ) {

        // Convert the Enumeration to a DataEncapsulator, to be
        // polite.        

        DataEncapsulator data = DataFactory.getDataEncapsulator(enumerator);

        // Bind the exporter

        Exporter exporter = getExporterByFormat(cofOptions.getOutputFormat(),data,renderer,output);

        // Initialize the settings from the format-independent parser

        exporter.setOptions(cofOptions);

        // All done binding
        
        return exporter;
    }

    // PRIVATE METHODS

    /**
     * Binds a vanilla exporter for the given format. Falls back to a
     * text exporter if format is unsupported.
     */

    private static Exporter getExporterByFormat(String format, 
                                                DataEncapsulator data, 
                                                Renderable renderer, 
                                                MessageWriter out) {

        Exporter exporter = null;

        if (CofConstants.CSV_FORMAT.equals(format)) 
            exporter = new CsvExporter(data,renderer,out);

        else if (CofConstants.TXT_FORMAT.equals(format)) 
            exporter = new TxtExporter(data,renderer,out);

        else if (CofConstants.XML_FORMAT.equals(format)) 
            exporter = new XmlExporter(data,renderer,out);
        
        else if (CofConstants.HTML_FORMAT.equals(format)) 
            exporter = new HtmlExporter(data,renderer,out);

        // Revert to default if format not recognized.
        
        if (exporter == null) 
            exporter = new TxtExporter(data,renderer,out);
            
        // All done
        
        return exporter;
    }
    
    // PRIVATE CLASSES

    /**
     * Factory class for data encapsulator
     * @see DataEncapsulator
     */
    private static class DataFactory {

            public static DataEncapsulator getDataEncapsulator(TableModel data) {
                return new TableModelEncapsulator(data);
            }


            public static DataEncapsulator getDataEncapsulator(Iterator data) {
                return new IteratorEncapsulator(data);
            }
    

            public static DataEncapsulator getDataEncapsulator(Enumeration data) {
                return new EnumerationEncapsulator(data);
            }



    }


} // class
