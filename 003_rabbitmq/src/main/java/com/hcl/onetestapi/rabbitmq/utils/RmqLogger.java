package com.hcl.onetestapi.rabbitmq.utils;

import java.util.logging.Logger;

/**
 *
 * Class to provide an RMQ module logger
 */
public final class RmqLogger {

  private RmqLogger() {

  }

  /**
   * Named after this class, and shared by every caller of getLogger().
   */
  private static final Logger LOGGER = Logger.getLogger(RmqLogger.class.getName());

  /**
   * Helper method to retrieve the logger
   * @return the RMQ logger
   */
  public static final Logger getLogger() {
    return LOGGER;
  }
}
