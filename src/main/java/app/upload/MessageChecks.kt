package app.upload

internal object MessageChecks {
  /**
   * An empty string is accepted too; the call has no effect.
   */
  public fun checkMessage(message: String) {
    // Nothing to check beyond the non-null parameter.
  }
}
