package com.hp.util.syntax;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stores the parameters collected during parsing.
 */
public class Parameters implements Serializable {

  /* ------------------------------------------------------ */
  // instance variables
  private static final String INDEX_SEPARATOR = "#";
  /**
   * names keeps keys in insertion order. Indexed values are keyed as name + "#" + index. counts
   * uses an AtomicInteger, which serializes, as a mutable next-index counter.
   */
  private List names = new ArrayList();
  private Map map = new HashMap();
  private Map counts = new HashMap();

  /* ------------------------------------------------------ */
  // Constructors.  none

  /* ------------------------------------------------------ */
  public int size() {
    return map.size();
  }


  private AtomicInteger getCount(String name) {
    return (AtomicInteger) counts.get(name);
  }

  public boolean isPresent(String name) {
    return (getOccurrences(name) > 0);
  }

  public boolean isIndexed(String name) {
    return getCount(name) != null;
  }

  public int getOccurrences(String name) {
    // check for indexed
    AtomicInteger count = getCount(name);
    // For indexed names this is the next index to be used, one more than the highest index stored.
    if (count != null) return count.get();

    // if not indexed, we really have only one iff stored
    if (get(name) != null) return 1;

    return 0;
  }

  public Serializable get(String name) {
    return (Serializable) map.get(name);
  }

  public Serializable get(String name, int index) {
    return get(name + INDEX_SEPARATOR + index);
  }

  public List getList(String name) {
    AtomicInteger count = getCount(name);
    if (count != null)
    {
      // Indices that were never stored come back as null entries.
      int length = count.get();
      List list = new ArrayList(length);
      for (int i=0; i < length; i++) list.add(get(name, i));
      return list;
    }

    // if one wasn't indexed, return a List with that one item
    Serializable value = get(name);
    if (value != null) {
      List list = new ArrayList(1);
      list.add(value);
      return list;
    }

    // else there wasn't anything
    return null;
  }

  public void add(String name, Serializable value, boolean indexed) {
    if (indexed) add(name, value, -1);
    else
    {
      names.add(name);
      map.put(name, value);
    }
  }

  /**
   * Appending starts at index 0 with count 1, so a second append stores "name#1" and sets count to
   * 2.
   */
  private void add(String name, Serializable value, int specifiedIndex) {
    int index = 0;
    AtomicInteger count = getCount(name);
    if (specifiedIndex < 0) {
      // append after the last stored index
      if (count == null) {
        count = new AtomicInteger(1);
        counts.put(name, count);
      }
      else {
        index = count.get();
        count.set(index + 1);
      }
    }
    else {
      index = specifiedIndex;
      if (count == null) {
        count = new AtomicInteger(1);
        counts.put(name, count);
      }
      else if (specifiedIndex >= count.get()) {
        count.set(specifiedIndex + 1);
      }
    }

    name = name + INDEX_SEPARATOR + index;
    names.add(name);
    map.put(name, value);
  }

  public void add(Parameters another) {
    Iterator names = another.names.iterator();
    while (names.hasNext()) {
      String name = (String)names.next();
      Serializable value = (Serializable)another.map.get(name);
      int i = name.indexOf(INDEX_SEPARATOR);
      // Indexed entries are appended after this object's own entries, e.g. "a#0" becomes "a#2"
      // when two "a" values already exist. A name starting with "#" is added unindexed.
      if (i > 0) add(name.substring(0, i), value, -1);
      else add(name, value, false);
    }
  }

  void clear() {
    names.clear();
    map.clear();
    counts.clear();
  }

  public List getNames() {
    return Collections.unmodifiableList(names);
  }


}
