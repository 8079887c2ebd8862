/*
 * An empty final class; it defines no members and has no behavior.
 */
package com.hk.valdetor;

public final class ImageUploadPlaceholder {
}
