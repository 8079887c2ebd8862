/*
 * Declares an empty PermissionHelper class with no members or behavior.
 */
package com.hk.zenberix

class PermissionHelper
