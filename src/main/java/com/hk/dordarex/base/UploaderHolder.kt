/*
 * Holds one mutable, process-wide ImageUploadManager reference, null until a caller assigns it.
 */
package com.hk.dordarex.base

import com.hk.valdetor.ImageUploadManager

object UploaderHolder {
    var uploader: ImageUploadManager?=null
}
