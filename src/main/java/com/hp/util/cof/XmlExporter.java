/*
 * Writes the records from the data source as XML: an optional root element, an optional HEADER
 * block listing each field, then one element per record with one child per field. Each record's
 * element name comes from renderer.getElementName. Child tags are the upper-cased literal field
 * names, and cell text is passed through replaceMarkupChars. Element and tag names go through
 * replaceSpace, so spaces in them become hyphens.
 */
package com.hp.util.cof;

import com.hp.util.io.MessageWriter;

import java.io.IOException;

/**
 * Export to an XML document.
 */
public class XmlExporter extends Exporter {

  /**
   * Constructor.
   *
   *@param data     The data model.
   *@param renderer The renderer.
   *@param writer   The output writer.
   */
  public XmlExporter(DataEncapsulator data, Renderable renderer, MessageWriter writer) {
    super(data, renderer, writer);
  }


  public String getOutputFormat() {
    return "xml";
  }

  /**
   * Export the data source.
   */
  protected void doExport() throws IOException {

    String rootElement = getRootElementName();

    if (writeHeader) {

      // The root is opened only under writeHeader and closed only under writeFooter, so each flag
      // controls one end of the root element.
      writeln("<" + replaceSpace(rootElement) + ">");

      if (verbose) {
        writeln(getHeaderTag(true),2);
        for (int field = 0; field < renderer.getNumFields(); field++) {
          writeln(getRowTag(field), 4);
        }
        writeln(getHeaderTag(false),2);
      }

    }

    int records = 0;
    // At most getDepth() records are read from data.
    while (data.hasNext() && records < getDepth()) {
      ++records;

      Object o = data.fetchNext();
      String element = renderer.getElementName(o);
      String openElement = "<" + replaceSpace(element) + ">";
      String closeElement = "</" + replaceSpace(element) + ">";

      writeln(openElement, 2);
      //write the tokens using the appropriate token order.

      for (int field = 0; field < renderer.getNumFields(); field++) {
        String name = renderer.getLiteralName(field);
        // Field tags use the literal, non-localized name, so a field named first name gives the
        // tag FIRST-NAME.
        write("<" + replaceSpace(name).toUpperCase() + ">", 4);

        String value = renderer.getValue(field, o);
        write(replaceMarkupChars(value));

        writeln("</" + replaceSpace(name).toUpperCase() + ">");
      }

      writeln(closeElement,2);
    }
    if(writeFooter){
      writeln("</" + replaceSpace(rootElement) + ">");
    }

  }

  protected String getRootElementName() {
    // The root field takes precedence over the title; with neither set, the root element is named
    // ROOT.
    String rootElem = (root != null) ? root : getTitle();
    return (rootElem != null) ? rootElem : "ROOT";
  }

  protected String getHeaderTag(boolean openTag) {
    String headerTag = "";
    if (openTag) {
      String titleValue = (getTitle() != null) ? (" title='" + replaceMarkupChars(getTitle()) + "'") : "";
      headerTag = "<HEADER" + titleValue +">";
    } else {
      headerTag = "</HEADER>";
    }

    return headerTag;
  }

  protected String getRowTag(int field) {
    // Each ROW carries the upper-cased literal name as its name attribute and the localized name
    // as its text.
    return "<ROW name='" + renderer.getLiteralName(field).toUpperCase() + "'>" + replaceMarkupChars(renderer.getName(field)) + "</ROW>";
  }

  protected String replaceSpace(String s) {
    if (s == null) {
      return "";
    }
    // Markup characters are replaced first, then each space becomes a hyphen, so My Table becomes
    // My-Table.
    s = replaceMarkupChars(s);
    return s.replace(' ', '-');
  }
}
