package com.hcl.onetestapi.rabbitmq.utils;

/**
 * Helper class to manage and handle errors when they occur while using the
 * RabbitMQ client library.
 */
public final class ExceptionUtil {

  private ExceptionUtil()	{

  }

  /**
   * Inspects the exception and returns the message contained in the exception.
   *
   * @param e exception to be inspected.
   *
   * @return the message contained inside the exception, if there isn't any message contained
   *         then an empty String is returned.
   */
  public static final String messageException(Throwable e) {
    if (e != null) {
      // Only a non-empty message is returned; otherwise the search moves down the cause chain
      // until a message or a null cause is reached.
      if (!StringUtil.isEmpty(e.getMessage())) {
        return e.getMessage();
      } else {
        // A cause that returns the exception itself would recurse forever, so that case ends with
        // an empty string.
        if (e.getCause() == e) {
          return StringUtil.EMPTY;
        } else {
          return messageException(e.getCause());
        }
      }
    }
    return StringUtil.EMPTY;
  }
}
