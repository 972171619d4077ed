package com.hp.util.pssst;

/** Bean for Pageable Table Models.
 *  This bean is used to hold references to a PTM implementation and
 *  to ferry XML back to a page.
 */
public class PageableTableBean
{
    /** The PTM */
    protected PageableTableModel    ptm;

    /** Exception message in XML */
    protected ErrorXml              err;

    /** Set the PTM for this bean
     *  @param ptm the table model to use for collating, display frags, etc.
     */
    public void setTableModel( PageableTableModel ptm )
    {
        this.ptm = ptm;
        // Rows must be loaded first, because setPageNumber refuses to move over an absent or empty
        // rows array.
        ptm.updateRows();
        ptm.setPageNumber( 1 );
    }

    /** Constructs a bean with no table model */
    public PageableTableBean() { }

    /** Set the page size for the table.  An invalid size is reported
     *  by the next call to {@link #getPageableTableXml}.
     *  @param pageSize number of rows per page, must be >0
     */
    public void setPageSize( int pageSize )
    {
        try
        {
            // A table model must be set before this call.
            ptm.setPageSize( pageSize );
        }
        catch ( IllegalArgumentException iae )
        {
            // The failure is stored rather than thrown, and the old page size stays in effect.
            err = new ErrorXml( iae.getMessage() );
        }
    }

    /** @return XML representation of PTM */
    public String getPageableTableXml()
    {
        String result;
        if ( err != null )
        {
            result = err.toXmlString();
            // The error is reported once; the next call returns the table XML again.
            err = null;
        }
        else result = ptm.toXmlString();
        return result;
   }

    /** Encapsulates an error message as XML */
    protected class ErrorXml
    {
        /** Error message */
        private String reason;

        /** Constructs an ErrorXml for the given error message
         *  @param reason the message
         */
        public ErrorXml( String reason )
        {
            this.reason = reason;
        }

        /** Returns XML representation of error message */
        public String toXmlString()
        {
            StringBuffer sb = new StringBuffer("<error>").append(reason);
            sb.append("</error>");
            return sb.toString();
       }
    }
}
