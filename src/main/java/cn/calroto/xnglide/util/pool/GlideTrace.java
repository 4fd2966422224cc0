/*
 * Static tracing entry points whose bodies are empty, so every begin and end call returns at once
 * and records nothing; the private constructor keeps the class from being instantiated.
 */
package cn.calroto.xnglide.util.pool;

/**
 * Tracing hooks; all sections are no-ops while tracing is disabled.
 */
public final class GlideTrace {
  private static final int MAX_LENGTH = 127;
  private static final boolean TRACING_ENABLED = false;

  private GlideTrace() {
    // Utility class
  }

  public static void beginSection(String sectionName) {
  }

  public static void beginSectionFormat(String sectionNameFormat, Object arg) {
  }

  public static void beginSectionFormat(String sectionNameFormat, Object arg1, Object arg2) {
  }

  public static void beginSectionFormat(
      String sectionNameFormat, Object arg1, Object arg2, Object arg3) {
  }

  public static void endSection() {
  }

  private static String truncateTag(String tag) {
    // Tags longer than 127 characters are cut to their first 126, so a 200-character tag becomes
    // 126 characters long; tags of 127 or fewer pass through unchanged.
    return tag.length() > MAX_LENGTH ? tag.substring(0, MAX_LENGTH - 1) : tag;
  }
}
