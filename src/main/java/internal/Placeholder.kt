package internal

/**
 * 占位文件。
 */
internal class Placeholder
