package com.hp.util.syntax;

import com.hp.util.syntax.parsers.StringSet;
import com.hp.util.syntax.parsers.Utilities;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A syntax fragment that names the action to run when it matches.
 *
 * Each syntax also has a priority, which defaults to the number of
 * anchored nodes; a negative priority marks the syntax as auxiliary,
 * and an auxiliary syntax never matches on its own.
 *
 */
public class Syntax extends SyntaxFragment {


  /* ------------------------------------------------------ */
  // instance variables

  private int priority = Integer.MAX_VALUE;
  private String actionName = null;
  private boolean isAuxiliary = false;


  /* ------------------------------------------------------ */
  protected Syntax() {
    super();
  }

  public Syntax(SyntaxNode container,
                SyntaxNodeExtension parent,
                List anchored,
                List floating,
                String actionName) {

    super(container, parent, anchored, floating);
    this.actionName = actionName;
    this.priority = Utilities.get(getDB(), "priority", this.priority);
    // Integer.MAX_VALUE means unset, so the anchored count is used instead, e.g. three anchored
    // nodes give priority 3. An explicit MAX_VALUE is treated as unset too.
    if (this.priority == Integer.MAX_VALUE) this.priority = anchored.size();
    else if (this.priority < 0) {
      // A negative priority marks the syntax auxiliary and stores it with the largest priority.
      this.priority = Integer.MAX_VALUE;
      this.isAuxiliary = true;
    }
  }


  /* ------------------------------------------------------ */
  public int getPriority() {
    return priority;
  }

  protected void setPriority(int priority) {
    this.priority = priority;
  }

  public String getActionName() {
    return actionName;
  }

  protected void setActionName(String actionName) {
    this.actionName = actionName;
  }

  public boolean isAuxiliary() {
    return isAuxiliary;
  }

  @Override
  public boolean matches(String[] tokens,
                         Parameters paramContainer,
                         Parameters floatingResults,
                         ParsePosition tokenIndex,
                         ParsePosition compositeKey,
                         SyntaxPosition farthestMismatchPosition,
                         boolean isAnchored) {
    boolean superMatches = false;
    boolean isMatch = false;

    // first, check to see if there is a match
    if (! isAuxiliary()) {
      // An auxiliary syntax skips matching entirely and always returns false.
      superMatches = super.matches(tokens,
                                   paramContainer,
                                   floatingResults,
                                   tokenIndex,
                                   compositeKey,
                                   farthestMismatchPosition,
                                   isAnchored);

      if (superMatches) {
        // now, if it matches, make sure there is no more to the path, and if there is, report the mismatch position
        if (tokenIndex.getIndex() == tokens.length) {
          isMatch = true;

          // here, apply the defaults, since there is a match at this level
          applyDefaults(paramContainer);
        }
        else {
          SyntaxNode refnode = null;

          // get the list of most encompassing nodes that haven't been completely matched
          // and that still could match.
          List al = new ArrayList();
          List fl = new ArrayList();
          getCanonicNodeLists(al, fl);

          // if there are any floating nodes, use the first floating node that is not
          // yet present in the tokens or parameters.
          if (! fl.isEmpty()) {
            boolean use = true;
            // The loop stops at the first node judged absent. If every node is present, refnode
            // ends as the last floating node.
            for (Iterator ii = fl.iterator(); ii.hasNext() && use;) {
              refnode = (SyntaxNode) ii.next();
              if (refnode instanceof SyntaxKeyword) {
                StringSet set = ((SyntaxKeyword)refnode).getTokens();

                // a keyword counts as present if any of the tokens is one of its forms
                use = false;
                for (int i = 0; i < tokens.length; i++) {
                  use = use || set.contains(tokens[i]);
                }
              }
              else if (refnode instanceof SyntaxParameter) {
                // a parameter counts as present if it already has a value
                int occurrences = paramContainer.getOccurrences(refnode.getName());
                use = occurrences != 0;
              }
            }
          }
          else {
            // let the last of the most encompassing anchored nodes be used as a reference.
            refnode = (SyntaxNode) al.get(al.size()-1);
          }

          // update the farthest matched node
          farthestMismatchPosition.update(tokenIndex, refnode, true);
        }
      }
    }

    return isMatch;
  }


}
