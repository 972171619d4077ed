package com.hp.util.cof;

import com.hp.util.syntax.Parameters;
import com.hp.util.syntax.Syntax;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Default Options Parser class for COF-style commands. Takes output of the Parser in the
 * package com.hp.util.syntax as an input. Parses it and provides the settings
 * to exporters to generate the required output.
 *
 */
public class CofOptionsParser {
    
    private Parameters params;
    private Syntax syn;
    private boolean verbose = false;
    private String format = CofConstants.TXT_FORMAT;
    private String sortfield = null;
    private int sortorder = Exporter.ASCENDING;
    private int depth = Integer.MAX_VALUE;
    private String commandName;

    /**
     * Lowest level constructor: takes overrides to individual components
     */
    public CofOptionsParser(String fmt, boolean verbose, boolean fDescending, String sortField, int fpDepth, String cmdName) {
        this.params = new Parameters();
        this.syn = null;
        this.commandName = cmdName;

        if (fmt != null)
            params.add(CofConstants.FORMAT, fmt, false);
        if (verbose) params.add(CofConstants.VERBOSE, Boolean.TRUE, false);
        if (fDescending) params.add(CofConstants.SORT_DESCENDING, Boolean.TRUE, false /* no arg */);

        // only a non-empty sort field is added
        if ((sortField != null) && (! sortField.equals(Exporter.EMPTY_STRING)))
            params.add(CofConstants.SORT_FIELD, sortField, false);

        if (fpDepth >= 0)
            params.add(CofConstants.MAXIMUM, new Integer(fpDepth), false /* no arg */);
        
        initOptions();
    }


    /**
     * Constructor: expects an implementation of Parameters,
     * an implementation of Syntax.
     *
     * @param    params    Parameters    An implementation of the Parameters interface.
     * @param    syn        Syntax        An implementation of Syntax
     */
    public CofOptionsParser(Parameters params, Syntax syn) {
        this.params = params;
        this.syn = syn;
        this.commandName = (syn != null ? syn.getActionName() : null);
        initOptions();
    }

    /**
     * Initialize parsing. 
     */
    private void initOptions() {
        // INITIALIZE THE OPTIONS
        initOutputFormat();
        initVerbose();
        initSortOrder();
        initSortField();
        initDepth();
    }

    /**
     * Find the output format.
     */
    private void initOutputFormat() {
        String sForm = (String)params.get(CofConstants.FORMAT);
    
        if(sForm != null) {
            if(sForm.equals(CofConstants.CSV_FORMAT))
                    format = CofConstants.CSV_FORMAT;
            else if(sForm.equals(CofConstants.TXT_FORMAT))
                         format = CofConstants.TXT_FORMAT;
             else  if(sForm.equals(CofConstants.XML_FORMAT)) 
                         format = CofConstants.XML_FORMAT;
             else  if(sForm.equals(CofConstants.HTML_FORMAT)) 
                    format = CofConstants.HTML_FORMAT;
        }
    
    }

    /**
     * Find the sort field
     */
    private void initSortField() {
        this.sortfield = (String)params.get(CofConstants.SORT_FIELD);
    }

    /**
     * Find the sort order.
     */
    private void initSortOrder() {
        this.sortorder = (params.isPresent(CofConstants.SORT_DESCENDING)) ? Exporter.DESCENDING : Exporter.ASCENDING;
    }

    /**
     * Find the depth
     */
    private void initDepth() {
        Number m = (Number)params.get(CofConstants.MAXIMUM);
        if (m != null && !(m.doubleValue() > Integer.MAX_VALUE))

            depth = m.intValue();
        else
            depth = Integer.MAX_VALUE;
    }

    /**
     * Verbose should it be.
     */
    private void initVerbose() {
        verbose = params.isPresent(CofConstants.VERBOSE);
    }


    // public accessors ---------------------------------------------------------------------

    /**
     *    Get format of output
     */
    public String getOutputFormat() {
        return format;
    }

    /**
     *    Get name of field by which to sort
     */
    public String getSortField() {
        return sortfield;
    }

    /**
     *    Get order by which to sort.
     */
    public int getSortOrder() {
        return sortorder;
    }

    /**
     *    Are we ascending?
     */
    public boolean isAscending() {
        return sortorder == Exporter.ASCENDING;
    }

    /**
     *    Get depth of output.
     */
    public int getDepth() {
        return depth;
    }
    

    /**
     *    Should output be verbose?
     */
    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Get the name of the command.
     */
    public String getCommandName() {
        return commandName;
    }

    /* UTILITY METHOD: RE-CONSTITUTE A LOCALE */

    public static Locale parseLocale(String locString) {
        Locale loc = null;
        
        if(locString != null && ! locString.equals("")) {
            StringTokenizer st = new StringTokenizer(locString, "_");
            String lang = "";
            String cnty = "";
            String var = "";
            for(int i = 0; i < 3 && st.hasMoreTokens(); i++) {
                switch(i) {
                    case 0: lang = st.nextToken(); break;
                    case 1: cnty = st.nextToken(); break;
                    case 2: var = st.nextToken(); break;
                    default: break;
                }
            }
            loc = new Locale(lang, cnty, var);
        }
        
        return loc;
    }

}
