package com.jp.protection.priv.pro.parser;

import java.util.EventListener;

/**
 * Receives parsing events and errors from an order parser.
 */
public interface OrderParserListener extends EventListener {
  /**
   * Events arrive as: parseStarted, then propertyRead and error in any order, then parseFinished.
   */
  void parseStarted(OrderParser aSource);
  void parseFinished(OrderParser aSource);
  void propertyRead(OrderParser aSource, OrderParser.PropertyValue aValue);
  void error(OrderParser aSource, OrderParser.Error anError);
}
