/*
 * Keeps the listener list of an order parser facade and delivers the four parse events to every
 * listener in the order they were added. The list is copy-on-write: add and remove swap in a
 * modified clone under the lock, and the fire methods iterate whatever list they read without
 * locking. A listener that is added or removed during a dispatch therefore does not change the
 * loop already running.
 */
package com.jp.protection.priv.pro.parser;

import java.util.Vector;

public class OrderParserListenerSupport {
  /**
   * Created lazily on the first add, so every fire method must handle null.
   */
  private transient Vector fOrderParserListeners;

  public synchronized void removeOrderParserListener(OrderParserListener l) {
    // Removing a listener that was never added leaves the list untouched.
    if (fOrderParserListeners != null && fOrderParserListeners.contains(l)) {
      Vector v = (Vector)fOrderParserListeners.clone();
      v.removeElement(l);
      fOrderParserListeners = v;
    }
  }

  public synchronized void addOrderParserListener(OrderParserListener l) {
    Vector v = fOrderParserListeners == null ? new Vector(2) : (Vector)fOrderParserListeners.clone();
    // A listener is added only once; a repeated add neither clones nor replaces the list.
    if (!v.contains(l)) {
      v.addElement(l);
      fOrderParserListeners = v;
    }
  }

  protected void firePropertyRead(OrderParser anOrderParser, OrderParser.PropertyValue aValue) {
    if(fOrderParserListeners != null) {
      // The local reference is a snapshot, so a concurrent add or remove replaces the field
      // without touching the list being walked.
      Vector listeners = fOrderParserListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((OrderParserListener)listeners.elementAt(i)).propertyRead(anOrderParser, aValue);
      }
    }
  }

  protected void fireError(OrderParser anOrderParser, OrderParser.Error anError) {
    if(fOrderParserListeners != null) {
      Vector listeners = fOrderParserListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((OrderParserListener)listeners.elementAt(i)).error(anOrderParser, anError);
      }
    }
  }

  protected void fireParseFinished(OrderParser anOrderParser) {
    if(fOrderParserListeners != null) {
      Vector listeners = fOrderParserListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((OrderParserListener)listeners.elementAt(i)).parseFinished(anOrderParser);
      }
    }
  }

  protected void fireParseStarted(OrderParser anOrderParser) {
    if(fOrderParserListeners != null) {
      Vector listeners = fOrderParserListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((OrderParserListener)listeners.elementAt(i)).parseStarted(anOrderParser);
      }
    }
  }
}
